/*
 * Dialog that runs the CSV import as a sequence of cards sharing one CSVImportStatus. The
 * no-argument constructor builds all seven steps in order, from source selection to the final
 * report. The other constructor rebuilds from an existing status and adds only the steps still
 * left for its state. Closing asks for confirmation and, when confirmed with an upload ticket
 * present, asks the CSV service to cancel that upload.
 */
package org.cytato.portlets.user.timeseries.client.csv.importwizard;

import com.google.gwt.user.client.Window;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.util.VoidCallback;
import org.cytato.portlets.user.timeseries.client.wizard.WizardCard;
import org.cytato.portlets.user.timeseries.client.wizard.WizardWindow;

public class ImportWizard extends WizardWindow {

	protected CSVImportStatus importStatus;

	public ImportWizard() {
		super("CSV import wizard");
		setWidth(500);
		setHeight(500);

		importStatus = new CSVImportStatus();

		// Cards are shown in the order they are added, matching the "Step n of 7" labels.
		WizardCard sourceSelectionCard = new SourceSelectionCard(importStatus);
		addCard(sourceSelectionCard);

		WizardCard uploadCard = new UploadPanelCard(importStatus, this);
		addCard(uploadCard);

		WizardCard configCard = new CSVConfigCard(importStatus, this);
		addCard(configCard);

		WizardCard normalizeCard = new CSVNormalizeCard(importStatus, this);
		addCard(normalizeCard);

		WizardCard infoCard = new CSVInfoCard(importStatus);
		addCard(infoCard);

		WizardCard creationCard = new CSVCreationCard(importStatus, this);
		addCard(creationCard);

		WizardCard successCard = new FinalReportCard(this);
		successCard.setEnableBackButton(false);
		addCard(successCard);

	}

	/**
	 * Rebuild of the import wizard
	 * 
	 * @param importStatus
	 */
	public ImportWizard(CSVImportStatus importStatus) {
		super("CSV import wizard");
		this.importStatus = importStatus;
		setWidth(500);
		setHeight(500);

		// UPLOADTERMINATED resumes at configuration, skipping source, upload and normalize cards;
		// CREATIONTERMINATED shows just the final report; any other state adds no cards.
		switch (importStatus.getState()) {
		case UPLOADTERMINATED:
			WizardCard configCard = new CSVConfigCard(importStatus, this);
			addCard(configCard);

			WizardCard infoCard = new CSVInfoCard(importStatus);
			addCard(infoCard);

			WizardCard creationCard = new CSVCreationCard(importStatus, this);
			addCard(creationCard);

			WizardCard successCard = new FinalReportCard(this);
			successCard.setEnableBackButton(false);
			addCard(successCard);
			break;
		case CREATIONTERMINATED:
			WizardCard successCard1 = new FinalReportCard(this);
			successCard1.setEnableBackButton(false);
			addCard(successCard1);
			break;
		default:
			break;
		}
	}

	/** Manage the escape button */
	@Override
	public boolean checkBeforeClose() {
		boolean cancel = Window
				.confirm("Are you sure to cancel this importing operation?");

		// A negative ticket id means nothing was uploaded, so there is no upload to cancel.
		if (cancel && importStatus.getTicketId() >= 0) {
			// Cancel the ticket id
			TimeSeriesPortlet.csvService.cancelUpload(
					importStatus.getTicketId(), new VoidCallback());
		}

		// The user's answer is returned as the result of the close check.
		return cancel;
	}

	public CSVImportStatus getImportStatus() {
		return importStatus;
	}
}
