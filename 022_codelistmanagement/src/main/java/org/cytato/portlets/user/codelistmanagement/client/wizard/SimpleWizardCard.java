/*
 * A wizard card whose content is a borderless panel holding the given HTML, styled with
 * wizard-simple-content; WizardCard receives the title and footer.
 */
package org.cytato.portlets.user.codelistmanagement.client.wizard;

import com.google.gwt.user.client.ui.HTML;
import com.gwtext.client.widgets.Panel;

/**
 * A wizard card that shows a message.
 */
public class SimpleWizardCard extends WizardCard {

	public SimpleWizardCard(String title, String footer, String htmlContent) {
		super(title, footer);
		Panel content = new Panel();
		content.setBorder(false);
		HTML html = new HTML(htmlContent);
		html.setStyleName("wizard-simple-content");
		content.add(html);
		setContent(content);
	}
}
