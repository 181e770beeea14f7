/*
 * Carries no data. Firing it on an event bus calls onActiveCkeckAllRow on each handler registered
 * under the shared TYPE, which is both the registration key and what getAssociatedType returns.
 */
package org.cytato.portlets.user.speciesdiscovery.client.event;

import com.google.gwt.event.shared.GwtEvent;

/**
 * Fired to activate the button that checks all the rows.
 */
public class ActiveButtonCheckAllRowEvent extends GwtEvent<ActiveButtonCheckAllRowEventHandler> {

	public static final Type<ActiveButtonCheckAllRowEventHandler> TYPE = new Type<ActiveButtonCheckAllRowEventHandler>();

	@Override
	public Type<ActiveButtonCheckAllRowEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(ActiveButtonCheckAllRowEventHandler handler) {
		handler.onActiveCkeckAllRow(this);
	}
}
