/*
 * Carries a save's phase, the item name and, on failure, the throwable. dispatch routes SAVE to
 * onSave, SUCCESS to onSaveSuccess and anything else to onSaveFailure.
 */
package org.cytato.portlets.user.gcubegisviewer.client.event;

import com.google.gwt.event.shared.GwtEvent;

/**
 * Fired by the GIS viewer when it starts saving an item to the workspace, and when the save ends.
 */
public class SaveEvent extends GwtEvent<SaveHandler> {

	public enum SaveEventType {
		SAVE, SUCCESS, FAILURE
	}

	/**
	 * One shared key: addHandler registers under it and getAssociatedType returns it, so handlers
	 * receive these events.
	 */
	public static final Type<SaveHandler> TYPE = new Type<SaveHandler>();

	protected final SaveEventType saveEventType;
	protected final String item;
	protected final Throwable caught;

	public SaveEvent(SaveEventType saveEventType, String item, Throwable caught) {
		this.saveEventType = saveEventType;
		this.item = item;
		this.caught = caught;
	}

	public SaveEventType getSaveEventType() {
		return saveEventType;
	}

	public String getItem() {
		return item;
	}

	public Throwable getCaught() {
		return caught;
	}

	@Override
	public Type<SaveHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(SaveHandler handler) {
		// FAILURE reaches the default branch; a null type makes the switch throw
		// NullPointerException.
		switch (saveEventType) {
		case SAVE:
			handler.onSave(this);
			break;
		case SUCCESS:
			handler.onSaveSuccess(this);
			break;
		default:
			handler.onSaveFailure(this);
		}
	}

	@Override
	public String toString() {
		// The caught part appears only when non-null, as in SaveEvent [type=SAVE, item=roads].
		return "SaveEvent [type=" + saveEventType + ", item=" + item + (caught == null ? "" : ", caught=" + caught) + "]";
	}
}
