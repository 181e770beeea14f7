/*
 * Final export wizard card that reports the export as done and names the exported type in its
 * message. Its setup disables Back and asks the wizard to turn Next into a Finish button.
 */
package org.cytato.portlets.user.codelistmanagement.client.exportwizard;

import org.cytato.portlets.user.codelistmanagement.client.wizard.SimpleWizardCard;

/**
 * The last card of the export wizard: the export is done.
 */
public class ExportFinalReportCard extends SimpleWizardCard {

	protected ExportWizard exportWizard;

	public ExportFinalReportCard(ExportWizard exportWizard, String typeName) {
		super("Export complete!", "Step 5 of 5", "<p>Congratulations, the " + typeName + " has been exported into your workspace!</p>");
		this.exportWizard = exportWizard;
	}

	@Override
	public void setup() {
		setEnableBackButton(false);
		exportWizard.setNextButtonToFinish();
	}
}
