/*
 * Shows a static map image in a centered horizontal panel sized from the width of the page element
 * GeoSpatialDIV. loadGoogleMAP swaps that image for a GoogleMap widget, and disableGoogleMAP swaps
 * it back. The map widget is passed in rather than built here, so getGMap returns null until
 * either swap method has run.
 */
package org.cytato.portlets.user.geospatial.client;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.RootPanel;

/**
 * This element shows the google map 
 * 
 *
 */
public class MapContainer extends Composite {

	private GoogleMap gMap;
	private HTML mapImg;
	private HorizontalPanel mainPanel = new HorizontalPanel();


	public MapContainer(){
		mainPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);

		mapImg = new HTML(""+GeoSpatialCostants.MAP_IMAGE+"", true);

		int mapWidth = RootPanel.get("GeoSpatialDIV").getOffsetWidth()-60;
		// Height keeps an 11:16 ratio with integer division; a 700-pixel div gives 640 by 440, and
		// the panel then becomes 650 by 490.
		int mapHeight = (mapWidth*11)/16;
		
		mapImg.setStyleName("addImageBorder");

		mainPanel.add(mapImg);
		mainPanel.setPixelSize(mapWidth+10,mapHeight+50);
		mainPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
		
		initWidget(mainPanel);
	}

	/**
	 * Gets the g map.
	 * 
	 * @return the g map
	 */
	public GoogleMap getGMap() {
		return gMap;
	}
	/**
	 * Gets the Map image
	 * 
	 * @return
	 */
	public HTML getMapImg() {
		return mapImg;
	}
	/**
	 * Load the GoogleMAP
	 * 
	 * @param gMap
	 */
	public void loadGoogleMAP(GoogleMap gMap) {

		this.gMap = gMap;
		this.gMap.setStyleName("addBorder");

		int mapWidth = RootPanel.get("GeoSpatialDIV").getOffsetWidth()-40;
		int mapHeight = (mapWidth*11)/16;
		
		mainPanel.remove(mapImg);
		mainPanel.add(gMap);
		
	}
	/**
	 * Show the map image
	 * 
	 * @param gMap
	 */
	public void disableGoogleMAP(GoogleMap gMap) {

		this.gMap = gMap;
		this.gMap.setStyleName("addBorder");

		int mapWidth = RootPanel.get("GeoSpatialDIV").getOffsetWidth()-40;
		int mapHeight = (mapWidth*11)/16;
		// Resizes the map from the div width minus 40 and recenters it at zoom 1, e.g. 700 gives
		// 660 by 453, before it leaves the panel.
		this.gMap.adjustSize(mapWidth,mapHeight);

		mainPanel.remove(gMap);
		mainPanel.add(mapImg);
	}

}
