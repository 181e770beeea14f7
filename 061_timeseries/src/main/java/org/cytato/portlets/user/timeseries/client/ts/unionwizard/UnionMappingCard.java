/*
 * Runs the last step of the union wizard. It asks the service for column configurations compatible
 * with the chosen second series and fills a vertical mapping panel with them, using both series'
 * titles and tooltips. It also replaces the wizard's next-button command, so Apply closes the
 * wizard and passes the second series id and the panel's mappings to the portlet manager. It reads
 * both series from the shared UnionStatus, which the earlier cards must have filled. dispose
 * restores the "Next" label and clears the command.
 */
package org.cytato.portlets.user.timeseries.client.ts.unionwizard;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ScrollPanel;

import java.util.ArrayList;
import java.util.HashMap;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.datagrid.DataGridUtil;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.events.TSPortletManager;
import org.cytato.portlets.user.timeseries.client.wizard.WizardCard;

public class UnionMappingCard extends WizardCard {
	protected UnionStatus unionStatus;
	protected UnionWizard unionWizard;
	protected ColumnMapPanelVertical mapPanel;

	public UnionMappingCard(UnionWizard unionWizard, UnionStatus unionStatus) {
		super("Mapping beetween Time Series", "Step 3 of 3 - Complete");
		this.unionWizard = unionWizard;
		this.unionStatus = unionStatus;
		mapPanel = new ColumnMapPanelVertical();
		ScrollPanel scroll = new ScrollPanel(mapPanel);
		setContent(scroll);
	}
	
	@Override
	public void setup() {
		// Compatible configurations are asked for using only the second series id. The map panel
		// is filled when the reply arrives; on failure it stays empty, the user is told and
		// Apply no longer starts the union.
		TimeSeriesPortlet.tsService.getCompatibleConfigurations(unionStatus.getSecondTS().getId(), new AsyncCallback<HashMap<TSColumnConfig,ArrayList<TSColumnConfig>>>() {
			
			@Override
			public void onFailure(Throwable caught) {
				Log.error("Failed retrieving TS ColumnConfigurations", caught);
				final String message = "Failed retrieving the column configurations of the time series, the union cannot be applied.";
				Window.alert(message);
				// This callback runs after setup has returned, so this assignment overrides the
				// Apply command set further down and turns Next into a repeat of the error
				// message.
				unionWizard.setNextButtonCommand(new Command() {
					
					@Override
					public void execute() {
						Window.alert(message);
					}
				});
			}
			
			@Override
			public void onSuccess(HashMap<TSColumnConfig, ArrayList<TSColumnConfig>> result) {
				// Tooltips and titles come from UnionStatus, not from the reply, so they label the
				// two sides of the mapping.
				String firsTSToolTip = DataGridUtil.getTimeSeriesToolTip(unionStatus.getFirstTS());
				String secondTSToolTip = DataGridUtil.getTimeSeriesToolTip(unionStatus.getSecondTS());
				mapPanel.setup(result, unionStatus.getFirstTS().getTitle(), firsTSToolTip, unionStatus.getSecondTS().getTitle(), secondTSToolTip);
			}
		});
		// On this card the only ways forward are Apply or closing the wizard.
		setEnableBackButton(false);
		setNextButtonText("Apply");
		unionWizard.setNextButtonCommand(new Command() {
			
			@Override
			public void execute() {
				// The wizard closes before the union request, so an exception from makeUnionTS is
				// only printed and nothing is shown to the user.
				unionWizard.close(false);
				try{
					// The mappings are read when Apply is pressed, so they reflect whatever the
					// user changed in the panel.
					TSPortletManager.getInstance().makeUnionTS(unionStatus.getSecondTS().getId(), mapPanel.getMappings());
				}catch (Exception e) {	e.printStackTrace(); }
			}
		});
		
	}

	@Override
	public void dispose() {
		// Puts back the label and removes the custom command from setup, so the Apply action does
		// not stay on the shared button.
		setNextButtonText("Next");
		unionWizard.setNextButtonCommand(null);
	}
	
}
