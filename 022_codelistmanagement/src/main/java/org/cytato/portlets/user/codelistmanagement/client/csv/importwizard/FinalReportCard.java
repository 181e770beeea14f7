/*
 * Last wizard card, showing a fixed success message. Its setup disables Back and asks the wizard
 * to turn Next into a finish button.
 */
package org.cytato.portlets.user.codelistmanagement.client.csv.importwizard;

import org.cytato.portlets.user.codelistmanagement.client.wizard.SimpleWizardCard;

/**
 * 
 * A simple card with a title and a message
 *
 */
public class FinalReportCard extends SimpleWizardCard {

	protected ImportWizard importWizard;
	
	public FinalReportCard(ImportWizard importWizard) {
		super("Creation complete!", "Step 5 of 5", "<p>Congratulations, the CSV has been created!</p>");
		this.importWizard = importWizard;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setup() {
		this.setEnableBackButton(false);
		importWizard.setNextButtonToFinish();
	}

}
