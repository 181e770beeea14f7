/*
 * Shows the last wizard card with a fixed message that names the exported type. When the card is
 * set up, it disables Back and has the wizard turn its Next button into Finish.
 */
package org.cytato.portlets.user.timeseries.client.exportwizard;

import org.cytato.portlets.user.timeseries.client.wizard.SimpleWizardCard;

/**
 * The last card of the export wizard.
 */
public class ExportFinalReportCard extends SimpleWizardCard {

	protected ExportWizard exportWizard;

	public ExportFinalReportCard(ExportWizard exportWizard, String typeName) {
		super("Export complete!", "", "<p>The " + typeName + " has been exported in the workspace.</p>");
		this.exportWizard = exportWizard;
	}

	@Override
	public void setup() {
		setEnableBackButton(false);
		exportWizard.setNextButtonToFinish();
	}
}
