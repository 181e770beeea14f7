package org.cytato.portlets.user.codelistmanagement.client.events;

import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.event.shared.HasHandlers;

/**
 * Implemented by sources that accept curation update handlers. The returned registration removes
 * the handler again.
 */
public interface HasCurationUpdateHandlers extends HasHandlers {
	/**
	 * Adds a curation update handler.
	 * 
	 * @param handler the handler to add
	 * @return a handler registration instance
	 */
	HandlerRegistration addCurationUpdateHandler(CurationUpdateHandler handler);
}
