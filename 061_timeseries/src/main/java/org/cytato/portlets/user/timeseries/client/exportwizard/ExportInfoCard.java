/*
 * First export step, which shows metadata about the item to export: title, description, owner,
 * creation date, size and an empty publisher field. The fields sit in a form that a fit layout
 * stretches over the card. The card only displays values, takes no input and keeps no state beyond
 * its widgets.
 */
package org.cytato.portlets.user.timeseries.client.exportwizard;

import com.google.gwt.user.client.ui.HTML;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.TextArea;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.layout.FitLayout;

import org.cytato.portlets.user.timeseries.client.tstree.model.GWTTSExportableItem;
import org.cytato.portlets.user.timeseries.client.util.Util;
import org.cytato.portlets.user.timeseries.client.wizard.WizardCard;

public class ExportInfoCard extends WizardCard {

	/**
	 * @param exportableItem
	 *            the exportable item
	 * 
	 */
	public ExportInfoCard(GWTTSExportableItem exportableItem) {
		// The item's type name goes into both the window title and the HTML intro, so the wording
		// follows whatever type the item reports.
		super("Welcome to the " + exportableItem.getTypeName() + " export wizard!", "Step 1 of 5 - Complete");
			
		Panel contentPanel = new Panel();
		// FitLayout makes the single form fill the card's content area.
		contentPanel.setLayout(new FitLayout());
		contentPanel.setBorder(false);

		FormPanel infoPanel = new FormPanel();
		infoPanel.setStyleName("wizard-simple-content");
		infoPanel.setBorder(false);
		infoPanel.setWidth("100%");
		HTML htmlContent = new HTML("<p><b>This wizard will guide you through this " + exportableItem.getTypeName() + " export:</b></p>");
		infoPanel.add(htmlContent);

		TextField title = new TextField("Title", "title", 350, "title");
		title.setValue(exportableItem.getName());		
		// Each field gets its value before it is handed to Util.setFieldUnEditable, and the other
		// fields below follow the same order.
		Util.setFieldUnEditable(title);
		infoPanel.add(title);
		
		TextArea description = new TextArea("Description", "description");
		description.setValue(exportableItem.getDescription());
		description.setWidth(350);
		description.setHeight(90);
		Util.setFieldUnEditable(description);
		infoPanel.add(description);
		
		TextField creator = new TextField("Creator", "creator", 350, "creator");
		creator.setValue(exportableItem.getOwner());
		Util.setFieldUnEditable(creator);
		infoPanel.add(creator);
				
		TextField creationDate = new TextField("Creation Date", "creationDate", 350, "creationDate");
		creationDate.setValue(exportableItem.getCreationDate());
		Util.setFieldUnEditable(creationDate);
		infoPanel.add(creationDate);
		
		TextField publisher = new TextField("Publisher", "publisher", 350, "publisher");
		// Publisher is never given a value, so it always shows empty.
		Util.setFieldUnEditable(publisher);
		infoPanel.add(publisher);
		
		TextField dimension = new TextField("Dimension", "dimension", 350, "dimension");
		// The size is a number and is turned into text for the field; a size of 120 shows as
		// "120".
		dimension.setValue(String.valueOf(exportableItem.getSize()));
		Util.setFieldUnEditable(dimension);
		infoPanel.add(dimension);
		
		contentPanel.add(infoPanel);
		
		setContent(contentPanel);
	}

	
	
}
