package org.cytato.portlets.admin.geoindexportlet.gwt.client.ui.lookup;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.DockPanel;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;

import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.ItemRemovedListener;
import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.LookupService;
import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.LookupServiceAsync;

/**
 * RemovePanel
 * 
 * 
 * Lookup Remove panel GWT composite.
 * 
 */
public class RemovePanel extends Composite implements ClickListener{
	
	private LookupServiceAsync lookupService = null;
	private String indexID = null;
	private int connectionID = -1;
	private VerticalPanel outerPanel;
	private final Button removeButton;
	private Label successLabel, errorLabel, infoLabel;
	private RemovePanel.RemoveWarning warningPopup = null;
	/**
	 * Holds ItemRemovedListener objects, notified in registration order after each successful
	 * removal.
	 */
	private ArrayList listeners = new ArrayList();

	public RemovePanel() {
		
		//init outerpanel
		outerPanel = new VerticalPanel();
		
		// init GUI elements
		removeButton = new Button("REMOVE");
		removeButton.addClickListener(this);
		successLabel = new Label();
		errorLabel = new Label();
		infoLabel = new Label();
		
		warningPopup = new RemovePanel.RemoveWarning();
		
		//init lookupservice
		lookupService = (LookupServiceAsync) GWT.create(LookupService.class);

		successLabel.setVisible(false);
		successLabel.addStyleName("diligent-success");
		
		errorLabel.setVisible(false);
		errorLabel.addStyleName("diligent-error");
		
		infoLabel.addStyleName("diligent-index-info");
		
		HorizontalPanel removalPanel = new HorizontalPanel();
		removalPanel.add(infoLabel);
		removalPanel.add(removeButton);
		
		// add adornaments to outer panel
		outerPanel.add(removalPanel);
		outerPanel.add(successLabel);
		outerPanel.add(errorLabel);
		
		// Specify the URL at which our service implementation is running.
		       	ServiceDefTarget endpoint = (ServiceDefTarget) lookupService;
		       	// Must resolve to the path where the LookupService servlet is mapped. QueryPanel
		       	// builds the same URL.
		       	String moduleRelativeURL = GWT.getModuleBaseURL() + "LookupService";
		       	endpoint.setServiceEntryPoint(moduleRelativeURL); 

		// All composites must call initWidget() in their constructors.
		initWidget(outerPanel);
	}
	
	/**
	 * removes the lookup after prompting for permission
	 * */
	private void removeIndex(String indexID, int connectionID) {
		
		/*
		 * avoiding hard-coded references to parent
		 * variables. They need to be final
		 * to be accessible.
		 */
		final String idxID = indexID;
		// Copies are taken at call time, so the success message and the listener notice name the
		// lookup that was removed. This holds even if setCurrentID changes the fields before the
		// response arrives.
		final int connID = connectionID;
		
		AsyncCallback callback = new AsyncCallback() {
			
		          public void onSuccess(Object result) {      	
		        	  try {
			            	// Listeners receive the key indexID + "_" + connectionID, e.g. "idx_2"
			            	// for index "idx" on connection 2.
			            	successLabel.setText("Index was removed: "+idxID+"Conn["+connID+"]");
			            	successLabel.setVisible(true);
			            	errorLabel.setVisible(false);
			            	
			            	//publish that the item has been removed
			            	for (int i = 0; i < listeners.size(); i++) {
			            		((ItemRemovedListener)listeners.get(i)).itemRemoved(idxID+"_"+connID);
			            	}
			            	// Re-enabled only after every listener has run. An exception from a
			            	// listener jumps to the catch and leaves the button disabled.
			            	removeButton.setEnabled(true);
			            	
			            } catch (Exception e) {
			              e.printStackTrace();
			            }
		          	}

		          	public void onFailure(Throwable caught) {
		          	errorLabel.setText("Error: "+caught.getMessage());
		          	successLabel.setVisible(false);
		          	errorLabel.setVisible(true);
		          	// Re-enabled on failure as well, so the same lookup can be retried.
		          	removeButton.setEnabled(true);
		          	}
		        };
		        
		        lookupService.removeLookup(indexID, connectionID, callback);
	}//removeIndex()
	
	
	/**
	 * sets the state of the panel
	 * @throws Exception 
	 * 
	 */
	public void setCurrentID(String indexID, int connectionID) throws Exception {

		// Only a change of index or connection resets the panel. Repeating the same pair keeps the
		// last success or error message and the button state. While indexID is still null, every
		// call resets.
		if ((this.indexID==null) || (!this.indexID.equals(indexID)) || (this.connectionID != connectionID)){
			infoLabel.setText("Remove "+indexID+", connection "+connectionID+":");
			this.indexID = indexID;
			this.connectionID = connectionID;
			// Hides any pending confirmation for the previous lookup. Hiding fires no dialog
			// click, so the button is re-enabled here instead.
			warningPopup.hide();
			removeButton.setEnabled(true);
			successLabel.setVisible(false);
       		errorLabel.setVisible(false);
		}
	}// setCurrentID()

	/**
	 * triggers prompt for removal permission
	 * */
	public void onClick(Widget sender) {		
		
		try {
			//disable button for repeated clicks
			removeButton.setEnabled(false);
			warningPopup.center();
			// The dialog keeps its own copy of the IDs, so OK removes the lookup named in the
			// prompt.
			warningPopup.warn(indexID, connectionID);
			
		} catch (Exception e){
			e.printStackTrace();
		}

	} // onClick()
	
	   /**
      * adds a listener notified when a lookup has been removed
      * 
      * */
     public void addItemRemovedListener(ItemRemovedListener listener) {
    	 listeners.add(listener);
     }
	
	/**
	 * prompts to confirm removal
	 * */
	private class RemoveWarning extends DialogBox implements ClickListener {
		
		private Label idxIDLabel, connIDLabel;
		private Button okButton, cancelButton;
		private String indexID = null;
		private int connectionID = -1;
		
		/**
		 * Constructor 
		 * */
		public RemoveWarning(){
			
			// Set the dialog box caption.
			setText("Sample DialogBox");
			
			VerticalPanel msgPanel = new VerticalPanel();
			setText("WARNING!");
		    Label warningLabel = new Label("Are you sure you want to remove the Lookup:", false);
		    idxIDLabel = new Label();
		    connIDLabel = new Label();
		    Label questionmarkLabel = new Label("?");
		    msgPanel.add(warningLabel);
		    msgPanel.add(idxIDLabel);
		    msgPanel.add(connIDLabel);
		    msgPanel.add(questionmarkLabel);
		    
		    HorizontalPanel buttonPanel = new HorizontalPanel();
		    this.okButton = new Button("OK", this);
		    this.cancelButton = new Button("Cancel", this);
		    buttonPanel.add(okButton);
		    buttonPanel.add(cancelButton);
		    
		    // Create a DockPanel to contain the warning message and the buttons.
		    DockPanel dock = new DockPanel();
		    dock.setSpacing(4);
		    dock.add(buttonPanel, DockPanel.SOUTH);
		    dock.add(msgPanel, DockPanel.CENTER);
		    dock.setWidth("100%");
		    // Add the dock panel to the dialog.
		    setWidget(dock);
		    // Starts hidden; warn() shows it.
		    hide();
		}//constructor()
		
		
		/**
		 * updates texts and shows this panel
		 * */
		public void warn(String indexID, int connectionID){
			this.idxIDLabel.setText(indexID);
			this.connIDLabel.setText("Connection ["+connectionID+"]");
			this.indexID = indexID;
			this.connectionID = connectionID;
			this.show();
		}//warn()

		/**
		 * removes the lookup if confirmed, re-enables the remove button otherwise, and hides this panel
		 * */
		public void onClick(Widget sender) {
			
			if (sender == this.okButton) {
				// OK leaves the remove button disabled. The RPC callback re-enables it on success
				// or failure.
				RemovePanel.this.removeIndex(this.indexID, this.connectionID);
			} else {
				RemovePanel.this.removeButton.setEnabled(true);
			}
			// Hidden after either button, so each confirmation handles exactly one click.
			hide();
			
		} //onClick()
	
	}//RemoveWarning

	
}//class
