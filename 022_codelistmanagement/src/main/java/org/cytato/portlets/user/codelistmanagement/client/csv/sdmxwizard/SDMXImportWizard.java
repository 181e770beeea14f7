/*
 * Modal three-step SDMX import wizard: source choice, upload, then creation, with all cards
 * sharing one SDMXImportStatus. Showing it requests a new import ticket and masks the window until
 * the id arrives. Closing asks the user to confirm and then cancels the ticket's upload on the
 * server.
 */
package org.cytato.portlets.user.codelistmanagement.client.csv.sdmxwizard;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.user.codelistmanagement.client.CodeListManagementPortlet;
import org.cytato.portlets.user.codelistmanagement.client.util.Util;
import org.cytato.portlets.user.codelistmanagement.client.util.VoidCallback;
import org.cytato.portlets.user.codelistmanagement.client.wizard.WizardCard;
import org.cytato.portlets.user.codelistmanagement.client.wizard.WizardWindow;

/**
 * Wizard window for the SDMX import
 */
public class SDMXImportWizard extends WizardWindow {
	protected SDMXImportStatus importStatus;

	/**
	 * Create the wizard
	 */
	public SDMXImportWizard() {
		super("SDMX import wizard");
		setBorder(false);
		setModal(true);
		setWidth(500);
		setHeight(500);

		// The same status instance goes to every card, so a choice made on one card is seen by the
		// next.
		this.importStatus = new SDMXImportStatus();

		WizardCard sourceSelectionCard = new SourceSelectionCard(importStatus);
		addCard(sourceSelectionCard);

		WizardCard uploadCard = new UploadPanelCard(importStatus, this);
		addCard(uploadCard);

		WizardCard creationCard = new SDMXCreationCard(importStatus, this);
		addCard(creationCard);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void show() {
		super.show();
		Util.mask(this, "Setting up the wizard...");

		CodeListManagementPortlet.csvService.createImportTicket(new AsyncCallback<Long>() {

			@Override
			public void onFailure(Throwable caught) {
				Log.error("ImportTicket creation failed", caught);
				close(false);
				Util.errorAlert("Internal error, please retry.",
						"ImportTicket creation failed", caught);
			}

			@Override
			public void onSuccess(Long ticketId) {
				Log.info("ImportTicket created id: " + ticketId);
				importStatus.setTicketId(ticketId);
				// The window is unmasked only on success, which keeps the cards unusable until a
				// ticket id is set. On failure the wizard closes instead.
				Util.unmask(SDMXImportWizard.this);
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean checkBeforeClose() {
		 boolean cancel = Window.confirm("Are you sure to cancel this importing operation?");
		 // The ticket id starts at -1, so cancelUpload is sent only after a ticket has been
		 // created.
		 if (cancel && importStatus.getTicketId() >= 0) {
			 CodeListManagementPortlet.csvService.cancelUpload(importStatus.getTicketId(), new VoidCallback());
		 }
		return cancel;
	}

	/**
	 * @return the importStatus
	 */
	public SDMXImportStatus getImportStatus() {
		return importStatus;
	}

}
