/*
 * Event with no fields that asks onImportOccurrences handlers to start an import. JobGridPanel
 * builds one instance per panel and fires it again on every Import CSV click.
 */
package org.cytato.portlets.user.occurrencemanagement.client.event;

import com.google.gwt.event.shared.GwtEvent;

public class ImportOccurrencesEvent extends GwtEvent<ImportOccurrencesEventHandler> {

	public static final GwtEvent.Type<ImportOccurrencesEventHandler> TYPE = new GwtEvent.Type<ImportOccurrencesEventHandler>();

	@Override
	public GwtEvent.Type<ImportOccurrencesEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(ImportOccurrencesEventHandler handler) {
		handler.onImportOccurrences(this);
	}
}
