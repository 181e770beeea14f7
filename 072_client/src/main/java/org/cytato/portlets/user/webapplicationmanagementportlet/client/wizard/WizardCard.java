package org.cytato.portlets.user.webapplicationmanagementportlet.client.wizard;

import com.extjs.gxt.ui.client.Style.LayoutRegion;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;

import org.cytato.portlets.user.webapplicationmanagementportlet.client.util.WizardResources;

/**
 * A card of a wizard: a title above, a footer below and the content between them.
 */
public class WizardCard extends LayoutContainer {

	/** Null until WizardWindow.addCard links the card. */
	protected WizardWindow wizardWindow;

	public WizardCard(String title, String footer) {
		WizardResources.INSTANCE.wizardCss().ensureInjected();
		setLayout(new BorderLayout());
		Html titleHtml = new Html(title);
		titleHtml.addStyleName(WizardResources.INSTANCE.wizardCss().getWizardTitle());
		add(titleHtml, new BorderLayoutData(LayoutRegion.NORTH, 30));
		Html footerHtml = new Html(footer);
		footerHtml.addStyleName(WizardResources.INSTANCE.wizardCss().getWizardFooter());
		add(footerHtml, new BorderLayoutData(LayoutRegion.SOUTH, 30));
	}

	public void setContent(ContentPanel content) {
		add(content, new BorderLayoutData(LayoutRegion.CENTER));
	}

	public void setEnableNextButton(boolean enable) {
		if (wizardWindow != null)
			wizardWindow.setEnableNextButton(enable);
	}

	public void setEnableBackButton(boolean enable) {
		if (wizardWindow != null)
			wizardWindow.setEnableBackButton(enable);
	}

	public void setNextButtonText(String text) {
		if (wizardWindow != null)
			wizardWindow.setNextButtonText(text);
	}

	protected void setWizardWindow(WizardWindow wizardWindow) {
		this.wizardWindow = wizardWindow;
	}

	/** Called each time the card is entered. */
	public void setup() {
	}

	/** Called each time the card is left. */
	public void dispose() {
	}
}
