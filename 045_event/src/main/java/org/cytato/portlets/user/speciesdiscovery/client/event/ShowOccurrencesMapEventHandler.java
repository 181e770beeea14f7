/*
 * Callback contract a GWT listener implements so that onShowOccurrencesMap receives a
 * ShowOccurrencesMapEvent.
 */
package org.cytato.portlets.user.speciesdiscovery.client.event;

import com.google.gwt.event.shared.EventHandler;

public interface ShowOccurrencesMapEventHandler extends EventHandler{
	void onShowOccurrencesMap(ShowOccurrencesMapEvent event);
}
