package org.cytato.portlets.user.geospatial.client;

import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Composite;
import com.mapitz.gwt.googleMaps.client.GControl;
import com.mapitz.gwt.googleMaps.client.GEventListener;
import com.mapitz.gwt.googleMaps.client.GLatLng;
import com.mapitz.gwt.googleMaps.client.GLatLngBounds;
import com.mapitz.gwt.googleMaps.client.GMap2;
import com.mapitz.gwt.googleMaps.client.GMap2EventClickListener;
import com.mapitz.gwt.googleMaps.client.GMap2EventManager;
import com.mapitz.gwt.googleMaps.client.GMap2EventMouseListener;
import com.mapitz.gwt.googleMaps.client.GMap2Widget;
import com.mapitz.gwt.googleMaps.client.GMapType;
import com.mapitz.gwt.googleMaps.client.GOverlay;
import com.mapitz.gwt.googleMaps.client.GPolyline;

import java.util.Vector;

import org.cytato.portlets.session.client.Point;

/**
 * The GoogleMap Widget
 * 
 *
 */
public class GoogleMap extends Composite implements GMap2EventClickListener, GMap2EventMouseListener {

	private GMap2Widget mapWidget = null;
	private GMap2 gmaps = null;
	private GMap2EventManager eventManager = null;
	GEventListener onClickListener = null;
	GEventListener onMouseMove = null;

	private Vector points = new Vector();
	private GLatLng[] rectVerteces = new GLatLng[5];

	boolean startingClick = true;
	boolean waitingSecondClick = false;
	boolean selection = false;
	boolean clicked = false;

	private int type = -1;

	private double distFromVertex = 0;


	// *** Constructor *** //
	public GoogleMap() {

		//initialize the map
		mapWidget = new GMap2Widget("190", "275");
		gmaps = mapWidget.getGmap();

		//set map Options
		gmaps.addControl(GControl.GMapTypeControl());
		gmaps.addControl(GControl.GLargeMapControl());
		// Center in Lat/Lng and Default Zoom
		GLatLng pos = new GLatLng(40.0, -5.0);
		gmaps.setCenter(pos);
		gmaps.enableDoubleClickZoom();
		gmaps.setZoom(1);
		gmaps.setMapType(GMapType.G_HYBRID_MAP());
		gmaps.panTo(pos);
		
		//event manager initializations
		eventManager = GMap2EventManager.getInstance();
		onClickListener = eventManager.addOnClickListener(gmaps, this);
		onMouseMove = eventManager.addOnMouseMoveListener(gmaps, this);
		
		initWidget(mapWidget);
		clearMap();
	}

	/**
	 * Adjust the size of the map
	 * 
	 * @param width
	 * @param height
	 */
	public void adjustSize(int width, int height) {
		mapWidget.setPixelSize(width, height);
		GLatLng pos = new GLatLng(40.0, -5.0);
		gmaps.setCenter(pos);
		gmaps.setZoom(1);
	}
	/**
	 * Reset the map at the default zoom level
	 */
	protected void clearMap(){
		gmaps.clearOverlays();
		points.clear();

		GLatLng pos = new GLatLng(40.0, -5.0);
		gmaps.setCenter(pos);
		gmaps.enableDoubleClickZoom();
		gmaps.setZoom(1);
	}
	/**
	 * Paint a rectangle in the gmaps and store its bounds in the session
	 * @param north
	 * @param south
	 * @param east
	 * @param west
	 */
	protected void paintRectangle(double north, double south, double east, double west){

		gmaps.clearOverlays();
		this.points.clear();
		GLatLng[] rect = new GLatLng[5];
		rect[0] = new GLatLng(north, west);
		rect[1] = new GLatLng(north, east);
		rect[2] = new GLatLng(south, east);
		rect[3] = new GLatLng(south, west);
		rect[4] = rect[0];

		gmaps.addOverlay(new GPolyline(rect, "#ff0000", 2));

		double centerLat = south+(north-south)/2;
		double centerLng = west+(east-west)/2;
		
		GLatLng center = new GLatLng(centerLat, centerLng);

		GLatLngBounds bounds = new GLatLngBounds(rect[3], rect[1]);

		int zoomLevel = gmaps.getBoundsZoomLevel(bounds);

		gmaps.setCenter(center, zoomLevel);

		gmaps.enableDragging();
		gmaps.disableDragging();

		AsyncCallback storeCallback = new AsyncCallback(){
			public void onFailure(Throwable caught) {
				Window.alert("Not Possible to Store the Selected Area in the session");
			}
			public void onSuccess(Object result) {
			}
		};
		// Store the selected Area in the Session
		Point[] points = new Point[rect.length];
		for(int i=0; i<rect.length; i++){
			points[i] = new Point(rect[i].lat(),rect[i].lng());
		}
		
		Geospatial.geoSpatialService.storePointBounds(points, storeCallback);

	}
	/**
	 * Set the value of the type and activate the selection tool
	 * 
	 * @param type
	 */
	public void createSelectionArea(int type){
		this.type = type;
		selection = true;
		gmaps.disableDoubleClickZoom();
		gmaps.disableContinuousZoom();
		gmaps.disableDragging();
	}
	/**
	 * Set the selection tool to inactive 
	 * (enable the possibility to move the map)
	 * 
	 */
	public void panMethod(){

		gmaps.enableDoubleClickZoom();
		gmaps.enableContinuousZoom();
		gmaps.enableDragging();
		selection = false;
	}
	/**
	 * Return the gmap height
	 * 
	 * @return
	 */
	public int getGmapHeight(){
		return gmaps.getSize().getHeight();
	}

	/**
	 * Add the points into the calculated bounds of the selected area and set the textbox 
	 * and the google map bounds
	 * 
	 */
	private void updateTextBox(){
		double maxLat=0, minLat=0, maxLng=0, minLng=0;
		int size = points.size();
		for(int i= 0; i<size-1;i++){
			double lat = ((GLatLng)points.elementAt(i)).lat();
			double lng = ((GLatLng)points.elementAt(i)).lng();
			if(i==0){
				maxLat = lat;
				minLat = lat;
				maxLng = lng;
				minLng = lng;
			}else{
				if(maxLat<lat){
					maxLat = lat;
				}else if(minLat>lat){
					minLat = lat;
				}
				if(maxLng<lng){
					maxLng = lng;
				}else if(minLng>lng){
					minLng = lng;
				}
			}
		}
		Geospatial.get().setTextBoxes(maxLat,minLat,maxLng,minLng);
		//retreive the bounds
		double centerLat = minLat+(maxLat-minLat)/2;
		double centerLng = minLng+(maxLng-minLng)/2;
		
		GLatLng center = new GLatLng(centerLat, centerLng);

		GLatLng sw = new GLatLng(minLat, minLng);
		GLatLng ne = new GLatLng(maxLat, maxLng);
		GLatLngBounds bounds = new GLatLngBounds(sw, ne);

		int zoomLevel = gmaps.getBoundsZoomLevel(bounds);

		gmaps.setCenter(center, zoomLevel);

		gmaps.enableDragging();
		gmaps.disableDragging();
	}
	/**
	 * Add the point into the vector and repaint the selected area
	 * 
	 * @param point
	 */
	protected void paintPoligon(GLatLng point){
		points.add(point);
		int size = points.size();
		if(size>1){
			gmaps.clearOverlays();
			GLatLng[] aux = new GLatLng[size];
			for(int i=0; i<size; i++){
				aux[i] = (GLatLng)points.elementAt(i);
			}
			gmaps.addOverlay(new GPolyline(aux, "#ff0000", 2));

		}
	}
	/**
	 * Paint a selected area
	 * 
	 * @param points
	 */
	protected void drawSelection(GLatLng[] points){

		gmaps.addOverlay(new GPolyline(points, "#ff0000", 2));
		this.points = new Vector();
		for(int i=0; i<points.length; i++){
			this.points.add(points[i]);
		}
		updateTextBox();
	}

	// ***   Event Handler  *** //
	/**
	 * The Click on The Map
	 * 
	 */
	public void onClick(GMap2 map, GOverlay overlay, GLatLng point) {

		if(selection){
			if(startingClick){
				// The starting Point
				gmaps.clearOverlays();
				points.clear();
				startingClick=false;
				if(type==GeoSpatialCostants.RECTANGULAR){
					paintPoligon(point);
				}
			}else{
				// The Finish click 
				if(type==GeoSpatialCostants.RECTANGULAR){
					startingClick = true;
					// Fill the Vector with the remaining vertices of the rectangle
					for(int i=1; i<4; i++){
						points.add(i, rectVerteces[i]);
					}
					paintPoligon((GLatLng)points.elementAt(0));
					// Store the selected Area in the Session
					Point[] sessionPoints = new Point[rectVerteces.length];
					for(int i=0; i<rectVerteces.length; i++){
						sessionPoints[i] = new Point(rectVerteces[i].lat(),rectVerteces[i].lng());
					}
					AsyncCallback storeCallback = new AsyncCallback(){
						public void onFailure(Throwable caught) {
							Window.alert("Not Possible to Store the Selected Area in the session");
						}
						public void onSuccess(Object result) {
							updateTextBox();
						}
					};
					Geospatial.geoSpatialService.storePointBounds(sessionPoints, storeCallback);
				}
			}
			if(waitingSecondClick){

				//The second click inside the time since the first (double drawing case)
				waitingSecondClick = false;
				startingClick = true;
				if(type==GeoSpatialCostants.POLYGON){
					paintPoligon((GLatLng)points.elementAt(0));
					// Store the selected Area in the Session
					Point[] sessionPoints = new Point[points.size()];
					for(int i=0; i<points.size(); i++){
						sessionPoints[i] = new Point(((GLatLng)points.elementAt(i)).lat(),((GLatLng)points.elementAt(i)).lng());
					}
					AsyncCallback storeCallback = new AsyncCallback(){
						public void onFailure(Throwable caught) {
							Window.alert("Not Possible to Store the Selected Area in the session");
						}
						public void onSuccess(Object result) {
							updateTextBox();
						}
					};
					Geospatial.geoSpatialService.storePointBounds(sessionPoints, storeCallback);
				}
			}else{
				if(type==GeoSpatialCostants.POLYGON){
					// A single click: add a new point, slightly shifted from the clicked one
					
					double divideBy = gmaps.getZoom();
					if(divideBy>6){
						divideBy = divideBy*2;
					}
					if(divideBy>8){
						divideBy = divideBy*5;
					}
					int positioner_x = 1;
					int positioner_y = 1;
					double distFromVertex = (2.6999999999999997/divideBy);

					paintPoligon(new GLatLng(point.lat()+(distFromVertex*positioner_y),point.lng()-(distFromVertex*positioner_x)));
				}

				waitingSecondClick = true;
				timer.schedule(450);
			}
		}
	}
	// Time between the first click and the double one
	private Timer timer = new Timer() {

		@Override
		public void run() {
			waitingSecondClick = false;
		}

	};
	/**
	 * on Mouse Move
	 * 
	 */
	public void onMouseMove(GMap2 map, GLatLng latLng) {

		if(selection){
			int size = points.size();
			if(type==GeoSpatialCostants.POLYGON){
				//preview of the polygon closed through the mouse pointer
				if(size>=1){
					if(!startingClick){

						double divideBy = gmaps.getZoom();
						if(divideBy>6){
							divideBy = divideBy*2;
						}
						if(divideBy>8){
							divideBy = divideBy*5;
						}
						int positioner_x = 1;
						if(latLng.lng()<((GLatLng)points.elementAt(0)).lng()){
							positioner_x = -1;
						}
						int positioner_y = 1;
						if(latLng.lat()>((GLatLng)points.elementAt(0)).lat()){
							positioner_y = -1;
						}
						distFromVertex = (2.6999999999999997/divideBy);

						gmaps.clearOverlays();

						// The drawn poligon
						GLatLng[] aux = new GLatLng[size];
						for(int i=0; i<size; i++){
							aux[i] = (GLatLng)points.elementAt(i);
						}
						gmaps.addOverlay(new GPolyline(aux, "#ff0000", 2));

						// The closing edges through the pointer
						GLatLng[] aux2 = new GLatLng[3];
						aux2[0] = (GLatLng)points.elementAt(size-1);
						aux2[1] = new GLatLng(latLng.lat()+(distFromVertex*positioner_y),latLng.lng()-(distFromVertex*positioner_x));
						aux2[2] = (GLatLng)points.elementAt(0);
						gmaps.addOverlay(new GPolyline(aux2, "#ffaaaa", 2));
						System.out.println(gmaps.getZoom());
					}
				}
			}else if(type==GeoSpatialCostants.RECTANGULAR){
				// Rectangle preview (vertices kept in rectVerteces)
				if(!startingClick){
					gmaps.clearOverlays();

					rectVerteces[0] = (GLatLng)points.elementAt(0);
					rectVerteces[4] = (GLatLng)points.elementAt(0);

					// its size depend on the zoom (calculate the multiplier)
					double divideBy = gmaps.getZoom();
					if(divideBy>6){
						divideBy = divideBy*3;
					}
					if(divideBy>8){
						divideBy = divideBy*6;
					}

					distFromVertex = (2.6999999999999997/divideBy);
					// calculate the positioning of the mouse pointer relative to the starting point
					int positioner_x = 1;
					if(latLng.lng()<(rectVerteces[0]).lng()){
						positioner_x = -1;
					}
					int positioner_y = 1;
					if(latLng.lat()>(rectVerteces[0]).lat()){
						positioner_y = -1;
					}
					// Vertixes calculation
					rectVerteces[2] = new GLatLng(latLng.lat()+(distFromVertex*positioner_y),latLng.lng()-(distFromVertex*positioner_x));
					rectVerteces[1] = new GLatLng((rectVerteces[0]).lat(),rectVerteces[2].lng());
					rectVerteces[3] = new GLatLng(rectVerteces[2].lat(),(rectVerteces[0]).lng());

					System.out.println(""+gmaps.getZoom()+"-"+(rectVerteces[0]).lng()+" - "+latLng.lng());

					gmaps.addOverlay(new GPolyline(rectVerteces, "#ffaaaa", 2));
				}

			}
		}
	}
	public void onMouseOut(GMap2 map, GLatLng latlng) {

	}
	public void onMouseOver(GMap2 map, GLatLng latlng) {
	}

	

	public GMap2 getGmaps() {
		return gmaps;
	}
}
