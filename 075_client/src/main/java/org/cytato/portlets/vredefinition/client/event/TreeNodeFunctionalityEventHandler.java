/*
 * Callback contract: onClick receives each dispatched TreeNodeFunctionalityEvent.
 */
package org.cytato.portlets.vredefinition.client.event;

import com.google.gwt.event.shared.EventHandler;

public interface TreeNodeFunctionalityEventHandler extends EventHandler {
	void onClick(TreeNodeFunctionalityEvent event);
}
