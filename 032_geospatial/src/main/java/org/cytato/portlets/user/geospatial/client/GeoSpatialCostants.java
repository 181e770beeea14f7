package org.cytato.portlets.user.geospatial.client;

import com.google.gwt.core.client.GWT;

/**
 *This class contains all general constants used in the application.
 */
public class GeoSpatialCostants {
	
	
	 /**
	 * Matches every character that is not a digit, a minus sign or a dot.
	 */
		public static final String ACCEPTED_CHARS_REG_EX = "[^0-9\\-.]";
		
	 /**
	 * The "LOGO IMAGE" for displaying at Diligent.
	 */
		public static final String LOGO_IMAGE = "diligent_logo.gif";

	 /**
	 * The URL of the GeoSpatial servlet.
	 */
		public static final String SERVLET_URL = GWT.getModuleBaseURL() + "GeoSpatialServlet";
		
	 /**
	 * The spacing we use between panels.
	 */
		public static final int SPACING = 4;
		
		 //Here we are adding pictures and icons, 
		 	public static final String MAP_IMAGE = "<img style='margin-top:5px; ' height=\"90%\" width=\"90%\" src=\"" + GWT.getModuleBaseURL() + "../images/map.jpg\">";
		 	/**
		 	 * Paths starting with "../images/" resolve one folder above the module base URL.
		 	 */
		 	public static final String PAN_IMAGE = "<img style='margin-right:4px' src=\"" + GWT.getModuleBaseURL() + "../images/pan.gif\">";
		 	public static final String RECTANGULAR_IMAGE = "<img style='margin-right:4px' src=\"" + GWT.getModuleBaseURL() + "../images/rect.gif\">";
		 	public static final String POLYGON_IMAGE = "<img style='margin-right:4px' src=\"" + GWT.getModuleBaseURL() + "../images/poly.gif\">";
		 	/**
		 	 * Unlike the other images, this one is looked up inside the module folder itself.
		 	 */
		 	public static final String NONE_IMAGE = "<img src=\"" + GWT.getModuleBaseURL() + "none.gif\">";
		 	public static final String CALENDAR_IMAGE = "<img style='margin-right:4px' src=\"" + GWT.getModuleBaseURL() + "../images/calendar.gif\">";
		 	/**
		 	 * The reset icon is forced to 24px high, while the other icons keep their natural
		 	 * size.
		 	 */
		 	public static final String RESET_IMAGE = "<img height='24px' style='margin-right:4px' src=\"" + GWT.getModuleBaseURL() + "../images/reset.gif\">";
		 	
		 	public static final String LON_LAT = "<img src=\"" + GWT.getModuleBaseURL() + "../images/lonLat.gif\">";
		 	public static final String GEO_SELECTION = "<img src=\"" + GWT.getModuleBaseURL() + "../images/geo-selection.gif\">";
		 	
		 	/**
		 	 * Codes for the two selection shapes, rectangle and polygon. Code comparing against
		 	 * them relies on the two values staying different.
		 	 */
		 	public static final int RECTANGULAR = 0 ; 
		 	public static final int POLYGON = 1;
		 	
		
			 	/**
			 	 * These HTML snippets only reference image files, so each file must exist under
			 	 * the images folder or the browser shows a broken image.
			 	 */
			 	public static final String PLAY = "<img src=\"" + GWT.getModuleBaseURL() + "../images/control_play_blue.png\">";
		 	public static final String ACCEPT = "<img src=\"" + GWT.getModuleBaseURL() + "../images/accept.png\">";
		 	public static final String ERROR = "<img src=\"" + GWT.getModuleBaseURL() + "../images/exclamation.png\">";
		 	public static final String SWAP = "<img src=\"" + GWT.getModuleBaseURL() + "../images/arrow_refresh_small.png\">";
		
}
