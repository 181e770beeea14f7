/*
 * Wraps a drop-down of countries whose entries come from an XML list fetched once, asynchronously,
 * at construction. Each option's label is shown and mapped to its value string, from which a
 * selection takes west, east, south and north bounds. On a change the bounds are cached in the
 * fields the getters read, copied to the search text boxes and drawn as a rectangle on the map,
 * and the selected index is sent to the service. If the map is not open yet, the service is first
 * told the map is loaded, and only on success is a new map created and the bounds applied.
 */
package org.cytato.portlets.user.geospatial.client;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.xml.client.Document;
import com.google.gwt.xml.client.NamedNodeMap;
import com.google.gwt.xml.client.Node;
import com.google.gwt.xml.client.NodeList;
import com.google.gwt.xml.client.XMLParser;

import java.util.HashMap;

public class CountryList extends Composite
{
	
		private ListBox listBox = new ListBox();	
		private HashMap values = new HashMap();
		/**
		 * Hold the bounds of the last applied selection and stay 0.0 until a country is chosen and
		 * applied.
		 */
		private double north, south, east, west;

		public void setEnabled(boolean newValue)
		{
			listBox.setEnabled(newValue);
			
		}
		
		public double getNorth()
		{
			
			return this.north;
		}
		
		public double getSouth()
		{
			
			return this.south;
		}
		
		public double getWest()
		{
			
			return this.west;
		}
		
		public double getEast()
		{
			
			return this.east;
		}
		/**
		 * Constructor for the class CountryList.
		 */
		public CountryList()
		{
			listBox.addChangeListener(new ChangeListener()
			{
				
				@Override
				public void onChange(Widget sender)
				{
					if(sender == listBox)
					{
						if(Geospatial.get().isMapIsOpen() == false)
						{
							
							// On failure the map stays closed, so the next change takes this path
							// again.
							AsyncCallback<Object> setMapCallback = new AsyncCallback<Object>()
							{

								@Override
								public void onFailure(Throwable caught)
								{
									Window.alert("The map could not be opened. Please select the country again.");
								}

								@Override
								public void onSuccess(Object result)
								{
									Geospatial.get().setMapIsOpen(true);
									Geospatial.get().googleMap = new GoogleMap();
									Geospatial.get().mapContainer.loadGoogleMAP(Geospatial.get().googleMap);
									Geospatial.get().mapContainer.getGMap().getGmaps().checkResize();
									Geospatial.get().googleMap.clearMap();
									Geospatial.get().pan.setStyleName("icon-Selected");
									
									// Needs a selected item whose label was loaded, and the value
									// must split into at least five ';' fields, of which index 0
									// is not read. Example: "x;-10;20;30;40" gives west -10, east
									// 20, south 30, north 40.
									String[] coord = values.get(listBox.getItemText(listBox.getSelectedIndex()) ).toString().split(";");
									north = Double.parseDouble(coord[4]);
									south = Double.parseDouble(coord[3]);
									east = Double.parseDouble(coord[2]);
									west = Double.parseDouble(coord[1]);
									
									Geospatial.get().setTextBoxes(north, south, east, west);
									Geospatial.get().getGoogleMap().paintRectangle(north, south, east, west);
									int selectedIndex = listBox.getSelectedIndex();
									AsyncCallback<Object> callback = new AsyncCallback<Object>() {

										public void onSuccess(Object result)
										{// An empty Async Callback in order to call the remote service to store the selected country ID in the session.
											
										}

										@Override
										public void onFailure(Throwable caught)
										{
												
										}
										
									};
									// The list index, not the label, is stored, so it matches an
									// entry only while the list order stays the same.
									Geospatial.geoSpatialService.storeSelectedCountryId(selectedIndex, callback);
									
								}
								
							};
							Geospatial.geoSpatialService.setMapIsLoaded(true, setMapCallback);
						}
						
						else
						{
							String[] coord = values.get(listBox.getItemText(listBox.getSelectedIndex()) ).toString().split(";");
							north = Double.parseDouble(coord[4]);
							south = Double.parseDouble(coord[3]);
							east = Double.parseDouble(coord[2]);
							west = Double.parseDouble(coord[1]);
							
							
							
							Geospatial.get().setTextBoxes(north, south, east, west);
							Geospatial.get().getGoogleMap().paintRectangle(north, south, east, west);
							int selectedIndex = listBox.getSelectedIndex();
							AsyncCallback<Object> callback = new AsyncCallback<Object>() {

								public void onSuccess(Object result)
								{// An empty Async Callback in order to call the remote service to store the selected country ID in the session.
									
								}

								@Override
								public void onFailure(Throwable caught)
								{
										
								}
								
							};
							Geospatial.geoSpatialService.storeSelectedCountryId(selectedIndex, callback);
							
						}
					}
				}
				
			});
			
			AsyncCallback<Object> callback = new AsyncCallback<Object>()
			{

				
				public void onSuccess(Object result)
				{
					String xml = (String) result;
					
					Document document =XMLParser.parse(xml);
					NodeList countries = document.getElementsByTagName("option");
					
					// Labels are used as keys, so a repeated label adds a second list item but
					// both resolve to the last value read.
					for(int i=0; i<countries.getLength(); i++ )
					{
						NamedNodeMap map = countries.item(i).getAttributes();
						Node node_label = map.getNamedItem("label");
						String label = node_label.getNodeValue();
						
						Node node_value = map.getNamedItem("value");
						String value = node_value.getNodeValue();
						
						listBox.addItem(label);
						values.put(label, value);
					}
					
					listBox.setVisibleItemCount(1);
					
				}
				
				// If the fetch fails the list stays empty and no error is shown.
				public void onFailure(Throwable caught)
				{
					
				}
			};
				
			// The change listener is attached before the fetch, and items appear only once the
			// reply arrives, so the list is empty until then.
			Geospatial.geoSpatialService.getCountries(callback);
			initWidget(listBox);
			
		}
		
		protected void setCountry(int index)
		{
			listBox.setSelectedIndex(index);
		}
		
		protected void clearCountry()
		{
			// Selects the first loaded entry; the cached bounds are left as they were.
			listBox.setSelectedIndex(0);
		}
		
		 
}
