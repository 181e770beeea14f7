/*
 * First import step, which shows an upload panel chosen by the source in the import status. Each
 * time the card is about to show, its content is rebuilt for LOCAL, WORKSPACE or URL; any other
 * source leaves it empty.
 */
package org.cytato.portlets.user.timeseries.client.csv.importwizard;

import com.google.gwt.user.client.ui.HorizontalPanel;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.event.PanelListenerAdapter;

import org.cytato.portlets.user.timeseries.client.wizard.WizardCard;

public class UploadPanelCard	 extends WizardCard {
	
	protected HorizontalPanel contentPanel=new HorizontalPanel();
	
	public UploadPanelCard(final CSVImportStatus importStatus, final ImportWizard importWizard) {
		super("Upload the csv file", "Step 1 of 5");
		setContent(contentPanel);
		addListener(new PanelListenerAdapter(){
			public boolean doBeforeShow(Component component) {
				// Clearing first means that coming back to the card replaces the earlier panel
				// instead of stacking a second one beside it.
				contentPanel.clear();
				switch (importStatus.getSource()) {
				case LOCAL:
					LocalUploadPanel localUploadPanel=new LocalUploadPanel(UploadPanelCard.this, importWizard);
					contentPanel.add(localUploadPanel);
					break;
				case WORKSPACE:
					WorkspaceUploadPanel workspaceUploadPanel=new WorkspaceUploadPanel(UploadPanelCard.this, importWizard);
					contentPanel.add(workspaceUploadPanel);
					break;
				case URL:
					URLUploadPanel urlUploadPanel=new URLUploadPanel(UploadPanelCard.this, importWizard);
					contentPanel.add(urlUploadPanel);
					break;
				default:
					break;
				}
				// Returning true lets the show go ahead in every case, even when no panel was
				// added.
				return true;
				}
		});
	}
	
}
