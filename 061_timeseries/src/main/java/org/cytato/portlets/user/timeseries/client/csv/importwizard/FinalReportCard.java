/*
 * Last wizard step showing a fixed success message; its setup turns off Back and asks the wizard
 * to turn Next into Finish, so the user cannot return to earlier steps.
 */
package org.cytato.portlets.user.timeseries.client.csv.importwizard;

import org.cytato.portlets.user.timeseries.client.wizard.SimpleWizardCard;

public class FinalReportCard extends SimpleWizardCard {

	protected ImportWizard importWizard;

	public FinalReportCard(ImportWizard importWizard) {
		super("Creation complete!", "Step 7 of 7",
				"<p>Congratulations, the CSV has been created!</p>");
		this.importWizard = importWizard;
	}

	@Override
	public void setup() {
		setEnableBackButton(false);
		importWizard.setNextButtonToFinish();
	}

}
