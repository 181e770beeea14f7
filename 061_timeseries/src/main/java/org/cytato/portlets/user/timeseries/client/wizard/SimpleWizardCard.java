/*
 * A wizard card whose centre region shows the given html as markup, between the title and the
 * footer.
 */
package org.cytato.portlets.user.timeseries.client.wizard;

import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * A wizard card that only shows a text.
 */
public class SimpleWizardCard extends WizardCard {

	public SimpleWizardCard(String title, String footer, String html) {
		super(title, footer);
		VerticalPanel content = new VerticalPanel();
		content.add(new HTML(html));
		setContent(content);
	}
}
