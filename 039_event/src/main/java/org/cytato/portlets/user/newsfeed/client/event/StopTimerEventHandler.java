/*
 * Callback contract for receiving StopTimerEvent instances and reading their restart flag.
 */
package org.cytato.portlets.user.newsfeed.client.event;

import com.google.gwt.event.shared.EventHandler;

public interface StopTimerEventHandler extends EventHandler {
	public void onStopTimer(StopTimerEvent event);
}
