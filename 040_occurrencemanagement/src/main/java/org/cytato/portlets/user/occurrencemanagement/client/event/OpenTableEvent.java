/*
 * Asks onOpenTable handlers to open a table by its id, with the list name as a label. JobGridPanel
 * fires it for Open table with a completed row's id and name.
 */
package org.cytato.portlets.user.occurrencemanagement.client.event;

import com.google.gwt.event.shared.GwtEvent;

public class OpenTableEvent extends GwtEvent<OpenTableEventHandler> {

	public static final GwtEvent.Type<OpenTableEventHandler> TYPE = new GwtEvent.Type<OpenTableEventHandler>();

	private String tableId;
	private String listOccurrencesName;

	public OpenTableEvent(String tableId, String listOccurrencesName) {
		this.tableId = tableId;
		this.listOccurrencesName = listOccurrencesName;
	}

	@Override
	public GwtEvent.Type<OpenTableEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(OpenTableEventHandler handler) {
		handler.onOpenTable(this);
	}

	public String getTableId() {
		return tableId;
	}

	public String getListOccurrencesName() {
		return listOccurrencesName;
	}
}
