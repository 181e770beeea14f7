/*
 * Asks onSaveResource handlers to save one resource under a file name. JobGridPanel fires it only
 * for COMPLETED rows, passing the row name plus .csv as the name, the row id and the panel's
 * elaboration type.
 */
package org.cytato.portlets.user.occurrencemanagement.client.event;

import com.google.gwt.event.shared.GwtEvent;

import org.cytato.portlets.user.occurrencemanagement.shared.ElaborationType;

public class SaveResourceEvent extends GwtEvent<SaveResourceEventHandler> {

	public static final GwtEvent.Type<SaveResourceEventHandler> TYPE = new GwtEvent.Type<SaveResourceEventHandler>();

	private String resourceName;
	private String resourceId;
	private ElaborationType elaborationType;

	/**
	 * The arguments come as name, id, then type, while DeleteResourceEvent takes its type first.
	 */
	public SaveResourceEvent(String resourceName, String resourceId, ElaborationType elaborationType) {
		this.resourceName = resourceName;
		this.resourceId = resourceId;
		this.elaborationType = elaborationType;
	}

	@Override
	public GwtEvent.Type<SaveResourceEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(SaveResourceEventHandler handler) {
		handler.onSaveResource(this);
	}

	public String getResourceName() {
		return resourceName;
	}

	public String getResourceId() {
		return resourceId;
	}

	public ElaborationType getElaborationType() {
		return elaborationType;
	}
}
