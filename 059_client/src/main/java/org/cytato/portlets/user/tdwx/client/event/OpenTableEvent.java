/*
 * A GWT event with no payload; the shared static TYPE routes it to each OpenTableEventHandler
 * registered for that type, which receives onOpenTable.
 */
package org.cytato.portlets.user.tdwx.client.event;

import com.google.gwt.event.shared.GwtEvent;

public class OpenTableEvent extends GwtEvent<OpenTableEventHandler> {

	public static final Type<OpenTableEventHandler> TYPE = new Type<OpenTableEventHandler>();

	@Override
	public Type<OpenTableEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(OpenTableEventHandler handler) {
		handler.onOpenTable(this);
	}
}
