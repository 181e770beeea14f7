/*
 * Exposes the wizard-title and wizard-footer classes of the wizard stylesheet to widget code
 * through GWT CssResource accessors.
 */
package org.cytato.portlets.user.warmanagementwidget.client.util;

import com.google.gwt.resources.client.CssResource;

/**
 * The Css Resource.
 *
 */
public interface WizardCss extends CssResource {
	
	@ClassName("wizard-title")
	String getWizardTitle();
	
	@ClassName("wizard-footer")
	String getWizardFooter();
}
