package org.cytato.portlets.user.codelistmanagement.client.events;

import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.event.shared.HasHandlers;

/** 
 * Interface for firing remove variable events.
 * 
 *
 * @param <T> type of the removed variable.
 */
public interface HasRemoveHandlers<T> extends HasHandlers {
		
	/**
	 * Adds a remove handler.
	 * 
	 * @param handler the handler to add
	 * @return a handler registration instance
	 */
	HandlerRegistration addRemoveHandler(RemoveHandler<T> handler);	
}
