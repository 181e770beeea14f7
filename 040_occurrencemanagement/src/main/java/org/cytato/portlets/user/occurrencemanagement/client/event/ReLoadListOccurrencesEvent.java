/*
 * Asks for the list of one elaboration type to be loaded again. Every type is dispatched to the
 * same onLoadListImportedOccurrences method, so the handler reads getLoadType to tell the lists
 * apart. JobGridPanel fires it from Refresh and from refresh().
 */
package org.cytato.portlets.user.occurrencemanagement.client.event;

import com.google.gwt.event.shared.GwtEvent;

import org.cytato.portlets.user.occurrencemanagement.shared.ElaborationType;

public class ReLoadListOccurrencesEvent extends GwtEvent<ReLoadListIOccurrencesEventHandler> {

	public static final GwtEvent.Type<ReLoadListIOccurrencesEventHandler> TYPE = new GwtEvent.Type<ReLoadListIOccurrencesEventHandler>();

	private ElaborationType loadType;

	public ReLoadListOccurrencesEvent(ElaborationType loadType) {
		this.loadType = loadType;
	}

	@Override
	public GwtEvent.Type<ReLoadListIOccurrencesEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(ReLoadListIOccurrencesEventHandler handler) {
		handler.onLoadListImportedOccurrences(this);
	}

	public ElaborationType getLoadType() {
		return loadType;
	}
}
