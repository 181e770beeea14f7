/*
 * Carries one geo index type ID over GWT RPC; beans order by that ID, which must be set on both
 * sides before comparing.
 */
package org.cytato.portlets.admin.geoindexportlet.gwt.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

public class GeoIndexTypeBean implements IsSerializable, Comparable<GeoIndexTypeBean> {
	private String indexTypeID;

	public String getIndexTypeID() {
		return indexTypeID;
	}
	
	public void setIndexTypeID(String indexTypeID) {
		this.indexTypeID = indexTypeID;
	}
	
	public int compareTo(GeoIndexTypeBean arg0) {
		return indexTypeID.compareTo(arg0.getIndexTypeID());
	}
}
