/*
 * A GWT event with no payload; the shared static TYPE routes it to each TableReadyEventHandler
 * registered for that type, which receives onTableReady.
 */
package org.cytato.portlets.user.tdwx.client.event;

import com.google.gwt.event.shared.GwtEvent;

public class TableReadyEvent extends GwtEvent<TableReadyEventHandler> {

	public static final Type<TableReadyEventHandler> TYPE = new Type<TableReadyEventHandler>();

	@Override
	public Type<TableReadyEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(TableReadyEventHandler handler) {
		handler.onTableReady(this);
	}
}
