/*
 * An event with no payload. Each instance is matched to handlers through the single static TYPE,
 * and dispatch calls onLoadListOccurrencesFromStore. Handlers must therefore find everything they
 * need outside the event.
 */
package org.cytato.portlets.user.occurrencemanagement.client.event;

import com.google.gwt.event.shared.GwtEvent;

/**
 * The Class LoadListOccurrencesFromStoreEvent.
 *
 */
public class LoadListOccurrencesFromStoreEvent extends GwtEvent<LoadListOccurrencesFromStoreEventHandler>{

	/** The Constant TYPE. */
	public static final GwtEvent.Type<LoadListOccurrencesFromStoreEventHandler> TYPE = new GwtEvent.Type<LoadListOccurrencesFromStoreEventHandler>();


	/* (non-Javadoc)
	 * @see com.google.gwt.event.shared.GwtEvent#getAssociatedType()
	 */
	@Override
	public GwtEvent.Type<LoadListOccurrencesFromStoreEventHandler> getAssociatedType() {
		
		return TYPE;
	}

	/* (non-Javadoc)
	 * @see com.google.gwt.event.shared.GwtEvent#dispatch(com.google.gwt.event.shared.EventHandler)
	 */
	@Override
	protected void dispatch(LoadListOccurrencesFromStoreEventHandler handler) {
		
		// Each handler receives this event itself, which carries no fields.
		handler.onLoadListOccurrencesFromStore(this);
	}
}
