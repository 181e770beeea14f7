/*
 * Bundles the add and delete icons and the wizard stylesheet through a GWT ClientBundle, with a
 * single INSTANCE created by GWT.create as the shared point from which widget code reads them.
 */
package org.cytato.portlets.user.warmanagementwidget.client.util;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

/**
 * The Class Wizard Resources.
 *
 */
public interface WizardResources extends ClientBundle {
	
	final static WizardResources INSTANCE = GWT.create(WizardResources.class);
	
	@Source("resources/add.png")
	ImageResource add();
	
	@Source("resources/delete.png")
	ImageResource delete();
	
	@Source("resources/Wizard.css")
	WizardCss wizardCss();
}
