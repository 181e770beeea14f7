/*
 * A panel laid out as a border layout: a 30-pixel title strip at the north, a 30-pixel footer
 * strip at the south, and whatever setContent is given in the center between them. The button
 * methods pass through to the WizardWindow that the wizard sets with setWizardWindow, and do
 * nothing until it is set. addToWindowTitle has no such check, so it may only be called once the
 * card has been added to a wizard. setup and dispose do nothing here.
 */
package org.cytato.portlets.user.timeseries.client.wizard;

import com.google.gwt.user.client.ui.HTML;
import com.gwtext.client.core.RegionPosition;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.layout.BorderLayout;
import com.gwtext.client.widgets.layout.BorderLayoutData;

/**
 * A simple card to be shown inside a wizard.
 */
public class WizardCard extends Panel {
		
	protected WizardWindow wizardWindow;
	protected Panel titlePanel;
	protected Panel footerPanel;
	
	public WizardCard(String title, String footer) {
		this.setLayout(new BorderLayout());		
		this.setBorder(false);				
 
		// card title
		titlePanel = new Panel();
		titlePanel.setHeight(30);
		titlePanel.setBodyStyle("background-color:#C3D9FF");


		HTML titleHtml = new HTML(title);
		titleHtml.setStylePrimaryName("wizard-title");
		titlePanel.add(titleHtml);		
	
		this.add(titlePanel, new BorderLayoutData(RegionPosition.NORTH));		
		
		// card footer
		footerPanel = new Panel();				
		footerPanel.setHeight(30);		
		footerPanel.setBodyStyle("background-color:#CDEB8B");
		
		HTML footerHtml = new HTML(footer);
		footerHtml.setStylePrimaryName("wizard-footer");

		footerPanel.add(footerHtml);		
		
		this.add(footerPanel, new BorderLayoutData(RegionPosition.SOUTH));		
	}

	@Override
	public void setTitle(String title) {
		// Overrides the panel's own title. The text goes into the north strip instead, wrapped in
		// an h1 and inserted as markup, so any tags in it are rendered.
		titlePanel.setHtml("<h1>" + title + "</h1>");		
	}

	public void setFooter(String footer) {
		// As with setTitle, the footer text is inserted as HTML inside a paragraph.
		footerPanel.setHtml("<p>" + footer + "</p>");		
	}

	public  void setContent(Panel content) {
		// The center region takes the space left between the fixed-height title and footer strips.
		this.add(content, new BorderLayoutData(RegionPosition.CENTER));
	}


    /**
     * Add a GWT panel to this GWTEXT Wizard card
     */

	public  void setContent(com.google.gwt.user.client.ui.Panel content) {
		// Overload for plain GWT panels, placed in the same center region.
		this.add(content, new BorderLayoutData(RegionPosition.CENTER));		
	}
	
	public void setEnableNextButton(boolean enable) {
		if (wizardWindow != null) {
			// With no window set yet, the call is silently ignored.
			wizardWindow.setEnableNextButton(enable);
		}
	}
	
	
	/**
	 * Changes the next button text;
	 * 
	 * @param text the new text.
	 */
	public void setNextButtonText(String text) {
		if (wizardWindow != null) {
			wizardWindow.setNextButtonText(text);
		}
	}
	
	public void setEnableBackButton(boolean enable) {
		if (wizardWindow != null) {
			wizardWindow.setEnableBackButton(enable);
		}
	}	
	
	/** 
	 * Set internally by the wizard when the card is added.
	 */
	protected void setWizardWindow(WizardWindow wizardWindow) {
		this.wizardWindow = wizardWindow;
	}
	
	public void addToWindowTitle(String toAdd) {
		// Appends to the window's original title rather than its current one, so repeated calls
		// replace the suffix instead of piling it up.
		wizardWindow.setTitle(wizardWindow.getOriginalTitle() + toAdd );
	}	
		
	
	public void setup() {}
	
	
	public void dispose() {}
}
