package org.cytato.portlets.user.occurrencemanagement.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * The Interface SaveResourceEventHandler.
 *
 */
public interface SaveResourceEventHandler extends EventHandler{

	/**
	 * On save resource.
	 *
	 * @param saveResourceEvent the save resource event
	 */
	void onSaveResource(SaveResourceEvent saveResourceEvent);
}
