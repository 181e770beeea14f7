package org.cytato.portlets.user.geospatial.client;

import com.google.gwt.user.client.rpc.RemoteService;

import org.cytato.portlets.session.client.Point;
import org.cytato.portlets.session.client.TimeBound;

/**
 * A GWT service for the Geo-Spatial Session
 * 
 * 
 */
public interface GeoSpatialService extends RemoteService {

	// 		****** Temporary Session Methods *********** //

	public void disableTemporary();

	public void restorePreviousState();

	public String getCountries();

	public void removeSessionVars();

	// 		****** Date Bounds Methods *********** //

	public void storeDateBounds(TimeBound bounds);

	public TimeBound getDateBounds();

	public boolean dateBoundsIsEmpty();

	public void anyTimeClicked();

	// 		****** Geographical Relations Methods *********** //

	public void storeRelations(String relations);

	public String getRelations();

	public boolean relationsIsEmpty();

	// 		****** Point Bounds Methods *********** //

	public void storePointBounds(Point[] points);

	public Point[] getPointBounds();

	public boolean pointBoundsIsEmpty();

	// 		****** Selected Country (o Category) Id Methods *********** //
	public void storeSelectedCountryId(int id);

	public boolean selectedCountryIsEmpty();

	public int getSelectedCountry();

	// 		****** Map IS Loaded Methods *********** //
	public void setMapIsLoaded( boolean isLoaded );

	public Boolean isMapLoaded();

	// 		****** Semaphore METHOD *********** //
	/**
	 * This method is necessary to avoid multiple simultaneous selection of areas. It lock the possibility of
	 * a double selection that could ad more point to the selected bounds
	 * @return false to unlock the semaphore, true in case it is already locked.
	 */
	public Boolean semaphoreUnlocked() throws Exception;
}
