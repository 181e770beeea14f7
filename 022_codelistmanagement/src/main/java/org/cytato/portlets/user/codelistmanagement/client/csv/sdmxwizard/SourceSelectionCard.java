/*
 * First wizard card, where the user picks a local file or a URL as the source of the SDMX XML. The
 * choice is written straight into the shared status.
 */
package org.cytato.portlets.user.codelistmanagement.client.csv.sdmxwizard;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.SimpleRadioButton;
import com.google.gwt.user.client.ui.VerticalPanel;

import org.cytato.portlets.user.codelistmanagement.client.wizard.WizardCard;

public class SourceSelectionCard extends WizardCard {
	public SourceSelectionCard(final SDMXImportStatus importStatus) {
		super("SDMX source selection", "Step 1 of 3");

		VerticalPanel sourceSelectionPanel = new VerticalPanel();
		sourceSelectionPanel.setSpacing(4);
		sourceSelectionPanel.setWidth("100%");
		sourceSelectionPanel.setHeight("100%");

		HorizontalPanel localSourcePanel = new HorizontalPanel();
		localSourcePanel.setSpacing(2);
		// Both buttons share the group name "source", so checking one unchecks the other.
		final SimpleRadioButton localRadioButton = new SimpleRadioButton("source");
		// Checked at start to match the status default of LOCAL, so a user who clicks nothing gets
		// the local source.
		localRadioButton.setValue(true);
		localRadioButton.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// The source is set only when the clicked button ends up checked.
				if (localRadioButton.getValue())
					importStatus.setSource(SDMXSource.LOCAL);
			}
		});

		localSourcePanel.add(localRadioButton);
		HTML localSourceDescription = new HTML();
		localSourceDescription.setHTML("<b>Local source</b><br><p>Select this source if you want to upload the XML file from your computer.</p>");
		localSourcePanel.add(localSourceDescription);

		HorizontalPanel urlSourcePanel = new HorizontalPanel();
		urlSourcePanel.setSpacing(2);
		final SimpleRadioButton urlRadioButton = new SimpleRadioButton("source");
		urlRadioButton.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				if (urlRadioButton.getValue())
					importStatus.setSource(SDMXSource.URL);
			}
		});
		urlSourcePanel.add(urlRadioButton);
		HTML urlSourceDescription = new HTML();
		urlSourceDescription.setHTML("<b>URL source</b><br><p>Select this source if you want to retrieve the XML data from an URL.</p>");
		urlSourcePanel.add(urlSourceDescription);

		// Only LOCAL and URL are offered here. WORKSPACE is handled by the later cards but cannot
		// be picked on this card.
		sourceSelectionPanel.add(localSourcePanel);
		sourceSelectionPanel.add(urlSourcePanel);


		setContent(sourceSelectionPanel);
	}
}
