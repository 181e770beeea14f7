/*
 * GWT event fired for the wizard's back action, delivered to BackButtonEventHandler instances
 * registered under TYPE.
 */
package org.cytato.portlets.vredefinition.client.event;

import com.google.gwt.event.shared.GwtEvent;

public class BackButtonEvent extends GwtEvent<BackButtonEventHandler> {

	public static Type<BackButtonEventHandler> TYPE = new Type<BackButtonEventHandler>();

	@Override
	protected void dispatch(BackButtonEventHandler handler) {
		// Writes a line to standard output each time a handler is called.
		System.out.println("Dispatch event");
		handler.onBackButton(this);
	}

	@Override
	public Type<BackButtonEventHandler> getAssociatedType() {
		return TYPE;
	}

}
