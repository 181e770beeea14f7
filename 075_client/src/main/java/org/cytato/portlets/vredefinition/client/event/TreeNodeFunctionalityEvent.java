/*
 * An event with no data; handlers registered under TYPE receive it through onClick(this).
 */
package org.cytato.portlets.vredefinition.client.event;

import com.google.gwt.event.shared.GwtEvent;

public class TreeNodeFunctionalityEvent extends GwtEvent<TreeNodeFunctionalityEventHandler> {

	/**
	 * A single shared key that handlers register under.
	 */
	public static Type<TreeNodeFunctionalityEventHandler> TYPE = new Type<TreeNodeFunctionalityEventHandler>();

	@Override
	protected void dispatch(TreeNodeFunctionalityEventHandler handler) {
		handler.onClick(this);
	}

	@Override
	public Type<TreeNodeFunctionalityEventHandler> getAssociatedType() {
		return TYPE;
	}
}
