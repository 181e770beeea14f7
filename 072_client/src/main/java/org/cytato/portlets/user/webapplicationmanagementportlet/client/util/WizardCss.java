/*
 * Binds the wizard stylesheet's wizard-title and wizard-footer class names to accessors.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.client.util;

import com.google.gwt.resources.client.CssResource;

public interface WizardCss extends CssResource {

	@ClassName("wizard-title")
	String getWizardTitle();

	@ClassName("wizard-footer")
	String getWizardFooter();
}
