/*
 * Second wizard card, whose content is rebuilt before every show into the upload panel that
 * matches the source picked on the first card.
 */
package org.cytato.portlets.user.codelistmanagement.client.csv.sdmxwizard;

import com.google.gwt.user.client.ui.HorizontalPanel;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.event.PanelListenerAdapter;

import org.cytato.portlets.user.codelistmanagement.client.csv.sdmxwizard.upload.LocalUploadPanel;
import org.cytato.portlets.user.codelistmanagement.client.csv.sdmxwizard.upload.URLUploadPanel;
import org.cytato.portlets.user.codelistmanagement.client.csv.sdmxwizard.upload.WorkspaceUploadPanel;
import org.cytato.portlets.user.codelistmanagement.client.wizard.WizardCard;

public class UploadPanelCard extends WizardCard {
	protected HorizontalPanel contentPanel = new HorizontalPanel();

	public UploadPanelCard(final SDMXImportStatus importStatus, final SDMXImportWizard importWizard) {
		super("Upload the XML file", "Step 2 of 3");
		setContent(contentPanel);
		addListener(new PanelListenerAdapter() {
			@Override
			public boolean doBeforeShow(Component component) {
				// Clearing first means that returning here after changing the source shows only
				// one panel, and that panel is built fresh.
				contentPanel.clear();
				// A new panel instance is created on each visit; an existing one is never reused.
				switch (importStatus.getSource()) {
					case LOCAL:
						LocalUploadPanel localUploadPanel = new LocalUploadPanel(UploadPanelCard.this, importWizard);
						contentPanel.add(localUploadPanel);
						break;

					case URL:
						URLUploadPanel urlUploadPanel = new URLUploadPanel(UploadPanelCard.this, importWizard);
						contentPanel.add(urlUploadPanel);
						break;

					case WORKSPACE:
						WorkspaceUploadPanel workspaceUploadPanel = new WorkspaceUploadPanel(UploadPanelCard.this, importWizard);
						contentPanel.add(workspaceUploadPanel);
						break;

					default:
						break;
				}

				// Returning true lets the show go ahead for every source, including one that
				// matches no case, which leaves the card empty.
				return true;
			}
		});
	}
}
