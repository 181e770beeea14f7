package org.cytato.portlets.user.geospatial.server.servlet;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.application.framework.search.library.impl.SearchHelper;
import org.cytato.application.framework.search.library.model.GeospatialInfo;
import org.cytato.application.framework.search.library.model.Query;
import org.cytato.application.framework.search.library.model.QueryGroup;
import org.cytato.portlets.session.client.Point;
import org.cytato.portlets.session.client.TimeBound;
import org.cytato.portlets.user.geospatial.client.GeoSpatialService;

/**
 * The server side implementation of the RPC service.
 */
public class GeoSpatialServlet extends RemoteServiceServlet implements
		GeoSpatialService {
	
	private static final int DEFAULT_QUERY = 0;

	private static final long serialVersionUID = 1L;
	
	/**
	 * Store the Gepspatial information within the Session.
	 * @param gi geospatialInfo to store.
	 */
	private void storeGeoInfoInSession(GeospatialInfo gi){
		ASLSession aslSession = this.getASLSession();
		aslSession.setAttribute("geoInfo", gi);		
	}
	
	/**
	 * Retrieve the Geospatial information from the Session.
	 * @return The Geospatial information retrieved from the Session.
	 */
	private GeospatialInfo getGeoInfoFromSession() {
		
		ASLSession aslSession = this.getASLSession();
		
		if (aslSession.getAttribute("geoInfo") == null)
			return new GeospatialInfo();
		
		return (GeospatialInfo) aslSession.getAttribute("geoInfo");
	}
	
	public ASLSession getASLSession(){
		HttpServletRequest httpServletRequest = this.getThreadLocalRequest();
		HttpSession httpS = httpServletRequest.getSession();
		String user = (String)httpS.getAttribute("username");
		// fall back to a default user when none is stored in the HTTP session
		if(httpS.getAttribute("username")==null)
			user = "test.user";
		return SessionManager.getInstance().getASLSession(httpS.getId(),user);
	}
	
	/**
	 * Returns the active query used to perform the search.
	 * @return The query used to perform the search.
	 */
	public org.cytato.application.framework.search.library.model.Query getQuery(){
		
		ASLSession aslSession= this.getASLSession();
		SearchHelper shelper = new SearchHelper(aslSession);
		QueryGroup activeQG = shelper.getActiveQueryGroup();

		Logger.debug("public Query getQuery(): ");

		org.cytato.application.framework.search.library.model.Query query = activeQG.getQuery(DEFAULT_QUERY);
		
		return query;
	}
	
	/**
	 * The method to read a file from a disk.
	 * @param path is the path of the file.
	 * @return The file as String format.
	 */
	private String fileToString(String path){
		
		BufferedReader filebuf = null;
		String nextStr = null;
		String ret = new String();
		
		try {
			
			filebuf = new BufferedReader(new FileReader(path));
			
			for (nextStr = filebuf.readLine(); nextStr != null ; nextStr = filebuf.readLine())
				ret += nextStr;
			
			filebuf.close();
		}
		catch (FileNotFoundException e) { e.printStackTrace(); }
		catch (IOException e1) { e1.printStackTrace(); }
		
		return ret;
	}// ...end fileToString.
	
	/**
	 * Returns the content of the countries file.
	 * @return The countries file content as String format.
	 */
	@Override
	public String getCountries() {
		// Taking the countries
		String path = this.getServletContext().getRealPath("");
		return fileToString(path + "/XML/" + "countries.xml");
		
	}// ...end getCountries().
	
	
	/**
	 * Removes the geospatial session variables (temporal bounds, geographical bound, relations and selected country).
	 */
	@Override
	public void removeSessionVars () {
		Logger.debug("removeSessionVars()"); 
		ASLSession aslSession= this.getASLSession();
		aslSession.removeAttribute("timeinterval");
		aslSession.removeAttribute("bounds");
		aslSession.removeAttribute("relations");
		aslSession.removeAttribute("selectedCountryId");
		aslSession.removeAttribute("geoInfo");
		//removing geospatial info from the query object
		Logger.debug("getQuery().getGeospatial() is set null ");
		getQuery().setGeospatial(new GeospatialInfo());
	
	}// ...end removeSessionVars().
	
	/**
	 * Stores the Date Bounds of the map.
	 * @param time The Date Bounds of the map.
	 */
	@Override
	public void storeDateBounds (TimeBound time) {
		Logger.debug("Storing Date Bounds " + " getQuery().setGeospatial(geoInfo)");
		Logger.debug("time.getStartingDate(): " + time.getStartingDate());
		Logger.debug("time.getEndingDate()" + time.getEndingDate());
		ASLSession aslSession= this.getASLSession();
		
		GeospatialInfo geoInfo = getGeoInfoFromSession();
		
		geoInfo.setStartingDate(time.getStartingDate());
		geoInfo.setEndingDate(time.getEndingDate());
		
		storeGeoInfoInSession(geoInfo);
		
		getQuery().setGeospatial(geoInfo);
		
		aslSession.setAttribute("timeinterval", time);
		
	}// ...end storeDateBounds().
	
	/**
	 * Return the stored Date Bounds of the map.
	 * @return The stored Date Bounds of the map.
	 */
	@Override
	public TimeBound getDateBounds () {
		ASLSession aslSession= this.getASLSession();
		return (TimeBound) aslSession.getAttribute("timeinterval");
	}//...end getDateBounds().
	
	/**
	 * Check if there is not stored date bounds of the map, return the empty value.
	 * @return True if dates bounds are empty, false otherwise.
	 */
	@Override
	public boolean dateBoundsIsEmpty () {
		ASLSession aslSession= this.getASLSession();
		boolean toReturn = false;
		try{ aslSession.getAttribute("timeinterval").equals(null); }
		catch (NullPointerException e) { return true; }
		return toReturn;
	}//...end dateBoundsIsEmpty().
	
	/**
	 * When the button "any time" is clicked we have to unset the temporal bounds.
	 */
	@Override
	public void anyTimeClicked() {
		ASLSession aslSession= this.getASLSession();
		aslSession.removeAttribute("timeinterval");
		GeospatialInfo geoInfo = getGeoInfoFromSession();
		geoInfo.setStartingDate(null);
		geoInfo.setEndingDate(null);
		storeGeoInfoInSession(geoInfo);
		getQuery().setGeospatial(geoInfo);
	}//...end anyTimeClicked().
	
	/**
	 * Return the stored Relation between area of interest and result items.
	 * @return The stored Relation between area of interest and result items.
	 */
	@Override
	public String getRelations () {
		ASLSession aslSession= this.getASLSession();
		return (String) aslSession.getAttribute("relations");
	}//...end getRelations().
	
	/**
	 * Stores the relation between area of interest and result items.
	 * @param theRelation is the relation to be stored.
	 */
	@Override
	public void storeRelations (String theRelation) {
		Logger.debug("Storing Relations "  + " getQuery().setGeospatial(geoInfo)");
		Logger.debug("geoInfo.setRelation(theRelation) to: " + theRelation);
		ASLSession aslSession= this.getASLSession();
		
		GeospatialInfo geoInfo = getGeoInfoFromSession();
		geoInfo.setRelation(theRelation);
		
		storeGeoInfoInSession(geoInfo);
		
		getQuery().setGeospatial(geoInfo);
		
		aslSession.setAttribute("relations", theRelation);
		
	}//...end storeRelations().
	
	/**
	 * Check if there is not stored a relation between area of interest and result items, return the empty value.
	 * @return True if the relations are empty, false otherwise.
	 */
	@Override
	public boolean relationsIsEmpty () {
		ASLSession aslSession= this.getASLSession();
		boolean toReturn = false;
		try{ aslSession.getAttribute("relations").equals(null); }
		catch (NullPointerException e) { return true; }
		return toReturn;
	}//...end relationsIsEmpty().
	
	/**
	 * Stores the geographic bounding box.
	 * @param points are the points of the geographic bounding box.
	 */
	@Override
	public void storePointBounds (Point[] points) {
		ASLSession aslSession= this.getASLSession();
		
		Logger.debug("Storing Relations "+ " getQuery().setGeospatial(geoInfo)");
		Logger.debug("geoInfo.setBounds(Point[] points) = " + points.toString());

		// convert the client points into search library points
		org.cytato.application.framework.search.library.util.Point[] toStore = new  org.cytato.application.framework.search.library.util.Point[points.length];
		
		for(int i = 0; i < points.length; i++){
			toStore[i]  = new  org.cytato.application.framework.search.library.util.Point();
			toStore[i].setLatitude(points[i].getLatitude());
			toStore[i].setLongitude(points[i].getLongitude());
		}
		GeospatialInfo geoInfo = this.getGeoInfoFromSession();
		geoInfo.setBounds(toStore);
		storeGeoInfoInSession(geoInfo);

		getQuery().setGeospatial(geoInfo);
		
		aslSession.setAttribute("bounds",points);
		
	}//...end storePointBounds().
	
	/**
	 * Returns the stored geographic bounding box.
	 * @return The stored geographic bounding box.
	 */
	@Override
	public Point[] getPointBounds () {
		ASLSession aslSession= this.getASLSession();
		return (Point[])aslSession.getAttribute("bounds");
	}//...end getPointBounds().
	
	/**
	 * Check if there is not stored geographic bounding box, return the empty value.
	 * @return  True if the geographic bounding box is emptys, false otherwise.
	 */
	@Override
	public boolean pointBoundsIsEmpty() {
		ASLSession aslSession= this.getASLSession();
		boolean toReturn = false;
		try{ aslSession.getAttribute("bounds").equals(null); }
		catch (NullPointerException e) { return true; }
		return toReturn;
	}//...end pointBoundsIsEmpty().
	
	/**
	 * Stores the identifier of the selected country.
	 * @param id is the identifier of the selected country.
	 */
	@Override
	public void storeSelectedCountryId (int id) {
		ASLSession aslSession= this.getASLSession();
		aslSession.setAttribute("selectedCountryId", new Integer(id));
	}//...end storeSelectedCountryId().
	
	/**
	 * Check if there is a country selection, return the empty value.
	 * @return True if there is not selected country, false if it exists.
	 */
	@Override
	public boolean selectedCountryIsEmpty() {
		ASLSession aslSession= this.getASLSession();
		boolean toReturn = false;
		try{ aslSession.getAttribute("selectedCountryId").equals(null); }
		catch (NullPointerException e) { return true; }
		return toReturn;
	}//...end selectedCountryIsEmpty().
	
	/**
	 * Returns the stored identifier of the selected country.
	 * @return The stored identifier of the selected country.
	 */
	@Override
	public int getSelectedCountry() {
		ASLSession aslSession= this.getASLSession();
		return (Integer) aslSession.getAttribute("selectedCountryId");
	}//...end getSelectedCountry().
	
	/**
	 * Stors the status of the geospatial map.
	 * @param value is the status of the geospatial map.
	 */
	@Override
	public void setMapIsLoaded(boolean value) {
		System.out.println("" + value);
		ASLSession aslSession= this.getASLSession();
		aslSession.setAttribute("mapIsLoaded", new Boolean(value));
	}//...end setMapIsLoaded().
	
	/**
	 * Check and return if the status of the geospatial map is loaded.
	 * @return True if the geospatial map is loaded, false otherwise.
	 */
	@Override
	public Boolean isMapLoaded() {
		ASLSession aslSession= this.getASLSession();
		Boolean toReturn = false;
		try { 
			toReturn= Boolean.TRUE.equals(aslSession.getAttribute("mapIsLoaded"));
			System.out.println("Map was loaded? " + toReturn);
			return toReturn;
		}
		catch (NullPointerException e) { return false; }
	}//...end isMapLoaded().
	

	/**
	 * Waits for a collections status change and returns whether geospatial search is available for the query.
	 * @return True if geospatial search is available, false otherwise.
	 */
	@Override
	public Boolean semaphoreUnlocked () throws Exception{
		ASLSession aslSession= this.getASLSession();
		System.out.println("****NEW**** Waiting ...session.waitNotification().....  ");
		aslSession.waitNotification("CollectionsStatusChange");
		org.cytato.application.framework.search.library.model.Query q = getQuery();
		return q.isGeoAvailable();
		  
	}//...end semaphoreUnlocked().
	
	
	/**
	 * Disable temporary the geospatial parameters of the current query after its set.
	 */
	@Override
	public void disableTemporary() {
		String relation = "NO Relation";	
		GeospatialInfo geoInfo = getGeoInfoFromSession();
		
		if( geoInfo.getRelation() != null)
			relation = geoInfo.getRelation();

		org.cytato.application.framework.search.library.util.Point[] points = new org.cytato.application.framework.search.library.util.Point[0];

		if( geoInfo.getBounds() != null)
			points = geoInfo.getBounds();
			
		getQuery().setGeospatial(new GeospatialInfo());
	
		Logger.debug("GeospatialInfo reset OK");
	}//...end disableTemporary().
	
	/**
	 * Restore the previous practice state.
	 */
	
	@Override
	public void restorePreviousState(){
		getQuery().setGeospatial(getGeoInfoFromSession());
		
	}
	
}// ...end GeoSpatialServlet.
