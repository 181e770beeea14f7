package org.cytato.portlets.user.workspace.lighttree.client.event;

import com.google.gwt.event.shared.GwtEvent;

/**
 * Fired when the name typed in the save panel changes: the name and whether it is usable (not empty).
 */
public class NameChangeEvent extends GwtEvent<NameChangeHandler> {

	public static final Type<NameChangeHandler> TYPE = new Type<NameChangeHandler>();

	protected final String name;

	public NameChangeEvent(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isCorrectName() {
		return name != null && !name.trim().isEmpty();
	}

	@Override
	public Type<NameChangeHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(NameChangeHandler handler) {
		handler.onNameChange(this);
	}
}
