/*
 * Form for creating a geo index. It collects an optional index ID, a collection ID, an index type,
 * coordinate settings and a service instance, then calls createIndex over GWT RPC. The constructor
 * builds the form and fires two requests that fill the index type and instance lists; until they
 * answer, both lists are empty and create() refuses to submit. update() resets the inputs and
 * decides whether the collection ID is typed in or fixed. A successful create builds an
 * IndexItemContent from the collection ID and the returned string and hands it to every registered
 * ItemAddedListener.
 */
package org.cytato.portlets.admin.geoindexportlet.gwt.client.ui.index;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.ItemAddedListener;
import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.ManagementService;
import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.ManagementServiceAsync;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.GeoIndexTypeBean;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.RunningInstanceBean;

/**
 * The panel is its own click handler and registers only on createButton, so every click goes to
 * create().
 */
public class AddIndexPanel extends Composite implements ClickListener {
	private ManagementServiceAsync mgmtService = null; // This is the remote
														// service that handles
														// the RPC request.
	private VerticalPanel outerPanel;
	private TextBox indexIDBox;
	private TextBox collectionIDBox;
	private Label collectionIDLabel;
	private TextBox geographicalSystemBox;
	private TextBox unitOfMeasurementBox;
	private ListBox indexTypeIDsList;
	private ListBox runningInstanceList;
	private TextBox numberOfDecimalsBox;
	private Button createButton;
	private Label successLabel;
	private Label errorLabel;
	/**
	 * Raw list of ItemAddedListener objects, notified in insertion order; a listener added twice
	 * is notified twice.
	 */
	private ArrayList listeners = new ArrayList();

	public AddIndexPanel() {

		outerPanel = new VerticalPanel();
		createButton = new Button("Create");
		createButton.addClickListener(this);
		successLabel = new Label();
		errorLabel = new Label();
		indexIDBox = new TextBox();
		indexIDBox.setVisibleLength(30);
		collectionIDBox = new TextBox();
		collectionIDBox.setVisibleLength(30);
		collectionIDLabel = new Label();
		geographicalSystemBox = new TextBox();
		geographicalSystemBox.setText("WGS_1984");
		geographicalSystemBox.setVisibleLength(30);
		unitOfMeasurementBox = new TextBox();
		unitOfMeasurementBox.setText("DD");
		unitOfMeasurementBox.setVisibleLength(30);
		numberOfDecimalsBox = new TextBox();
		numberOfDecimalsBox.setText("4");
		numberOfDecimalsBox.setVisibleLength(2);
		runningInstanceList = new ListBox();
		runningInstanceList.setVisibleItemCount(0);
		indexTypeIDsList = new ListBox();
		indexTypeIDsList.setVisibleItemCount(0);

		// Seven rows of label and input, one per form field.
		Grid grid = new Grid(7, 2);

		// Create the service that we will use to make RPC calls to the server.
		// We cast manually to ServiceDefTarget further below in order to
		// explicitly set the URL to the name of the servlet.
		//
		mgmtService = (ManagementServiceAsync) GWT.create(ManagementService.class);

		successLabel.setVisible(false);
		successLabel.addStyleName("diligent-success");
		errorLabel.setVisible(false);
		errorLabel.addStyleName("diligent-error");

		grid.setWidget(0, 0, new Label("IndexID (optional): "));
		grid.setWidget(0, 1, indexIDBox);
		// Either the text box or the label is used for the collection ID; update() makes one of
		// them visible, and create() picks by the box's visibility.
		HorizontalPanel collectionIDPanel = new HorizontalPanel();
		collectionIDPanel.add(collectionIDBox);
		collectionIDPanel.add(collectionIDLabel);
		grid.setWidget(1, 0, new Label("Collection ID: "));
		grid.setWidget(1, 1, collectionIDPanel);
		grid.setWidget(2, 0, new Label("IndexType ID: "));
		grid.setWidget(2, 1, indexTypeIDsList);
		grid.setWidget(3, 0, new Label("GeographicalSystem: "));
		grid.setWidget(3, 1, geographicalSystemBox);
		grid.setWidget(4, 0, new Label("Unit Of Measurement: "));
		grid.setWidget(4, 1, unitOfMeasurementBox);
		grid.setWidget(5, 0, new Label("Number Of Decimals: "));
		grid.setWidget(5, 1, numberOfDecimalsBox);
		grid.setWidget(6, 0, new Label("Service Instance to use: "));
		grid.setWidget(6, 1, runningInstanceList);

		outerPanel.add(grid);
		outerPanel.add(createButton);
		outerPanel.add(successLabel);
		outerPanel.add(errorLabel);

		// Set up the endpoint and the callback objects.
		//
		ServiceDefTarget endpoint = (ServiceDefTarget) mgmtService;
		// The service URL is built from the module base URL plus the servlet name, so it follows
		// wherever the module is served from.
		String moduleRelativeURL = GWT.getModuleBaseURL() + "MgmtService";
		endpoint.setServiceEntryPoint(moduleRelativeURL);
		// Fills the instance list with each instance's EPR string; create() later sends the
		// selected text as RIEPR.
		AsyncCallback<List<RunningInstanceBean>> RIcallback = new AsyncCallback<List<RunningInstanceBean>>() {
			public void onSuccess(List<RunningInstanceBean> result) {
				// Both load callbacks toggle the same button and error label, so whichever reply
				// arrives last sets the final state. A success after the other request's failure
				// re-enables Create and hides that error.
				createButton.setEnabled(true);
				errorLabel.setVisible(false);

				for (RunningInstanceBean ribean : result) {
					runningInstanceList.addItem(ribean.getRunningInstanceEPR());
				}
			}

			public void onFailure(Throwable caught) {
				errorLabel.setText("Error: " + caught.getMessage());
				successLabel.setVisible(false);
				errorLabel.setVisible(true);
				// Without instances nothing can be submitted, so Create stays off until update()
				// turns it back on.
				createButton.setEnabled(false);
			}
		};

		AsyncCallback<List<GeoIndexTypeBean>> IndexTypecallback = new AsyncCallback<List<GeoIndexTypeBean>>() {
			public void onSuccess(List<GeoIndexTypeBean> result) {
				createButton.setEnabled(true);
				errorLabel.setVisible(false);

				// The item text is the index type ID itself, which create() sends unchanged.
				for (GeoIndexTypeBean bean : result) {
					indexTypeIDsList.addItem(bean.getIndexTypeID());
				}
			}

			public void onFailure(Throwable caught) {
				errorLabel.setText("Error: " + caught.getMessage());
				successLabel.setVisible(false);
				errorLabel.setVisible(true);
				createButton.setEnabled(false);
			}
		};

		// Both requests go out without waiting for each other; replies may arrive in either order.
		mgmtService.getRunningInstances(RIcallback);
		mgmtService.getAvailableIndexTypeIDs(IndexTypecallback);

		// All composites must call initWidget() in their constructors.
		initWidget(outerPanel);
	}

	private void create() {
		final String collectionID;
		// collectionIDBox starts visible, so before the first update() the typed text is used.
		if (collectionIDBox.isVisible())
			collectionID = collectionIDBox.getText();
		else
			collectionID = collectionIDLabel.getText();
		String indexID = indexIDBox.getText();
		// getSelectedIndex is -1 when a list is empty (still loading, or its load failed) or
		// nothing is chosen; getItemText would then be given an invalid index.
		if (indexTypeIDsList.getSelectedIndex() < 0 || runningInstanceList.getSelectedIndex() < 0) {
			errorLabel.setText("Error: an IndexType ID and a Service Instance must be selected");
			successLabel.setVisible(false);
			errorLabel.setVisible(true);
			return;
		}
		String indexTypeID = indexTypeIDsList.getItemText(indexTypeIDsList.getSelectedIndex());
		String geographicalSystem = geographicalSystemBox.getText();
		String unitOfMeasurement = unitOfMeasurementBox.getText();
		// Empty or non-numeric text is reported as an error before any request is sent or the
		// button is disabled.
		int numberOfDecimals;
		try {
			numberOfDecimals = Integer.parseInt(numberOfDecimalsBox.getText());
		} catch (NumberFormatException e) {
			errorLabel.setText("Error: Number Of Decimals must be a whole number");
			successLabel.setVisible(false);
			errorLabel.setVisible(true);
			return;
		}
		String RIEPR = runningInstanceList.getItemText(runningInstanceList.getSelectedIndex());

		// collectionID is final, so the reply is paired with the collection used for this request
		// even if the form changes before it arrives.
		AsyncCallback callback = new AsyncCallback() {
			public void onSuccess(Object result) {

				// The server's String reply is taken as the new index's ID.
				IndexItemContent content = new IndexItemContent(collectionID, (String) result);
				successLabel.setText("Index was successfully created");
				successLabel.setVisible(true);
				createButton.setEnabled(true);
				errorLabel.setVisible(false);
				// size() is re-read on each pass, so a listener appended during notification is
				// also reached.
				for (int i = 0; i < listeners.size(); i++) {
					((ItemAddedListener) listeners.get(i)).itemAdded(content);
				}
			}

			public void onFailure(Throwable caught) {
				errorLabel.setText("Error: " + caught.getMessage());
				successLabel.setVisible(false);
				errorLabel.setVisible(true);
				createButton.setEnabled(true);
			}
		};

		// Disabling until a reply arrives stops a second click from sending a duplicate
		// createIndex; both callback branches turn it back on.
		createButton.setEnabled(false);

		mgmtService.createIndex(indexID, collectionID, indexTypeID, geographicalSystem, unitOfMeasurement, numberOfDecimals,
				RIEPR, callback);
	}

	/**
	 * Resets the text inputs to the constructor defaults and hides both messages; the instance and
	 * index type lists and their selections are kept. A null collectionID lets the user type one;
	 * any other value, even an empty string, is fixed in the label.
	 */
	public void update(String collectionID) {
		indexIDBox.setText("");
		collectionIDBox.setText("");
		geographicalSystemBox.setText("WGS_1984");
		unitOfMeasurementBox.setText("DD");
		numberOfDecimalsBox.setText("4");
		successLabel.setVisible(false);
		errorLabel.setVisible(false);
		// Re-enabled even after a failed list load, which is why create() checks for empty lists
		// itself.
		createButton.setEnabled(true);

		if (collectionID == null) {
			collectionIDLabel.setVisible(false);
			collectionIDBox.setVisible(true);
		} else {
			collectionIDBox.setVisible(false);
			collectionIDLabel.setText(collectionID);
			collectionIDLabel.setVisible(true);
		}
	}

	public void onClick(Widget sender) {
		create();
	}

	/**
	 * Listeners are only ever appended; none can be removed.
	 */
	public void addItemAddedListener(ItemAddedListener listener) {
		listeners.add(listener);
	}

}
