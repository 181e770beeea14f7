/*
 * Builds a wizard step with one text box for the address of the file to import. It keeps the
 * wizard's import status and the card's Next button in step with what is typed. Each key release
 * trims the text, stores it as the file URL, and enables Next only when the result is not empty.
 * The box starts from any URL already held in the status.
 */
package org.cytato.portlets.user.codelistmanagement.client.csv.sdmxwizard.upload;

import org.cytato.portlets.user.codelistmanagement.client.csv.sdmxwizard.SDMXImportWizard;
import org.cytato.portlets.user.codelistmanagement.client.wizard.WizardCard;

import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * Takes the URL of an SDMX file; Next is enabled while the URL is not empty.
 */
public class URLUploadPanel extends Composite {

	public URLUploadPanel(final WizardCard card, final SDMXImportWizard importWizard) {
		VerticalPanel panel = new VerticalPanel();
		panel.setSpacing(2);
		panel.setWidth("100%");
		panel.add(new HTML("<b>URL of the SDMX file to import:</b>"));
		final TextBox url = new TextBox();
		url.setWidth("100%");
		// A null URL in the status shows as an empty box, so returning to this step redisplays an
		// address entered earlier.
		url.setText(importWizard.getImportStatus().getFileUrl() == null ? "" : importWizard.getImportStatus().getFileUrl());
		url.addKeyUpHandler(new KeyUpHandler() {
			public void onKeyUp(KeyUpEvent event) {
				String value = url.getText().trim();
				// The trimmed value is stored even when it is empty, so clearing the box also sets
				// the status URL to an empty string.
				importWizard.getImportStatus().setFileUrl(value);
				card.setEnableNextButton(!value.isEmpty());
			}
		});
		panel.add(url);
		initWidget(panel);
		// This runs once at construction so Next matches the prefilled text before any key is
		// pressed; a restored URL enables it at once.
		card.setEnableNextButton(!url.getText().trim().isEmpty());
	}
}
