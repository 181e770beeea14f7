/*
 * Last wizard card, showing how the columns of the first and second time series map onto each
 * other. On setup it asks the service for column configurations compatible with the second series,
 * and when the reply arrives it fills a vertical map panel labelled with both series' names and
 * tooltips. It also turns Next into an Apply button that closes the wizard, and dispose undoes
 * that.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.unionwizard;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ScrollPanel;

import java.util.ArrayList;
import java.util.HashMap;

import org.cytato.portlets.user.codelistmanagement.client.CodeListManagementPortlet;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.DataGridUtil;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.codelistmanagement.client.wizard.WizardCard;

public class UnionMappingCard extends WizardCard{

	protected UnionStatus unionStatus;
	protected UnionWizard unionWizard;
	protected ColumnMapPanelVertical mapPanel;
	
	/**
	 * @param unionWizard
	 * @param unionStatus
	 */
	public UnionMappingCard(UnionWizard unionWizard, UnionStatus unionStatus) {
		super("Mapping beetween Time Series", "Step 3 of 3 - Complete");
		
		this.unionWizard=unionWizard;
		this.unionStatus=unionStatus;
		
		mapPanel = new ColumnMapPanelVertical();
		ScrollPanel scroll = new ScrollPanel(mapPanel);
		
		setContent(scroll);
	
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setup() {
		
		// Needs setSecondTS to have run on the selection card, since UnionStatus starts with only
		// the first series set; on failure the error is only logged and the panel stays empty.
		CodeListManagementPortlet.tsService.getCompatibleConfigurations(unionStatus.getSecondTS().getId(), new AsyncCallback<HashMap<TSColumnConfig, ArrayList<TSColumnConfig>>>(){

			@Override
			public void onFailure(Throwable caught) {
				Log.error("Failed retrieving TS ColumnConfigurations", caught);
				
			}

			@Override
			public void onSuccess(
					final HashMap<TSColumnConfig, ArrayList<TSColumnConfig>> result) {
				
				String firsTSToolTip=DataGridUtil.getCodeListToolTip(unionStatus.getFirstTS());
				String secondTSToolTip=DataGridUtil.getCodeListToolTip(unionStatus.getSecondTS());
				
				mapPanel.setup(result, unionStatus.getFirstTS().getName(), firsTSToolTip, unionStatus.getSecondTS().getName(), secondTSToolTip);
			}
		});
		
		// These button changes run at once, before the asynchronous reply, so Apply can be pressed
		// while the map panel is still loading.
		setEnableBackButton(false);
		setNextButtonText("Apply");
		
		unionWizard.setNextButtonCommand(new Command(){

			@Override
			public void execute() {
				unionWizard.close(false);
			}

		});	
		
	}
	/** {@inheritDoc} */
	@Override
	public void dispose(){
		
		setNextButtonText("Next");
		unionWizard.setNextButtonCommand(null);
	}


}
