package org.cytato.portlets.user.occurrencemanagement.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * The Interface DeleteResourceEventHandler.
 *
 */
public interface DeleteResourceEventHandler extends EventHandler {

	/**
	 * On delete resource.
	 *
	 * @param deleteResourceEvent the delete resource event
	 */
	void onDeleteResource(DeleteResourceEvent deleteResourceEvent);
}
