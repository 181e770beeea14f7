package org.cytato.portlets.admin.fulltextindexportlet.gwt.client.ui.indexmanagement.lookup;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

import org.cytato.portlets.admin.fulltextindexportlet.gwt.client.interfaces.ItemAddedListener;
import org.cytato.portlets.admin.fulltextindexportlet.gwt.client.interfaces.LookupService;
import org.cytato.portlets.admin.fulltextindexportlet.gwt.client.interfaces.LookupServiceAsync;
import org.cytato.portlets.admin.fulltextindexportlet.gwt.shared.RunningInstanceBean;

/**
 * Form for adding a lookup to the index shown in the label. On success it tells every
 * ItemAddedListener the index ID and the new connection ID.
 */
public class AddLookupPanel extends Composite implements ClickListener {
	
	private LookupServiceAsync lookupService = null;
	    
    private VerticalPanel outerPanel;
    
    private Label indexIDLabel; 
    private TextBox lemmatizerNameBox;
    private ListBox runningInstanceList;    
    
    private Button createButton;
    
    private Label successLabel;
    private Label errorLabel;
    
    /**
     * Raw list; each element is cast to ItemAddedListener when notifying, so only listeners of
     * that type may be added.
     */
    private ArrayList listeners = new ArrayList();
    
	// Constructor
	public AddLookupPanel() {
		
		outerPanel = new VerticalPanel();
		
		// button for creating the index
		createButton = new Button("Create");
		createButton.addClickListener(this);
				
		// labels for displaying success and error messages
		successLabel = new Label();
		errorLabel = new Label();
		
		// label for displaying the ID of the index to be added
		indexIDLabel = new Label();
		
		// text box where the user must provide a name for the lemmatizer to be
		// created
		lemmatizerNameBox = new TextBox();
		lemmatizerNameBox.setVisibleLength(30);
		
		// listbox for displaying the available lookup instances
		runningInstanceList = new ListBox();
		runningInstanceList.setVisibleItemCount(0);
		
		// Create the lookup service proxy
	    lookupService = (LookupServiceAsync) GWT.create(LookupService.class);
		
	    
	    //-----------------------  set styles -----------------------------//
	    successLabel.setVisible(false);
		successLabel.addStyleName("diligent-success");
		
		errorLabel.setVisible(false);
		errorLabel.addStyleName("diligent-error");
		
		
		//----------------------- layout ---------------------------------//
		Grid grid = new Grid(3,2);
		grid.setWidget(0,0,new Label("IndexID: "));
		grid.setWidget(0,1,indexIDLabel);
		Label header = new Label("Lemmatizer name (optional): ");
		header.setWordWrap(false);
		grid.setWidget(1,0,header);
		grid.setWidget(1,1,lemmatizerNameBox);
		Label lbl = new Label("Service Instance to use: ");
		lbl.setWordWrap(false);
		grid.setWidget(2,0,lbl);
		grid.setWidget(2,1,runningInstanceList);
		
		outerPanel.add(grid);
		outerPanel.add(createButton);
		outerPanel.add(successLabel);
		outerPanel.add(errorLabel);
		
		// Specify the URL at which our service implementation is running.
	    // Note that the target URL must reside on the same domain and port from
	    // which the host page was served.
	    ServiceDefTarget endpoint = (ServiceDefTarget) lookupService;
	    // The endpoint must be set before the first call, and getRunningInstances is called just
	    // below.
	    String moduleRelativeURL = GWT.getModuleBaseURL() + "/LookupService";
	    endpoint.setServiceEntryPoint(moduleRelativeURL);
		
	    // initialize the list of running instances
		AsyncCallback<List<RunningInstanceBean>> callback = new AsyncCallback<List<RunningInstanceBean>>() {

 		  // Items are only appended, never cleared. The list is filled once, because this call is
 		  // made only from the constructor.
 		  public void onSuccess(List<RunningInstanceBean> result) {
 			  createButton.setEnabled(true);
 			  errorLabel.setVisible(false);
 			  
 			  for(RunningInstanceBean ribean : result){
	  			  runningInstanceList.addItem(ribean.getRunningInstanceEPR()); 
 			  }
 			  
 		  }
		
 		  public void onFailure(Throwable caught) {
	        // Show the RPC error message to the user
	        errorLabel.setText("Error: " + caught.getMessage());
	        successLabel.setVisible(false);
	  		errorLabel.setVisible(true);
	  		// With no list of running instances, Create stays disabled until update() enables it
	  		// again.
	  		createButton.setEnabled(false);
 		  }
 		};
 		

	 	// Make the call to the lookup service.
	 	lookupService.getRunningInstances(callback);
	 	
	    // All composites must call initWidget() in their constructors.
	    initWidget(outerPanel);
	}
	
	// Create the lookup
	private void create() {
		// Captured as finals so the success callback reports the index ID in effect at click time,
		// even if update() changes the label meanwhile.
		final String indexID = indexIDLabel.getText();
		final String lemmatizerName = lemmatizerNameBox.getText();

		// Set up the callback
		AsyncCallback<Integer> callback = new AsyncCallback<Integer>() {

			public void onSuccess(Integer result) {
			  // result is the connection ID returned by createLookup.
			  LookupItemContent content = new LookupItemContent(indexID, result);
			  successLabel.setText("Lookup was successfully created");
			  successLabel.setVisible(true);
			  errorLabel.setVisible(false);
			  createButton.setEnabled(true);
			  
			  for(int i=0;i<listeners.size();i++)
				  ((ItemAddedListener)listeners.get(i)).itemAdded(content); 
			  
			}
      
			public void onFailure(Throwable caught) {
			  errorLabel.setText("Error: " + caught.getMessage());
			  successLabel.setVisible(false);
			  errorLabel.setVisible(true);
			  createButton.setEnabled(true);
			}
	
		};
		
		if (runningInstanceList.getSelectedIndex() < 0) {
			errorLabel.setText("Error: no service instance selected");
			successLabel.setVisible(false);
			errorLabel.setVisible(true);
			return;
		}
		
		// Disabled while the request is in flight so a second click cannot send a duplicate
		// create; both callbacks enable it again.
		createButton.setEnabled(false);
		
		// Sends the text of the selected running instance, which is the EPR string added to the
		// list.
		lookupService.createLookup(indexID, lemmatizerName, runningInstanceList.getItemText(runningInstanceList.getSelectedIndex()), callback);
	}
	

	/**
	 * Resets the form for another index. It clears the lemmatizer name and old messages but keeps
	 * the running-instance list.
	 */
	public void update(String indexID) {
		indexIDLabel.setText(indexID);
		
		lemmatizerNameBox.setText("");
				
		successLabel.setVisible(false);
		errorLabel.setVisible(false);
		
		createButton.setEnabled(true);
	}
	
	/**
	 * Create is the only widget registered with this listener, so every click starts a creation.
	 */
	public void onClick(Widget sender) {
		create();
	}
	
	public void addItemAddedListener(ItemAddedListener listener) { 
	    listeners.add(listener); 
	} 
	
}
