/*
 * Opens a wizard window for joining the given series with another one. It adds a welcome card, the
 * selection card and the mapping card in display order, and all of them share one UnionStatus
 * seeded with the starting series. The mapping card also receives the wizard itself so it can
 * replace the next-button command. Closing asks the user to confirm first.
 */
package org.cytato.portlets.user.timeseries.client.ts.unionwizard;

import com.google.gwt.user.client.Window;

import org.cytato.portlets.user.timeseries.client.tstree.model.GWTTS;
import org.cytato.portlets.user.timeseries.client.wizard.SimpleWizardCard;
import org.cytato.portlets.user.timeseries.client.wizard.WizardCard;
import org.cytato.portlets.user.timeseries.client.wizard.WizardWindow;

public class UnionWizard extends WizardWindow {
	
	protected UnionStatus unionStatus;
	
	public UnionWizard(GWTTS ts) {
		super("Union wizard: "+ts.getTitle());
		setWidth(500);
		setHeight(500);
		unionStatus = new UnionStatus(ts);
		
		WizardCard welcomeCard = new SimpleWizardCard("Welcome to the union wizard!",
				"Step 1 of 3 - Complete",
				"<p>This wizard will guide you through the time series union.</p>");
		addCard(welcomeCard);
		
		WizardCard configCard = new UnionSelectionCard(unionStatus);
		addCard(configCard);
		
		WizardCard mappingCard = new UnionMappingCard(this,unionStatus);
		addCard(mappingCard);
		
		
	}

	/**
	 * @return the unionStatus
	 */
	public UnionStatus getUnionStatus() {
		return unionStatus;
	}

	@Override
	public boolean checkBeforeClose() {
		// Returns the user's answer to a browser confirm dialog: true for OK, false for Cancel.
		return Window.confirm("Are you sure to cancel this union operation?");
	}
	
}
