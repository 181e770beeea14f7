/*
 * Callback contract: onClick receives each dispatched TreeNodeWizardMenuEvent.
 */
package org.cytato.portlets.vredefinition.client.event;

import com.google.gwt.event.shared.EventHandler;

public interface TreeNodeWizardMenuEventHandler extends EventHandler {
	void onClick(TreeNodeWizardMenuEvent event);
}
