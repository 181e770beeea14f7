/*
 * An event with no data; handlers registered under TYPE receive it through onClick(this).
 */
package org.cytato.portlets.vredefinition.client.event;

import com.google.gwt.event.shared.GwtEvent;

public class TreeNodeWizardMenuEvent extends GwtEvent<TreeNodeWizardMenuEventHandler> {

	/**
	 * A single shared key that handlers register under.
	 */
	public static Type<TreeNodeWizardMenuEventHandler> TYPE = new Type<TreeNodeWizardMenuEventHandler>();

	@Override
	protected void dispatch(TreeNodeWizardMenuEventHandler handler) {
		handler.onClick(this);
	}

	@Override
	public Type<TreeNodeWizardMenuEventHandler> getAssociatedType() {
		return TYPE;
	}
}
