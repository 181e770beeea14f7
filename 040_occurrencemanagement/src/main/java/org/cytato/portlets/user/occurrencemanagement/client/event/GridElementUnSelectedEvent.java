/*
 * Event telling onGridElementUnSelected handlers which grid element's model is no longer selected.
 * The constructor stores the target without any check.
 */
package org.cytato.portlets.user.occurrencemanagement.client.event;

import com.google.gwt.event.shared.GwtEvent;

import com.extjs.gxt.ui.client.data.ModelData;

public class GridElementUnSelectedEvent extends GwtEvent<GridElementUnSelectedEventHandler> {

	public static final GwtEvent.Type<GridElementUnSelectedEventHandler> TYPE = new GwtEvent.Type<GridElementUnSelectedEventHandler>();

	private ModelData target;

	public GridElementUnSelectedEvent(ModelData target) {
		this.target = target;
	}

	@Override
	public GwtEvent.Type<GridElementUnSelectedEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(GridElementUnSelectedEventHandler handler) {
		handler.onGridElementUnSelected(this);
	}

	public ModelData getTarget() {
		return target;
	}
}
