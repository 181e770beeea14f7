/*
 * Shows one drop-down of XSLTs for each metadata XSLT group the service offers, with the user's
 * current profile choice preselected, and saves each new pick. The constructor asks for the
 * available XSLTs under "MetadataXSLT". Only when that map is non-empty does its callback ask for
 * the profile's current XSLTs, and that second callback builds the grid. Each request sets the
 * loading status to START and each of its callbacks sets it back to END. Picks are saved through
 * updateXSLT, and a group with no match in the profile has its shown entry saved while the grid is
 * being built.
 */
package org.cytato.portlets.user.userprofileeditingportlet.client;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.gwtext.client.widgets.Panel;

import java.util.HashMap;
import java.util.Vector;

import org.cytato.portlets.user.userprofileeditingportlet.shared.Status;

public class XsltsPanel extends Composite{
	
	private VerticalPanel metadataXsltsPanel = new VerticalPanel();
	private Panel bottomPanel = new Panel();
	
	/**
	 * Holds the profile XSLTs from the second request; only column 1 of each row is read, and it
	 * is compared against the list item values.
	 */
	private String[][] metProfileXslts;

	/**
	 * Shown in place of the grid when the first request fails or returns an empty map.
	 */
	protected static HTML noXSLTsMsg = new HTML("<span style=\"color: darkblue\">No Metadata XSLTs are available", true);
	
	public XsltsPanel(){
		metadataXsltsPanel.setSpacing(40);
		metadataXsltsPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
		metadataXsltsPanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		
		bottomPanel.setBorder(false);
		
		AsyncCallback<HashMap<String,Vector<String[]>>> getMetadataXSLTsFromISCallback = new AsyncCallback<HashMap<String,Vector<String[]>>>(){

			@Override
			public void onFailure(Throwable caught) {
				UserProfileEditingPortletG.changeLoadingStatus(Status.END_STATUS);
				metadataXsltsPanel.clear();
    			metadataXsltsPanel.add(noXSLTsMsg);
			}

			@Override
			public void onSuccess(final HashMap<String,Vector<String[]>> xslts) {
				UserProfileEditingPortletG.changeLoadingStatus(Status.END_STATUS);
				// A null map raises an alert, while an empty map shows noXSLTsMsg instead of a
				// grid.
				if(xslts!=null){
		    		if(xslts.size()>0){		    			
		    			
		    			
	    				/************************************************************************       METADATA XSLTs        ************************************************************************/
		    			AsyncCallback<String[][]> getProfileMetadataXSLTsCallback = new AsyncCallback<String[][]>(){

							@Override
							public void onFailure(Throwable caught) {
								// If the profile request fails, the panel keeps whatever it
								// already shows and no message appears.
								UserProfileEditingPortletG.changeLoadingStatus(Status.END_STATUS);
								
							}

							@Override
							public void onSuccess(String[][] metadataProfileXslts) {
								UserProfileEditingPortletG.changeLoadingStatus(Status.END_STATUS);
								if(metadataProfileXslts!=null){
				    				String currentName;
				    				metProfileXslts = metadataProfileXslts;
				    				Vector<String[]> xsltsNames;
				    				int i=0;ListBox metAvailableXslts;
				    				// The grid gets one row per group key, and the rows follow the
				    				// HashMap's iteration order rather than any sort.
				    				Grid mXsltsGrid = new Grid(xslts.size(),2);
				    				int counter;
				    				for (String key:xslts.keySet()){
				    					mXsltsGrid.setWidget(i, 0, new HTML("<b>" + key + "</b>"));
				    					currentName = key;
				    					metAvailableXslts = new ListBox();
				    					// The group key is stored as the box name, so the change
				    					// handler can tell which group changed.
				    					metAvailableXslts.setName(currentName);
				    					metAvailableXslts.addChangeHandler(
				    				       	new ChangeHandler(){
				    				       		public void onChange(ChangeEvent event) {
				    				       			AsyncCallback<Void> callback = new AsyncCallback<Void>() {
														
														@Override
														public void onFailure(Throwable caught) {
															
														}

														@Override
														public void onSuccess(Void result) {
															
														}			};

								    			    
								    			    // Sends the category, the group key, and the
								    			    // selected item's text and value; the reply is
								    			    // ignored.
								    			    UserProfileEditingPortletG.userProfileService.updateXSLT("MetadataXSLT", ((ListBox)event.getSource()).getName(), ((ListBox)event.getSource()).getItemText(((ListBox)event.getSource()).getSelectedIndex()), ((ListBox)event.getSource()).getValue(((ListBox)event.getSource()).getSelectedIndex()), callback);
				    				       				
				    				       			
				    				       		}
				    				       	}
				    					);
				    					xsltsNames = xslts.get(key);
				    					counter = 0;
				    					boolean xsltFoundInProfile = false;
				    					for(String[] name: xsltsNames){
				    						// Item text comes from name[0] and item value from
				    						// name[1], and matching uses the value. For example,
				    						// an available entry {"Short","x1"} together with a
				    						// profile row whose [1] is "x1" marks "Short" as
				    						// selected.
				    						metAvailableXslts.addItem(name[0], name[1]);
				    						for(int k=0;k<metProfileXslts.length;k++){
				    							if(metProfileXslts[k][1].equals(name[1])){
				    								metAvailableXslts.setItemSelected(counter, true);
				    								xsltFoundInProfile = true;
				    								// Stops scanning the profile once this item has
				    								// matched, then moves on to the group's next item.
				    								break;
				    							}
				    						}
				    						counter++;
				    					}
				    					
				    					// No profile entry matched any item in this group, so the
				    					// box shows its first item and that choice is saved to the
				    					// profile.
				    					if(!xsltFoundInProfile) {
				    						AsyncCallback<Void> callback = new AsyncCallback<Void>() {
												
												@Override
												public void onFailure(Throwable caught) {
													
												}
	
												@Override
												public void onSuccess(Void result) {
													
												}			};

						    				      
							    			    UserProfileEditingPortletG.userProfileService.updateXSLT("MetadataXSLT", metAvailableXslts.getName(), metAvailableXslts.getItemText(metAvailableXslts.getSelectedIndex()), metAvailableXslts.getValue(0), callback);
							    			    xsltFoundInProfile = true;

				    					}
				    					
				    					mXsltsGrid.setWidget(i, 1, metAvailableXslts);
				    					i++;
				    				}
				    				// Clearing first makes the grid replace any earlier content,
				    				// including noXSLTsMsg.
				    				metadataXsltsPanel.clear();
				    				metadataXsltsPanel.add(mXsltsGrid);
								}
							}
		    				
		    			};
		    			
		    			UserProfileEditingPortletG.userProfileService.getProfileMetadataXSLTs(getProfileMetadataXSLTsCallback);
		    			UserProfileEditingPortletG.changeLoadingStatus(Status.START_STATUS);
		    			
		    			
		    			
		    			


		    		} else{
	    				metadataXsltsPanel.clear();
	    				metadataXsltsPanel.add(noXSLTsMsg);
		    		}
				}  else {
					Window.alert("Failed to retrieve the available metadata XSLTs from IS");
				}
			}
			
		};
		UserProfileEditingPortletG.userProfileService.getAvailableXSLTsFromIS("MetadataXSLT", getMetadataXSLTsFromISCallback);
		UserProfileEditingPortletG.changeLoadingStatus(Status.START_STATUS);

		bottomPanel.add(metadataXsltsPanel);
		
		initWidget(bottomPanel);
		
	}

}
