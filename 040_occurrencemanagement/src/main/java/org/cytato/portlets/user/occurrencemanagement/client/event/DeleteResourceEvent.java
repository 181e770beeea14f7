/*
 * Carries a request to delete one row's resource over the event bus, dispatched to
 * onDeleteResource. The elaboration type tells which list the row came from, the occurrence id
 * which row to drop, and the resource id what to delete in the service. JobGridPanel passes the
 * row's id for both ids.
 */
package org.cytato.portlets.user.occurrencemanagement.client.event;

import com.google.gwt.event.shared.GwtEvent;

import org.cytato.portlets.user.occurrencemanagement.shared.ElaborationType;

public class DeleteResourceEvent extends GwtEvent<DeleteResourceEventHandler> {

	public static final GwtEvent.Type<DeleteResourceEventHandler> TYPE = new GwtEvent.Type<DeleteResourceEventHandler>();

	private ElaborationType elaborationType;
	private String occurrenceId;
	private String resourceId;

	/**
	 * @param occurrenceId the row to remove from its list
	 * @param resourceId the resource (or computation) to delete in the service
	 */
	public DeleteResourceEvent(ElaborationType elaborationType, String occurrenceId, String resourceId) {
		this.elaborationType = elaborationType;
		this.occurrenceId = occurrenceId;
		this.resourceId = resourceId;
	}

	@Override
	public GwtEvent.Type<DeleteResourceEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(DeleteResourceEventHandler handler) {
		handler.onDeleteResource(this);
	}

	public ElaborationType getElaborationType() {
		return elaborationType;
	}

	/**
	 * The getter name has three c's, and callers must use it exactly as spelled.
	 */
	public String getOcccurrenceId() {
		return occurrenceId;
	}

	public String getResourceId() {
		return resourceId;
	}
}
