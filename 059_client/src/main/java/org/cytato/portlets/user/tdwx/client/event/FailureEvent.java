/*
 * A GWT event with no payload; the shared static TYPE routes it to each FailureEventHandler
 * registered for that type, which receives onFailure.
 */
package org.cytato.portlets.user.tdwx.client.event;

import com.google.gwt.event.shared.GwtEvent;

public class FailureEvent extends GwtEvent<FailureEventHandler> {

	public static final Type<FailureEventHandler> TYPE = new Type<FailureEventHandler>();

	@Override
	public Type<FailureEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(FailureEventHandler handler) {
		handler.onFailure(this);
	}
}
