/*
 * Lets the user start feeding the selected index from an RSLocator: a click sends the index ID and
 * the trimmed box text to the updater RPC service, and the reply shows a success or an error
 * label. The disabled button and the feedPending flag stop the button from sending a second
 * request while one is pending. setCurrentIndexID clears the form when the selection changes,
 * without re-enabling the button mid-request.
 */
package org.cytato.portlets.admin.geoindexportlet.gwt.client.ui.index;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.UpdaterService;
import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.UpdaterServiceAsync;

public class FeedPanel extends Composite implements ClickListener {
	private UpdaterServiceAsync updateService = null;
	private String indexID = null;
	private VerticalPanel propsPanel = new VerticalPanel();
	private TextBox rsLocatorBox = new TextBox();
	private Button updateButton = new Button("Update");
	private Label successLabel;
	private Label errorLabel;
	/**
	 * True from sending an update until its callback runs.
	 */
	private boolean feedPending = false;

	/**
	 * Constructor
	 */
	public FeedPanel() {
		updateButton.addClickListener(this);
		successLabel = new Label();
		errorLabel = new Label();
		this.rsLocatorBox.setVisibleLength(30);
		updateService = (UpdaterServiceAsync) GWT.create(UpdaterService.class);
		successLabel.setVisible(false);
		successLabel.addStyleName("diligent-success");
		errorLabel.setVisible(false);
		errorLabel.addStyleName("diligent-error");
		HorizontalPanel rsLocatorPanel = new HorizontalPanel();
		rsLocatorPanel.add(new Label("RSLocator: "));
		rsLocatorPanel.add(this.rsLocatorBox);
		rsLocatorPanel.add(this.updateButton);
		this.propsPanel.add(rsLocatorPanel);
		this.propsPanel.add(successLabel);
		this.propsPanel.add(errorLabel);

		// Remember relative URL for GWT architecture
		ServiceDefTarget endpoint = (ServiceDefTarget) updateService;
		String moduleRelativeURL = GWT.getModuleBaseURL()
				+ "UpdaterService";
		endpoint.setServiceEntryPoint(moduleRelativeURL);

		initWidget(this.propsPanel);
	}

	/**
	 * Start the update procedure
	 * @param indexID
	 * @param rsLocator
	 */
	private void startUpdate(final String indexID, String rsLocator) {
		// Captures the ID the request was sent for, not the field, so the callback can detect a
		// later selection change.
		AsyncCallback callback = new AsyncCallback() {
			public void onSuccess(Object result) {
				feedPending = false;
				// A reply for an index that is no longer selected changes no label, but the button
				// is still re-enabled.
				if (isCurrentIndex(indexID)) {
					successLabel.setText("Feeding was successfully started");
					successLabel.setVisible(true);
					errorLabel.setVisible(false);
				}
				updateButton.setEnabled(true);
			}

			public void onFailure(Throwable caught) {
				feedPending = false;
				if (isCurrentIndex(indexID)) {
					errorLabel.setText("Error: " + caught.getMessage());
					successLabel.setVisible(false);
					errorLabel.setVisible(true);
				}
				updateButton.setEnabled(true);
			}
		};
		// Disabled before the call so a second click cannot send a duplicate while this request is
		// pending.
		updateButton.setEnabled(false);
		feedPending = true;
		updateService.updateIndex(indexID, rsLocator, callback);

	}

	private boolean isCurrentIndex(String id) {
		// Null matches only a null current ID, for example before any index has been set.
		return id == null ? this.indexID == null : id.equals(this.indexID);
	}

	/**
	 * Set current index ID
	 * @param indexID
	 */
	public void setCurrentIndexID(String indexID) {
		// The argument must not be null, since equals is called on it; re-selecting the same index
		// keeps the box and labels as they are.
		if (!indexID.equals(this.indexID)) {
			this.indexID = indexID;
			this.rsLocatorBox.setText("");
			successLabel.setVisible(false);
			errorLabel.setVisible(false);
			updateButton.setEnabled(!feedPending);
		}
	}
	
	public void onClick(Widget sender) {
		// Surrounding whitespace is trimmed; an empty box still sends an empty string.
		this.startUpdate(this.indexID, this.rsLocatorBox.getText().trim());
	}
}
