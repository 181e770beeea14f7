package org.cytato.portlets.user.geospatial.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.session.client.Point;
import org.cytato.portlets.session.client.TimeBound;

/**
 * The async counterpart of <code>GeoSpatialService</code>.
 */
public interface GeoSpatialServiceAsync {

	// 		****** Temporary Session Methods *********** //

	public void disableTemporary(AsyncCallback callback);

	public void restorePreviousState(AsyncCallback callback);

	public void getCountries(AsyncCallback callback);

	public void removeSessionVars(AsyncCallback callback);

	// 		****** Date Bounds Methods *********** //

	public void storeDateBounds(TimeBound bounds, AsyncCallback callback);

	public void getDateBounds(AsyncCallback callback);

	public void dateBoundsIsEmpty(AsyncCallback callback);

	public void anyTimeClicked(AsyncCallback callback);

	// 		****** Geographical Relations Methods *********** //

	public void storeRelations(String relations, AsyncCallback callback);

	public void getRelations(AsyncCallback callback);

	public void relationsIsEmpty(AsyncCallback callback);

	// 		****** Point Bounds Methods *********** //

	public void storePointBounds(Point[] points, AsyncCallback callback);

	public void getPointBounds(AsyncCallback callback);

	public void pointBoundsIsEmpty(AsyncCallback callback);

	// 		****** Selected Country Id Methods *********** //
	public void storeSelectedCountryId(int id, AsyncCallback callback);

	public void selectedCountryIsEmpty(AsyncCallback callback);

	public void getSelectedCountry(AsyncCallback callback);	

	// 		****** Map IS Loaded Method *********** //
	public void setMapIsLoaded( boolean isLoaded,AsyncCallback callback);

	public void isMapLoaded(AsyncCallback callback);

	// 		****** Semaphore METHOD *********** //
	/**
	 * This method is necessary to avoid multiple simultaneous selection of areas. It lock the possibility of
	 * a double selection that could ad more point to the selected bounds
	 * @param callback receives false to unlock the semaphore, true in case it is already locked.
	 */
	public void semaphoreUnlocked(AsyncCallback callback) throws Exception;
}
