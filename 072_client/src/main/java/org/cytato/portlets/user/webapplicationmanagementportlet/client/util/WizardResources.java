/*
 * Client bundle for the wizard. Its single shared INSTANCE, created with GWT.create, supplies the
 * Wizard.css styles as WizardCss and the add and delete images, all loaded from the util resources
 * folder.
 */
package org.cytato.portlets.user.webapplicationmanagementportlet.client.util;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

public interface WizardResources extends ClientBundle {

	WizardResources INSTANCE = GWT.create(WizardResources.class);

	@Source("org/cytato/portlets/user/webapplicationmanagementportlet/client/util/resources/Wizard.css")
	WizardCss wizardCss();

	@Source("org/cytato/portlets/user/webapplicationmanagementportlet/client/util/resources/add.png")
	ImageResource add();

	@Source("org/cytato/portlets/user/webapplicationmanagementportlet/client/util/resources/delete.png")
	ImageResource delete();
}
