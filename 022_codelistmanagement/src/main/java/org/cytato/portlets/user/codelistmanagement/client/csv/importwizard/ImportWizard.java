package org.cytato.portlets.user.codelistmanagement.client.csv.importwizard;

import com.google.gwt.user.client.Window;

import org.cytato.portlets.user.codelistmanagement.client.CodeListManagementPortlet;
import org.cytato.portlets.user.codelistmanagement.client.util.VoidCallback;
import org.cytato.portlets.user.codelistmanagement.client.wizard.WizardCard;
import org.cytato.portlets.user.codelistmanagement.client.wizard.WizardWindow;

/**
 * 
 * The import wizard window.
 *
 */
public class ImportWizard extends WizardWindow {

	protected CSVImportStatus importStatus;
	
	/**
	 * The standard constructor that create the wizard.
	 */
	public ImportWizard(){
		super("CSV import wizard");
		
		this.setBorder(false);
		this.setModal(true);
		this.setWidth(500);
		this.setHeight(500);
		
		// One status object is shared by every card, so values set on one card are seen by the
		// later ones.
		importStatus = new CSVImportStatus();
		importStatus.setSource(CSVSource.LOCAL);
		
		// the card where the user select the file to upload
		WizardCard uploadCard = new UploadPanelCard(importStatus, this);
		this.addCard(uploadCard);
		
		// the card where the user set configuration options
		WizardCard configCard = new CSVConfigCard(importStatus, this);
		this.addCard(configCard);
		
		// the card where the user set the name and the description of the file
		WizardCard infoCard = new CSVInfoCard(importStatus);
		this.addCard(infoCard);
		
		// the card that show the creation progress
		WizardCard creationCard = new CSVCreationCard(importStatus, this);
		this.addCard(creationCard);
		
		// the card with the simple success message
		WizardCard successCard = new FinalReportCard(this);
		successCard.setEnableBackButton(false);
		this.addCard(successCard);
	}
	
	/**
	 * The constructor used to resume the import process at a certain point.
	 * 
	 * @param importStatus
	 */
	public ImportWizard(CSVImportStatus importStatus) {
		// Resuming adds only the cards the saved state still needs. UPLOADTERMINATED restarts at
		// configuration, CREATIONTERMINATED shows only the final card, and UNDERCREATION or any
		// other state adds no cards.
		super("CSV import wizard");
		this.importStatus = importStatus;
		
		this.setWidth(500);
		this.setHeight(500);
		
		switch (importStatus.getState()) {
			case UPLOADTERMINATED:
				// restart from the configuration import phase
				WizardCard configCard = new CSVConfigCard(importStatus, this);
				this.addCard(configCard);
				
				// the card where the user set the name and the description of the file
				WizardCard infoCard = new CSVInfoCard(importStatus);
				this.addCard(infoCard);
				
				WizardCard creationCard = new CSVCreationCard(importStatus, this);
				this.addCard(creationCard);
				
				// the card with the simple success message
				WizardCard successCard = new FinalReportCard(this);
				successCard.setEnableBackButton(false);
				this.addCard(successCard);
				
				break;
			case CREATIONTERMINATED:
				// the final card with the success message
				WizardCard card = new FinalReportCard(this);
				card.setEnableBackButton(false);
				this.addCard(card);
			// CREATIONTERMINATED falls through to this break.
			case UNDERCREATION:
				break;
	
			default:
				break;
		}

	}

	
	/* (non-Javadoc)
	 * @see org.cytato.portlets.user.codelistmanagement.client.wizard.WizardWindow#checkBeforeClose()
	 */
	@Override
	public boolean checkBeforeClose() {
		// The server is asked to cancel only when a ticket id has been assigned, and no result is
		// awaited before closing.
		boolean cancel = Window.confirm("Are you sure to cancel this importing operation?");
		if (cancel && (importStatus.getTicketId()>=0)) 
			CodeListManagementPortlet.csvService.cancelUpload(importStatus.getTicketId(), new VoidCallback());
		return cancel;
	}
	
	public CSVImportStatus getImportStatus() {
		return importStatus;
	}

}
