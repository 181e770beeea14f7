package org.cytato.portlets.user.timeseries.client.exportwizard;

import com.google.gwt.user.client.Window;

import org.cytato.portlets.user.timeseries.client.tstree.model.GWTTSExportableItem;
import org.cytato.portlets.user.timeseries.client.wizard.WizardCard;
import org.cytato.portlets.user.timeseries.client.wizard.WizardWindow;

/**
 * The cards are added in a fixed order. The "Step N of 5" titles on the cards depend on this
 * order.
 */
public class ExportWizard extends WizardWindow {

	protected ExportStatus exportStatus;

	/**
	 * Creates a new export wizard for the given item.
	 * 
	 * @param configuration
	 *            the export wizard configuration
	 * @param itemToExport
	 *            the item to export
	 */
	public ExportWizard(ExportWizardConfiguration configuration, GWTTSExportableItem itemToExport) {
		super(itemToExport.getTypeName()+ " export wizard");

		setWidth(500);
		setHeight(500);

		// A single status is shared by all cards, and the file name starts as the item's name.
		exportStatus = new ExportStatus(itemToExport);	
		exportStatus.setFileName(itemToExport.getName());
		WizardCard card = new ExportInfoCard(itemToExport);		
		addCard(card);
				
		// card for settings
		card = new ExportConfigCard(exportStatus, configuration, this);
		addCard(card);
		
		//card for workspace folder selection
		card = new ExportWorkspaceFolderSelection(exportStatus, this);
		addCard(card);

		// card for export creation
		card = new ExportRunCard(exportStatus, this, configuration);
		addCard(card);

		// card for export report
		card = new ExportFinalReportCard(this, itemToExport.getTypeName());
		// Once the report is shown, the user cannot go back to the run card.
		card.setEnableBackButton(false); // to not enable the back button
		addCard(card);

	}

	/**
	 * Creates a wizard based on the state of the export.
	 * 
	 * @param exportStatus
	 *            the export status
	 */
	public ExportWizard(ExportStatus exportStatus) {
		// Rebuilds a wizard from an existing status. Only CREATIONTERMINATED gets a card, the
		// report. Any other state gives a window with no cards.
		super(exportStatus.getItem().getTypeName() + " export wizard");

		this.exportStatus = exportStatus;

		setWidth(500);
		setHeight(500);

		// choose card based on state of exportStatus
		switch (exportStatus.getState()) {		
			case CREATIONTERMINATED:
				WizardCard card = new ExportFinalReportCard(this, exportStatus.getItem().getTypeName());
				card.setEnableBackButton(false); // to not enable the back button
				addCard(card);
				break;
			default:
				break;
		}

	}

	/**
	 * @return the export status
	 */
	public ExportStatus getExportStatus() {
		return exportStatus;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean checkBeforeClose() {
		// Returns the user's answer from the browser confirm dialog.
		return Window.confirm("Are you sure to cancel this exporting operation?");
	}

}
