/*
 * Carries the outcome of the tree's root call: a null cause means success and a non-null one is
 * the failure, which isFailed tests. TYPE is the key under which handlers register.
 */
package org.cytato.portlets.user.workspace.lighttree.client.event;

import com.google.gwt.event.shared.GwtEvent;

/**
 * Fired when the workspace tree has loaded, or failed to.
 */
public class DataLoadEvent extends GwtEvent<DataLoadHandler> {

	public static final Type<DataLoadHandler> TYPE = new Type<DataLoadHandler>();

	protected final Throwable caught;

	public DataLoadEvent(Throwable caught) {
		this.caught = caught;
	}

	public boolean isFailed() {
		return caught != null;
	}

	public Throwable getCaught() {
		return caught;
	}

	@Override
	public Type<DataLoadHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(DataLoadHandler handler) {
		handler.onDataLoad(this);
	}
}
