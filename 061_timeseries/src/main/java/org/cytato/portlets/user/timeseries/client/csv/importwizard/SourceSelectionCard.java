/*
 * Builds the first import wizard step: three radio buttons in one group, for local file, URL and
 * workspace, each beside an HTML description. Clicking a button writes its CSVSource into the
 * CSVImportStatus passed in. Local is drawn checked, but until a click the status keeps whatever
 * source it held before.
 */
package org.cytato.portlets.user.timeseries.client.csv.importwizard;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.SimpleRadioButton;
import com.google.gwt.user.client.ui.VerticalPanel;

import org.cytato.portlets.user.timeseries.client.wizard.WizardCard;

/**
 * First wizard step: choose where the CSV comes from. The choice is written into the shared
 * CSVImportStatus.
 */
public class SourceSelectionCard extends WizardCard {
	
	/**
	 * All the work happens here. The card overrides neither setup nor dispose, so the status
	 * changes only through the three click handlers.
	 */
	public SourceSelectionCard(final CSVImportStatus importStatus) {
		super("CSV source selection", "Step 1 of 7");
		VerticalPanel sourceSelectionPanel=new VerticalPanel();
		sourceSelectionPanel.setSpacing(4);
		sourceSelectionPanel.setWidth("100%");
		sourceSelectionPanel.setHeight("100%");
		
		// Each source row places a radio button beside its description.
		HorizontalPanel localSourcePanel=new HorizontalPanel();
		localSourcePanel.setSpacing(2);
		// All buttons share the group name "source", so only one can be checked at a time.
		final SimpleRadioButton localRadioButton = new SimpleRadioButton("source");
		// Local starts checked, but importStatus is updated only from click handlers.
		localRadioButton.setValue(true);
		localRadioButton.addClickHandler(new ClickHandler() {
			
			public void onClick(ClickEvent event) {
				// Each handler writes the source only when its own button ends up checked.
				if(localRadioButton.getValue()) importStatus.setSource(CSVSource.LOCAL);
			}
		});
		localSourcePanel.add(localRadioButton);
		HTML localSourceDescription=new HTML();
		localSourceDescription.setHTML("<b>Local source</b><br><p>Select this source if you want to upload the CSV file from your computer.</p>");
		localSourcePanel.add(localSourceDescription);
		
		HorizontalPanel urlSourcePanel=new HorizontalPanel();
		urlSourcePanel.setSpacing(2);
		// Neither this button nor the workspace one gets setValue, so only local starts checked.
		final SimpleRadioButton urlRadioButton = new SimpleRadioButton("source");
		urlRadioButton.addClickHandler(new ClickHandler() {
			
			public void onClick(ClickEvent event) {
				if(urlRadioButton.getValue()) importStatus.setSource(CSVSource.URL);
			}
		});
		urlSourcePanel.add(urlRadioButton);
		HTML urlSourceDescription=new HTML();
		urlSourceDescription.setHTML("<b>URL source</b><br><p>Select this source if you want to retrieve the CSV data from an URL.</p>");
		urlSourcePanel.add(urlSourceDescription);
		
		HorizontalPanel workspaceSourcePanel=new HorizontalPanel();
		workspaceSourcePanel.setSpacing(2);
		final SimpleRadioButton workspaceRadioButton = new SimpleRadioButton("source");
		workspaceRadioButton.addClickHandler(new ClickHandler() {
			
			public void onClick(ClickEvent event) {
				if(workspaceRadioButton.getValue()) importStatus.setSource(CSVSource.WORKSPACE);
			}
		});
		workspaceSourcePanel.add(workspaceRadioButton);
		HTML workspaceSourceDescription=new HTML();
		workspaceSourceDescription.setHTML("<b>Workspace source</b><br><p>Select this source if you want to retrieve the CSV data from your workspace.</p>");
		workspaceSourcePanel.add(workspaceSourceDescription);
		
		// The order of these calls sets the on-screen order: local, URL, workspace.
		sourceSelectionPanel.add(localSourcePanel);
		sourceSelectionPanel.add(urlSourcePanel);
		sourceSelectionPanel.add(workspaceSourcePanel);
		setContent(sourceSelectionPanel);
	}

}
