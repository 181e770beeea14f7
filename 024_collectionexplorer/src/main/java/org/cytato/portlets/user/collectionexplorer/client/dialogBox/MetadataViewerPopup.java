/*
 * Shows one metadata element in a dialog with two tabs: the formatted XML rendered as HTML and the
 * raw XML as plain text. Both tabs get the size passed in, and the Close button hides the dialog.
 */
package org.cytato.portlets.user.collectionexplorer.client.dialogBox;

import org.cytato.portlets.user.collectionexplorer.client.model.MetadataDescriptor;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.TabPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

/** Shows a metadata element, formatted and as raw XML. */
public class MetadataViewerPopup extends DialogBox {

	public MetadataViewerPopup(MetadataDescriptor metadata, int width, int height) {
		// Auto-hide: a click outside the dialog also closes it.
		super(true);
		setText("Metadata: " + metadata.getFormat() + " - " + metadata.getLanguage());
		TabPanel tabs = new TabPanel();
		// The formatted XML is inserted as HTML markup, unlike the raw tab.
		ScrollPanel formatted = new ScrollPanel(new HTML(metadata.getFormattedXML()));
		formatted.setPixelSize(width, height);
		Label rawText = new Label(metadata.getContent());
		// pre-wrap keeps the raw XML's line breaks and indentation while still wrapping long lines
		// inside the fixed width.
		rawText.getElement().getStyle().setProperty("whiteSpace", "pre-wrap");
		ScrollPanel raw = new ScrollPanel(rawText);
		raw.setPixelSize(width, height);
		tabs.add(formatted, "Formatted");
		tabs.add(raw, "Raw");
		// The Formatted tab is shown first.
		tabs.selectTab(0);
		Button close = new Button("Close", new ClickHandler() {
			public void onClick(ClickEvent event) {
				hide();
			}
		});
		VerticalPanel all = new VerticalPanel();
		all.add(tabs);
		all.add(close);
		setWidget(all);
	}
}
