/*
 * GWT event for the wizard's next action; it carries no data and only identifies its type.
 */
package org.cytato.portlets.vredefinition.client.event;

import com.google.gwt.event.shared.GwtEvent;

public class NextButtonEvent extends GwtEvent<NextButtonEventHandler> {

	/**
	 * One key shared by all instances, so registering under it receives every NextButtonEvent.
	 */
	public static Type<NextButtonEventHandler> TYPE = new Type<NextButtonEventHandler>();

	@Override
	protected void dispatch(NextButtonEventHandler handler) {
		handler.onNextButton(this);
	}

	@Override
	public Type<NextButtonEventHandler> getAssociatedType() {
		return TYPE;
	}
}
