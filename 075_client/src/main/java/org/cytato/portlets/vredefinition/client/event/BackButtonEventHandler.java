/*
 * Callback contract: onBackButton runs once for each dispatched BackButtonEvent.
 */
package org.cytato.portlets.vredefinition.client.event;

import com.google.gwt.event.shared.EventHandler;

public interface BackButtonEventHandler extends EventHandler {
	void onBackButton(BackButtonEvent event);
}
