/*
 * Shows a lookup's index type as a table with one row per field, listing its name, index, store,
 * return and tokenize flags and its boost, and only the return flag can be edited. update records
 * which index and connection are shown and resets the button and the messages. Its callback
 * redraws the table only if the reply still matches the current index and connection. save reads
 * the rows back into FieldBean objects and runs on any click of the save button. setWaiting,
 * setFailed and setEmpty replace the table content and disable saving.
 */
package org.cytato.portlets.admin.fulltextindexportlet.gwt.client.ui.indexmanagement.lookup;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import org.cytato.portlets.admin.fulltextindexportlet.gwt.client.interfaces.LookupService;
import org.cytato.portlets.admin.fulltextindexportlet.gwt.client.interfaces.LookupServiceAsync;
import org.cytato.portlets.admin.fulltextindexportlet.gwt.shared.FieldBean;

public class EditLookupPanel extends Composite 
	implements ClickListener {

	/**
	 * RPC proxy, bound to the LookupService servlet URL in the constructor.
	 */
	private LookupServiceAsync lookupService = null;
	
    private FlexTable indexTypeTable;
    /**
     * Holds only the save button and sits in the last header cell of indexTypeTable.
     */
    private FlexTable saveTable;
    
    /**
     * Last field array the callback accepted; it is rebuilt for every matching reply.
     */
    private FieldBean [] indexType;
    private Button saveButton;
    /**
     * Identify the lookup now shown. connectionID stays -1 until the first update.
     */
    private String indexID = null;
    private int connectionID = -1;
    
    private Label successLabel;
    private Label errorLabel;
    
    public EditLookupPanel() {
    	lookupService = (LookupServiceAsync) GWT.create(LookupService.class);
    	
	    // Specify the URL at which our service implementation is running.
	    // Note that the target URL must reside on the same domain and port from
	    // which the host page was served.
	    ServiceDefTarget endpoint = (ServiceDefTarget) lookupService;
	    String moduleRelativeURL = GWT.getModuleBaseURL() + "/LookupService";
	    endpoint.setServiceEntryPoint(moduleRelativeURL);
    	
    	indexTypeTable = new FlexTable(); 
    	indexTypeTable.setCellSpacing(0);
    	indexTypeTable.setCellPadding(2);

    	
    	saveButton = new Button("save");
    	saveButton.addClickListener(this);
    	saveButton.setEnabled(false);
    	
    	HorizontalPanel panel = new HorizontalPanel();
    	panel.add(indexTypeTable);
    	
    	saveTable = new FlexTable();
    	// The button goes in cell (1,1), so row 0 and column 0 of saveTable stay empty.
    	saveTable.setWidget(1,1,saveButton);
    	
    	successLabel = new Label();
    	successLabel.setVisible(false);
        successLabel.addStyleName("diligent-success");
        
        errorLabel = new Label();
    	errorLabel.setVisible(false);
        errorLabel.addStyleName("diligent-error");
        
        VerticalPanel outer = new VerticalPanel();
        outer.add(successLabel);
        outer.add(errorLabel);
        outer.add(panel);
        
    	// All composites must call initWidget() in their constructors.
        initWidget(outer);
        
        // Widths are set after initWidget so that both the panel and the table fill the composite.
        panel.setWidth("100%");
        indexTypeTable.setWidth("100%");
    }
    
    public void update(String idxID, int connID) throws Exception {
    	this.indexID = idxID;
    	this.connectionID = connID;

    	// Final copies of the selection made by this update; the callback compares them with the
    	// fields, which a later update may overwrite.
    	final String resultID = indexID;
    	final int resultConnID = connectionID;
    	
    	AsyncCallback callback = new AsyncCallback() {

		      public void onSuccess(Object result) {
		    	  try{
		    		  // Drops replies that arrive late. For example, after update("A",1) then
		    		  // update("B",2), a reply for A carries resultID "A", which is not "B", so
		    		  // the table is left as it is.
		    		  if(resultID.equals(indexID) && resultConnID == connectionID){
		    			  
		    			  // Set the table to be the result of the query
		    			  indexType = (FieldBean[]) result;
		    			  
		    			  // Setup the table
		    			  indexTypeTable.clear();
		    			  // clear() removes widgets but keeps the rows, so extra rows are cut to
		    			  // one header plus one row per field. For example, 6 rows and 2 fields
		    			  // leave 3 rows.
		    			  while(indexTypeTable.getRowCount() > indexType.length + 1){
		    				  indexTypeTable.removeRow(indexTypeTable.getRowCount() - 1);
		    			  }
						  indexTypeTable.setWidget(0,0,new Label("name"));
						  indexTypeTable.getCellFormatter().addStyleName(0,0,"diligent-indexType-header");
						  indexTypeTable.setWidget(0,1,new Label("index"));
						  indexTypeTable.getCellFormatter().addStyleName(0,1,"diligent-indexType-header");
						  indexTypeTable.setWidget(0,2,new Label("store"));
						  indexTypeTable.getCellFormatter().addStyleName(0,2,"diligent-indexType-header");
						  indexTypeTable.setWidget(0,3,new Label("return"));
						  indexTypeTable.getCellFormatter().addStyleName(0,3,"diligent-indexType-header");
						  indexTypeTable.setWidget(0,4,new Label("boost"));
						  indexTypeTable.getCellFormatter().addStyleName(0,4,"diligent-indexType-header");
						  indexTypeTable.setWidget(0,5,new Label("tokenize"));
						  indexTypeTable.getCellFormatter().addStyleName(0,5,"diligent-indexType-header");
						  // The save button table goes in header column 6, next to the column
						  // titles.
						  indexTypeTable.setWidget(0,6,saveTable);
						  
		    			  // Field i goes in row i+1 because row 0 is the header.
		    			  for(int i = 0; i< indexType.length; i++ ){
		    				  
		    				  indexTypeTable.setWidget(i+1,0,new Label(indexType[i].getName()));
		    				  // add style to label
		    				  indexTypeTable.getCellFormatter().addStyleName(i+1,0,"diligent-indexType");
		    				  // index
		    				  CheckBox indexed = new CheckBox();
		    				  // Index, store and tokenize are shown disabled, so they are
		    				  // read-only.
		    				  indexed.setChecked(indexType[i].getIndex());
		    				  indexed.setEnabled(false);
		    				  indexTypeTable.setWidget(i+1,1,indexed);
		    				  // add style to checkbox
		    				  indexTypeTable.getCellFormatter().addStyleName(i+1,1,"diligent-indexType");
		    				  // store 
		    				  CheckBox stored = new CheckBox();
		    				  stored.setChecked(indexType[i].getStore());
		    				  stored.setEnabled(false);
		    				  indexTypeTable.setWidget(i+1,2,stored);
		    				  // add style to checkbox
		    				  indexTypeTable.getCellFormatter().addStyleName(i+1,2,"diligent-indexType");
		    				  // return
		    				  CheckBox returned = new CheckBox();
		    				  // This checkbox stays enabled; it is the only flag the user can
		    				  // change before saving.
		    				  returned.setChecked(indexType[i].getReturned());
		    				  indexTypeTable.setWidget(i+1,3,returned);
		    				  // add style to checkbox
		    				  indexTypeTable.getCellFormatter().addStyleName(i+1,3,"diligent-indexType");
		    				  // boost 
		    				  Label boost = new Label();
		    				  // Boost is shown as plain text, and save reads this text back
		    				  // unchanged.
		    				  boost.setText(""+indexType[i].getBoost());
		    				  indexTypeTable.setWidget(i+1,4,boost);
		    				  // add style to label
		    				  indexTypeTable.getCellFormatter().addStyleName(i+1,4,"diligent-indexType");
		    				  // tokenize
		    				  CheckBox tokenized = new CheckBox();
		    				  tokenized.setChecked(indexType[i].getTokenize());
		    				  tokenized.setEnabled(false);
		    				  indexTypeTable.setWidget(i+1,5,tokenized);  
		    				  // add style to checkbox
		    				  indexTypeTable.getCellFormatter().addStyleName(i+1,5,"diligent-indexType");  
		    			  }
		    			  
		    			  // enable the save button
		    			  saveButton.setEnabled(true);
		    		  }
		    	  } catch(Exception e){
		    		  // A bad result, such as one that is not a FieldBean array, is only printed.
		    		  // Rows drawn before the error stay, and the save button stays disabled.
		    		  e.printStackTrace();
		    	  }
		      }
		      
		      public void onFailure(Throwable caught) {
		    	// Any RPC failure replaces the table with an error message and disables saving.
		    	setFailed();
		      }
		};
		
		// Saving stays off until a matching reply redraws the table.
		saveButton.setEnabled(false);
		successLabel.setVisible(false);
		errorLabel.setVisible(false);
    }
    
    // Collect the edited index type from the table
    public void save() {
    	// Copies kept so the messages name the index and connection that were saved, even if
    	// update changes the fields in the meantime.
    	final String idxID = indexID;
    	final int connID = connectionID;
    	
    	// Set up the callback
		AsyncCallback callback = new AsyncCallback() {

			public void onSuccess(Object result){
			  successLabel.setText("IndexType was updated for index: "
			   	+ idxID + ", connection: " + connID);
			  successLabel.setVisible(true);
			  errorLabel.setVisible(false);
			  saveButton.setEnabled(true);
			}
    
			public void onFailure(Throwable caught) {
			  errorLabel.setText("Unable to update IndexType for index: "
			   	+ idxID + ", connection: " + connID);
			  successLabel.setVisible(false);
			  errorLabel.setVisible(true);
			  saveButton.setEnabled(true);
			}
	
		};
		
		// Convert the index type into an array
		FieldBean [] fields = new FieldBean[indexTypeTable.getRowCount()-1];
		// Starts at row 1 to skip the header. Each row must hold the widgets the update callback
		// drew: Labels in columns 0 and 4 and CheckBoxes in columns 1, 2, 3 and 5.
		for(int i=1; i<indexTypeTable.getRowCount(); i++){
			FieldBean field = new FieldBean();
			field.setName(((Label)indexTypeTable.getWidget(i,0)).getText());
			field.setIndex(((CheckBox)indexTypeTable.getWidget(i,1)).isChecked());
			field.setStore(((CheckBox)indexTypeTable.getWidget(i,2)).isChecked());
			field.setReturned(((CheckBox)indexTypeTable.getWidget(i,3)).isChecked());
			// Boost goes back as the label's text, not as a number.
			field.setBoost(((Label)indexTypeTable.getWidget(i,4)).getText());
			field.setTokenize(((CheckBox)indexTypeTable.getWidget(i,5)).isChecked());
			fields[i-1] = field;
		}
		
		// Blocks repeated clicks; both branches of the callback turn the button back on.
		saveButton.setEnabled(false);
    }
    
    public void setWaiting() {
    	// Only row 0 gets the message, and clear() leaves any other rows present but empty.
    	indexTypeTable.clear();
    	indexTypeTable.setWidget(0,0,new Label("Please wait..."));
    	saveButton.setEnabled(false);
    }
    
    public void setFailed() {
    	indexTypeTable.clear();
    	indexTypeTable.setWidget(0,0,new Label("Unable to retrieve data"));
    	saveButton.setEnabled(false);
    }
    
    public void setEmpty() {
    	indexTypeTable.clear();
    	saveButton.setEnabled(false);
    }
    
	/**
	 * Only saveButton registers this listener, so no check of sender is needed.
	 */
	public void onClick(Widget sender) {
		save();
	}
}
