package org.cytato.portlets.user.codelistmanagement.client.events;

import com.google.gwt.event.shared.GwtEvent;

/**
 * Event of variable removal.
 *
 *
 * @param <T> type of the removed variable.
 */
public class RemoveEvent<T> extends GwtEvent<RemoveHandler<T>> {

	/**
	 * Defines the event type
	 */
	public static Type<RemoveHandler<?>> TYPE = new Type<RemoveHandler<?>>();

	/**
	 * The removed variable
	 */
	protected T target;

	/**
	 * Fire event to notify the removal of a variable
	 * 
	 * @param source the source class
	 * @param removed the removed variable
	 */
	public static <T> void fire(HasRemoveHandlers<T> source, T removed) { 
		// TYPE is not final, and when it is null no event is fired.
		if (TYPE != null) {
			RemoveEvent<T> event = new RemoveEvent<T>(removed);
			source.fireEvent(event);
		}
	}

	public RemoveEvent(T target) {
		this.target = target;
	}

	@Override
	protected void dispatch(RemoveHandler<T> handler) {
		handler.onRemove(this); 
	}

	@Override
	public Type<RemoveHandler<T>> getAssociatedType() { 
		@SuppressWarnings({ "unchecked", "rawtypes" })
		Type<RemoveHandler<T>> type = (Type<RemoveHandler<T>>) (Type) TYPE;
		return type;
	}

	public T getTarget() {
		return target;
	}

}
