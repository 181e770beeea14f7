/*
 * Callback contract: onNextButton runs once for each dispatched NextButtonEvent.
 */
package org.cytato.portlets.vredefinition.client.event;

import com.google.gwt.event.shared.EventHandler;

public interface NextButtonEventHandler extends EventHandler {
	void onNextButton(NextButtonEvent event);
}
