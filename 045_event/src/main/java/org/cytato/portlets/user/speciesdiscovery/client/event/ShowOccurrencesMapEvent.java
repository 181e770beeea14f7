package org.cytato.portlets.user.speciesdiscovery.client.event;

import com.google.gwt.event.shared.GwtEvent;

/**
 * Fired to show the occurrences of the selected rows on a map.
 */
public class ShowOccurrencesMapEvent extends GwtEvent<ShowOccurrencesMapEventHandler> {

	public static final Type<ShowOccurrencesMapEventHandler> TYPE = new Type<ShowOccurrencesMapEventHandler>();

	@Override
	public Type<ShowOccurrencesMapEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(ShowOccurrencesMapEventHandler handler) {
		handler.onShowOccurrencesMap(this);
	}
}
