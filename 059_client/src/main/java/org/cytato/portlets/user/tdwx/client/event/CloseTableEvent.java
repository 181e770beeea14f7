/*
 * A GWT event with no payload; the shared static TYPE routes it to each CloseTableEventHandler
 * registered for that type, which receives onCloseTable.
 */
package org.cytato.portlets.user.tdwx.client.event;

import com.google.gwt.event.shared.GwtEvent;

public class CloseTableEvent extends GwtEvent<CloseTableEventHandler> {

	public static final Type<CloseTableEventHandler> TYPE = new Type<CloseTableEventHandler>();

	@Override
	public Type<CloseTableEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(CloseTableEventHandler handler) {
		handler.onCloseTable(this);
	}
}
