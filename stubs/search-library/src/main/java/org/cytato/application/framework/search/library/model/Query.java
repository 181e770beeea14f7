/* Stand-in for the maker's search query: here only its geospatial criteria. */
package org.cytato.application.framework.search.library.model;

public class Query {

	private GeospatialInfo geospatial;

	public void setGeospatial(GeospatialInfo geospatial) {
		this.geospatial = geospatial;
	}

	public GeospatialInfo getGeospatial() {
		return geospatial;
	}

	/** Whether the query has an area to search in. */
	public boolean isGeoAvailable() {
		return geospatial != null && geospatial.getBounds() != null && geospatial.getBounds().length > 0;
	}
}
