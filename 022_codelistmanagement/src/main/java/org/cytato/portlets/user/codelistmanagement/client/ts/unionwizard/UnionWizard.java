/*
 * Builds a 500 by 500 wizard window with a welcome card, a selection card and a mapping card that
 * share one UnionStatus seeded with the first time series. The cards are added in this order, so
 * the selection card fills in the second series before the mapping card reads it.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.unionwizard;

import com.google.gwt.user.client.Window;

import org.cytato.portlets.user.codelistmanagement.client.data.GWTCodeList;
import org.cytato.portlets.user.codelistmanagement.client.wizard.SimpleWizardCard;
import org.cytato.portlets.user.codelistmanagement.client.wizard.WizardCard;
import org.cytato.portlets.user.codelistmanagement.client.wizard.WizardWindow;

public class UnionWizard extends WizardWindow{
	
	protected UnionStatus unionStatus;
	
	/**
	 * @param ts the first time series of the union
	 */
	public UnionWizard(GWTCodeList ts) {
		super("Union wizard: "+ts.getName());
		
		setWidth(500);
		setHeight(500);
		
		
		unionStatus = new UnionStatus(ts);
		
		WizardCard welcomeCard = new SimpleWizardCard("Welcome to the union wizard!", "Step 1 of 3 - Complete",
				"<p>This wizard will guide you through the time series union.</p>");
		addCard(welcomeCard);
		
		WizardCard configCard = new UnionSelectionCard(unionStatus);
		addCard(configCard);

		// mapping
		WizardCard mappingCard = new UnionMappingCard(this,unionStatus);
		addCard(mappingCard);

	}

	public UnionStatus getUnionStatus(){
		return unionStatus;
	}
	
	@Override
	public boolean checkBeforeClose() {
		// Returns the user's answer to the browser confirmation dialog: true only when the user
		// presses OK.
		return Window.confirm("Are you sure to cancel this union operation?");
	}

}
