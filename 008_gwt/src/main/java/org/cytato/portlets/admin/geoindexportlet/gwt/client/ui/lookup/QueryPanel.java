package org.cytato.portlets.admin.geoindexportlet.gwt.client.ui.lookup;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.List;

import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.LookupService;
import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.LookupServiceAsync;

/**
 * QueryPanel
 * 
 * 
 * GWT Composite UI component implementing a point based query panel for
 * a selected Index ID and service Connection ID.  
 */
public class QueryPanel extends Composite implements ClickListener{

	private LookupServiceAsync lookupService = null;
	private String indexID = null;
	private int connectionID = -1;
	private VerticalPanel outerPanel; 
	private VerticalPanel resultPanel;
	private FlexTable queryTable;
	private Button queryButton, newPointButton;
	private TextBox collectionIDBox = new TextBox();
	private Label errorLabel;
	private int queryGeneration = 0;
	
	

	public QueryPanel() {
		
		newPointButton = new Button("+Point");
		newPointButton.addClickListener(this);
		
		queryButton = new Button("Query");
		queryButton.addClickListener(this);
		
		queryTable = new FlexTable();
		errorLabel= new Label();
		//init lookup service
		lookupService = (LookupServiceAsync) GWT.create(LookupService.class);

		errorLabel.setVisible(false);
		errorLabel.addStyleName("diligent-error");
		
		resultPanel = new VerticalPanel();
		resultPanel.addStyleName("diligent-index-info");
		
		// Sets only the input's name attribute. No visible caption is shown for this box.
		collectionIDBox.setName("Collection ID");
		
		// define outer panel
		outerPanel = new VerticalPanel();
		outerPanel.add(collectionIDBox);
		outerPanel.add(queryTable);
		outerPanel.add(resultPanel);
		outerPanel.add(errorLabel);
		
		// Specify the URL at which our service implementation is running.
		       	ServiceDefTarget endpoint = (ServiceDefTarget) lookupService;
		       	// Must resolve to the path where the LookupService servlet is mapped. RemovePanel
		       	// builds the same URL.
		       	String moduleRelativeURL = GWT.getModuleBaseURL() + "LookupService";
		       	endpoint.setServiceEntryPoint(moduleRelativeURL); 
		     
		// All composites must call initWidget() in their constructors.
		initWidget(outerPanel);
	}
	
	
	/**
	 * fires off the query for the given points and shows the results
	 * */
	private void query(double[][] query) {
		
		
		// Each query builds its own callback. A response replaces whatever resultPanel holds, so
		// with several queries outstanding the last one to return is what shows.
		final int generation = queryGeneration;
		AsyncCallback callback = new AsyncCallback() {
			
		          public void onSuccess(Object result) {      	
		        	  try {
		        		  if (generation != queryGeneration)
		        			  return;
		        		  resultPanel.clear();
		        		  errorLabel.setVisible(false);
		        		  // The service result is cast to a List of String document IDs. An empty
		        		  // list shows a placeholder instead of an empty panel.
		        		  List ids = (List) result;
		        		  if (ids.size() > 0){
		        			  for (int i = 0; i < ids.size(); i++){
		        				  resultPanel.add(new Label((String)ids.get(i)));
		        			  }
		        		  }
		        		  else
		        			  resultPanel.add(new Label("No documents found"));
		        		  
			            } catch (Exception e) {
			              // Rendering failures are only printed, so errorLabel stays hidden.
			              e.printStackTrace();
			            }
		          	}

		          	public void onFailure(Throwable caught) {
		          	if (generation != queryGeneration)
		          		return;
		          	errorLabel.setText("Error: "+caught.getMessage());
		          	resultPanel.clear();
		          	errorLabel.setVisible(true);
		          	}
		        };
		        
		        // Sends the index and connection from setCurrentID; before that call they are null
		        // and -1. The collection ID is trimmed, so whitespace-only input is sent as an
		        // empty string.
		        lookupService.query(query, indexID, connectionID, collectionIDBox.getText().trim(), callback);
	}//query

	
	
	/**
	 * sets the current index and connection and resets the query table
	 * @throws Exception 
	 * 
	 */
	public void setCurrentID(String indexID, int connectionID) throws Exception {
			
			// remember what we have
			this.indexID = indexID;
			this.connectionID = connectionID;
			queryGeneration++;

			// clear table
			queryTable.removeAllRows();
			// onClick relies on this layout: row 0 holds the X and Y headers in columns 1 and 2,
			// each following row holds one point, and the last row holds the two buttons.
			queryTable.setWidget(0, 1, new Label("X"));
			queryTable.setWidget(0, 2, new Label("Y"));

			TextBox x = new TextBox();
			x.setVisibleLength(4);
			TextBox y = new TextBox();
			y.setVisibleLength(4);
			
			// TODO: add at least 20 point boxes and then reuse the pool
			
			//TODO: arrange it the other way round, adding point to the top of the panel
			queryTable.setWidget(1, 0, new Label("Point 1:"));
			queryTable.setWidget(1, 1, x);
			queryTable.setWidget(1, 2, y);
			
			x = new TextBox();
			x.setVisibleLength(4);
			y = new TextBox();
			y.setVisibleLength(4);
			queryTable.setWidget(2, 0, new Label("Point 2:"));
			queryTable.setWidget(2, 1, x);
			queryTable.setWidget(2, 2, y);
			
			x = new TextBox();
			x.setVisibleLength(4);
			y = new TextBox();
			y.setVisibleLength(4);
			queryTable.setWidget(3, 0, new Label("Point 3:"));
			queryTable.setWidget(3, 1, x);
			queryTable.setWidget(3, 2, y);
			
			// The buttons sit in the row after the last point. Each +Point click moves them down
			// one row.
			queryTable.setWidget(4, 1, newPointButton);
			queryTable.setWidget(4, 2, queryButton);
			
			// clear result panel
			resultPanel.clear();
			errorLabel.setVisible(false);
		
	}// setCurrentID()
	
	
	/**
	 * fires off query if button clicked and adds a new gui line if +point button clicked 
	 * */
	public void onClick(Widget sender) {
		if (sender == queryButton) {
			int firstPointRow = 1;
			int pointSize = queryTable.getRowCount() - firstPointRow - 1;
			double point [][] = new double[pointSize][2];
			// Reads rows 1 to rowCount-2, skipping the header and button rows. An empty or
			// non-numeric box makes parseDouble throw NumberFormatException, and no query is sent.
			for (int i = firstPointRow; i < queryTable.getRowCount() - 1; i++){
				point[i - firstPointRow][0] = Double.parseDouble(((TextBox)queryTable.getWidget(i, 1)).getText());
				point[i - firstPointRow][1] = Double.parseDouble(((TextBox)queryTable.getWidget(i, 2)).getText());
			}
			query(point);
		}
		else {
			// The button row becomes the new point row. With three points rowCount is 5, so the
			// new row is 4, labelled "Point 4:", and the buttons move to row 5.
			int lastPointRow = queryTable.getRowCount()-1;
			queryTable.remove(newPointButton);
			queryTable.remove(queryButton);
			queryTable.setWidget(lastPointRow, 0, new Label("Point " + lastPointRow + ":"));
			TextBox x = new TextBox();
			x.setVisibleLength(4);
			TextBox y = new TextBox();
			y.setVisibleLength(4);
			queryTable.setWidget(lastPointRow, 1, x);
			queryTable.setWidget(lastPointRow, 2, y);
			queryTable.setWidget(lastPointRow+1, 1, newPointButton);
			queryTable.setWidget(lastPointRow+1, 2, queryButton);
		}
	} 

	
	
}//class
