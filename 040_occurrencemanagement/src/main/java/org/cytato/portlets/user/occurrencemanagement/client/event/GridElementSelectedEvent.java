/*
 * An event that carries the grid row, as ModelData, that was selected. Dispatching it calls
 * onGridElementSelected on each handler registered under TYPE. The getSource override lets those
 * handlers read the row straight from the event.
 */
package org.cytato.portlets.user.occurrencemanagement.client.event;

import com.extjs.gxt.ui.client.data.ModelData;
import com.google.gwt.event.shared.GwtEvent;

/**
 * The Class GridElementSelectedEvent.
 *
 */
public class GridElementSelectedEvent extends GwtEvent<GridElementSelectedEventHandler> {

	/**
	 * All instances share this one key, so a handler added to the bus with TYPE receives every
	 * GridElementSelectedEvent.
	 */
	public static GwtEvent.Type<GridElementSelectedEventHandler> TYPE = new GwtEvent.Type<GridElementSelectedEventHandler>();

	private ModelData target = null;

	/**
	 * Instantiates a new grid element selected event.
	 *
	 * @param target Object
	 */
	public GridElementSelectedEvent(ModelData target){

		this.target = target;
	}
	
	/* (non-Javadoc)
	 * @see com.google.gwt.event.shared.GwtEvent#getAssociatedType()
	 */
	@Override
	public GwtEvent.Type<GridElementSelectedEventHandler> getAssociatedType() {
		return TYPE;
	}

	/* (non-Javadoc)
	 * @see com.google.gwt.event.shared.GwtEvent#dispatch(com.google.gwt.event.shared.EventHandler)
	 */
	@Override
	protected void dispatch(GridElementSelectedEventHandler handler) {
		handler.onGridElementSelected(this);

	}

	/* (non-Javadoc)
	 * @see com.google.gwt.event.shared.GwtEvent#getSource()
	 */
	@Override
	public ModelData getSource(){
		// Overrides GwtEvent.getSource and narrows its return type from Object to ModelData.
		// Callers get the selected row, which may be null, instead of the source set by the event
		// bus.
		return this.target;
	}

}
