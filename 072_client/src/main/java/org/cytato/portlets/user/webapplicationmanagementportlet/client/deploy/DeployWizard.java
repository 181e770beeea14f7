/*
 * Builds the three-step deploy wizard window, with all steps sharing one DeploySession.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.client.deploy;

import org.cytato.portlets.user.webapplicationmanagementportlet.client.wizard.WizardWindow;

/**
 * The Deploy Wizard.
 */
public class DeployWizard extends WizardWindow {

	/**
	 * Constructor.
	 */
	public DeployWizard() {
		super("Deploy Wizard");
	
		setWidth(600);
		setHeight(600);		
		setMinHeight(600);
		setMinWidth(600);
		
		// One session instance is passed to all three cards; cards are added in step order,
		// matching their Step 1, 2 and 3 subtitles.
		DeploySession session = new DeploySession();
		
		WebApplicationSelectionCard selectionCard = new WebApplicationSelectionCard(session);
		addCard(selectionCard);
		GHNSelectionCard ghnSelectionCard = new GHNSelectionCard(session);
		addCard(ghnSelectionCard);
		DeployCard deployCard = new DeployCard(session);
		addCard(deployCard);
	}
	
}
