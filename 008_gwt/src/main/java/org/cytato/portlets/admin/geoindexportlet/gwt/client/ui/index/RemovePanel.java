/*
 * Removes one index after the user confirms it. The panel holds the current index ID and shows it
 * next to the REMOVE button. A click disables the button and opens the reused warning dialog. OK
 * in the dialog runs the removeIndex RPC, and Cancel re-enables the button. The RPC callback shows
 * either the success label or the error label, re-enables the button, and on success passes the
 * removed ID to every registered ItemRemovedListener.
 */
package org.cytato.portlets.admin.geoindexportlet.gwt.client.ui.index;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;

import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.ItemRemovedListener;
import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.ManagementService;
import org.cytato.portlets.admin.geoindexportlet.gwt.client.interfaces.ManagementServiceAsync;

/**
 * Index Remove panel: asks for confirmation, then removes the index and tells the listeners its ID.
 */
public class RemovePanel extends Composite implements ClickListener {
	private ManagementServiceAsync mgmtService = null;
	private String indexID = null;
	private final Button removeButton = new Button("REMOVE");
	/**
	 * The success and error labels start hidden, and every path that shows one of them hides the
	 * other, so at most one is visible at a time.
	 */
	private Label successLabel = new Label(), errorLabel = new Label(), infoLabel = new Label();
	/**
	 * One dialog is built here and reused for every confirmation.
	 */
	private RemoveWarning warningPopup = new RemoveWarning();
	/**
	 * Raw list of ItemRemovedListener objects, cast back to that type when they are notified.
	 */
	private ArrayList listeners = new ArrayList();

	public RemovePanel() {
		removeButton.addClickListener(this);
		successLabel.setVisible(false);
		successLabel.addStyleName("diligent-success");
		errorLabel.setVisible(false);
		errorLabel.addStyleName("diligent-error");
		infoLabel.addStyleName("diligent-index-info");
		HorizontalPanel removalPanel = new HorizontalPanel();
		removalPanel.add(infoLabel);
		removalPanel.add(removeButton);
		VerticalPanel outerPanel = new VerticalPanel();
		outerPanel.add(removalPanel);
		outerPanel.add(successLabel);
		outerPanel.add(errorLabel);
		mgmtService = (ManagementServiceAsync) GWT.create(ManagementService.class);
		((ServiceDefTarget) mgmtService).setServiceEntryPoint(GWT.getModuleBaseURL() + "MgmtService");
		initWidget(outerPanel);
	}

	private void removeIndex(final String idxID) {
		// idxID is captured as final, so the callback reports the ID it was asked to remove even
		// if the panel has since switched to another index.
		mgmtService.removeIndex(idxID, new AsyncCallback() {
			public void onSuccess(Object result) {
				successLabel.setText("Index was removed: " + idxID);
				successLabel.setVisible(true);
				errorLabel.setVisible(false);
				// Listeners are notified only on success, in the order they were added.
				for (int i = 0; i < listeners.size(); i++) {
					((ItemRemovedListener) listeners.get(i)).itemRemoved(idxID);
				}
				// The button was disabled in onClick and stays disabled until the RPC answers.
				removeButton.setEnabled(true);
			}

			public void onFailure(Throwable caught) {
				errorLabel.setText("Error: " + caught.getMessage());
				successLabel.setVisible(false);
				errorLabel.setVisible(true);
				removeButton.setEnabled(true);
			}
		});
	}

	/**
	 * Shows the index INDEXID as the one to remove.
	 */
	public void setCurrentIndexID(String indexID) {
		// State is reset only when the ID changes, so setting the same ID again keeps the shown
		// message and the button state.
		if (this.indexID == null || !this.indexID.equals(indexID)) {
			infoLabel.setText("Remove " + indexID + ":");
			this.indexID = indexID;
			// Hides a dialog still open for the previous index, so its OK button can no longer
			// remove that index.
			warningPopup.hide();
			removeButton.setEnabled(true);
			successLabel.setVisible(false);
			errorLabel.setVisible(false);
		}
	}

	public void onClick(Widget sender) {
		// Stays disabled until the dialog is cancelled or the RPC result arrives.
		removeButton.setEnabled(false);
		warningPopup.center();
		warningPopup.warn(indexID);
	}

	public void addItemRemovedListener(ItemRemovedListener listener) {
		listeners.add(listener);
	}

	/**
	 * prompts to confirm removal
	 */
	private class RemoveWarning extends DialogBox implements ClickListener {
		private Label idxIDLabel = new Label();
		private Button okButton = new Button("OK", this), cancelButton = new Button("Cancel", this);
		/**
		 * The dialog's own copy of the ID, filled by warn; this is the ID that OK removes.
		 */
		private String indexID = null;

		public RemoveWarning() {
			setText("WARNING!");
			VerticalPanel msgPanel = new VerticalPanel();
			msgPanel.add(new Label("Are you sure you want to remove the Index:", false));
			msgPanel.add(idxIDLabel);
			HorizontalPanel buttonPanel = new HorizontalPanel();
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			msgPanel.add(buttonPanel);
			setWidget(msgPanel);
			hide();
		}

		public void warn(String indexID) {
			this.idxIDLabel.setText(indexID);
			this.indexID = indexID;
			this.show();
		}

		public void onClick(Widget sender) {
			// Any sender other than OK, in practice Cancel, counts as a refusal and only
			// re-enables the panel's button.
			if (sender == this.okButton) {
				RemovePanel.this.removeIndex(this.indexID);
			} else {
				RemovePanel.this.removeButton.setEnabled(true);
			}
			hide();
		}
	}
}
