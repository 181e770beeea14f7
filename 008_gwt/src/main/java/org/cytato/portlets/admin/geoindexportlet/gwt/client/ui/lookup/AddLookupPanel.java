/*
 * A form that creates a lookup for the index ID shown in its label, using a lookup service
 * instance picked from a list. The constructor asks the LookupService for the running instances
 * and fills the list with their endpoint strings. If that fetch fails, it shows the error and
 * disables Create. update() sets the index ID and clears old messages. A click reads the label and
 * the selected endpoint, calls createLookup, and on success passes a LookupItemContent holding the
 * index ID and the returned connection ID to every ItemAddedListener.
 */
package org.cytato.portlets.admin.geoindexportlet.gwt.client.ui.lookup;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.ItemAddedListener;
import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.LookupService;
import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.LookupServiceAsync;
import org.cytato.portlets.admin.geoindexportlet.gwt.shared.RunningInstanceBean;

/**
 * Form that creates a lookup on an index with a chosen lookup service instance.
 */
public class AddLookupPanel extends Composite implements ClickListener {
	private LookupServiceAsync lookupService = null;
	private VerticalPanel outerPanel = new VerticalPanel();
	private Label indexIDLabel = new Label();
	private ListBox runningInstanceList = new ListBox();
	private Button createButton = new Button("Create");
	private Label successLabel = new Label();
	private Label errorLabel = new Label();
	/**
	 * Raw list of ItemAddedListener objects, cast back to that type when they are notified.
	 */
	private ArrayList listeners = new ArrayList();

	public AddLookupPanel() {
		createButton.addClickListener(this);
		successLabel.setVisible(false);
		successLabel.addStyleName("diligent-success");
		errorLabel.setVisible(false);
		errorLabel.addStyleName("diligent-error");

		Grid grid = new Grid(2, 2);
		grid.setWidget(0, 0, new Label("Index ID: "));
		grid.setWidget(0, 1, indexIDLabel);
		grid.setWidget(1, 0, new Label("Service Instance to use: "));
		grid.setWidget(1, 1, runningInstanceList);
		outerPanel.add(grid);
		outerPanel.add(createButton);
		outerPanel.add(successLabel);
		outerPanel.add(errorLabel);

		lookupService = (LookupServiceAsync) GWT.create(LookupService.class);
		((ServiceDefTarget) lookupService).setServiceEntryPoint(GWT.getModuleBaseURL() + "LookupService");
		// Fills the list asynchronously, so right after construction it may still be empty.
		lookupService.getRunningInstances(new AsyncCallback<List<RunningInstanceBean>>() {
			public void onSuccess(List<RunningInstanceBean> result) {
				for (RunningInstanceBean ribean : result) {
					// The item text is the endpoint string itself, and create() sends it back
					// unchanged as RIEPR.
					runningInstanceList.addItem(ribean.getRunningInstanceEPR());
				}
			}

			public void onFailure(Throwable caught) {
				errorLabel.setText("Error: " + caught.getMessage());
				errorLabel.setVisible(true);
				// Nothing re-enables Create after this, because only create()'s callbacks
				// re-enable it and the button can no longer be clicked.
				createButton.setEnabled(false);
			}
		});
		initWidget(outerPanel);
	}

	private void create() {
		// The ID is read from the label at click time and captured as final, so a later update()
		// does not change what the listeners receive.
		final String indexID = indexIDLabel.getText();
		// getSelectedIndex is -1 when nothing is selected, for example while the instance list is
		// still empty.
		if (runningInstanceList.getSelectedIndex() < 0) {
			errorLabel.setText("Error: no service instance selected");
			successLabel.setVisible(false);
			errorLabel.setVisible(true);
			return;
		}
		String RIEPR = runningInstanceList.getItemText(runningInstanceList.getSelectedIndex());
		// Disabled while the RPC runs so a second click cannot start a second creation; both
		// callbacks re-enable it.
		createButton.setEnabled(false);
		lookupService.createLookup(indexID, RIEPR, new AsyncCallback<Integer>() {
			public void onSuccess(Integer connectionID) {
				successLabel.setText("Lookup was successfully created");
				successLabel.setVisible(true);
				errorLabel.setVisible(false);
				createButton.setEnabled(true);
				// The Integer connection ID is unboxed into the int that LookupItemContent takes.
				LookupItemContent content = new LookupItemContent(indexID, connectionID);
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
		});
	}

	/**
	 * Resets the form for a new lookup on the index INDEXID.
	 */
	public void update(String indexID) {
		indexIDLabel.setText(indexID);
		successLabel.setVisible(false);
		errorLabel.setVisible(false);
	}

	public void onClick(Widget sender) {
		create();
	}

	public void addItemAddedListener(ItemAddedListener listener) {
		listeners.add(listener);
	}
}
