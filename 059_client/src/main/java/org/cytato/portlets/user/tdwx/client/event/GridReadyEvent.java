/*
 * A GWT event with no payload; the shared static TYPE routes it to each GridReadyEventHandler
 * registered for that type, which receives onGridReady.
 */
package org.cytato.portlets.user.tdwx.client.event;

import com.google.gwt.event.shared.GwtEvent;

public class GridReadyEvent extends GwtEvent<GridReadyEventHandler> {

	public static final Type<GridReadyEventHandler> TYPE = new Type<GridReadyEventHandler>();

	@Override
	public Type<GridReadyEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(GridReadyEventHandler handler) {
		handler.onGridReady(this);
	}
}
