/*
 * A GWT event that carries a restart flag, and dispatch hands it to each registered handler's
 * onStopTimer callback.
 */
package org.cytato.portlets.user.newsfeed.client.event;

import com.google.gwt.event.shared.GwtEvent;

public class StopTimerEvent extends GwtEvent<StopTimerEventHandler> {
	/**
	 * Shared key under which handlers register, and which the event bus uses to route this event
	 * to them.
	 */
	public static com.google.gwt.event.shared.GwtEvent.Type<StopTimerEventHandler> TYPE = new Type<StopTimerEventHandler>();
	private boolean restart;
	
	public StopTimerEvent(boolean restart) {
		this.restart = restart;
	}
	
	public boolean isRestart(){
		return this.restart;
	}


	@Override
	public GwtEvent.Type<StopTimerEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(StopTimerEventHandler handler) {
		handler.onStopTimer(this);
	}
}
