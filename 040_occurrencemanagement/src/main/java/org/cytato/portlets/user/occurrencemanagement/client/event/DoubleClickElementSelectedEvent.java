package org.cytato.portlets.user.occurrencemanagement.client.event;

import com.extjs.gxt.ui.client.data.ModelData;
import com.google.gwt.event.shared.GwtEvent;

/**
 * The Class DoubleClickElementSelectedEvent.
 *
 */
public class DoubleClickElementSelectedEvent extends GwtEvent<DoubleClickElementSelectedEventHandler> {

	/**
	 * TYPE is not final, so reassigning it would cut off handlers already registered under the old
	 * instance.
	 */
	public static GwtEvent.Type<DoubleClickElementSelectedEventHandler> TYPE = new GwtEvent.Type<DoubleClickElementSelectedEventHandler>();

	private ModelData target = null;

	/**
	 * Instantiates a new double click element selected event.
	 *
	 * @param target the target
	 */
	public DoubleClickElementSelectedEvent(ModelData target){
		// This target is the grid row that was double-clicked. It may be null.
		this.target = target;
	}
	
	/* (non-Javadoc)
	 * @see com.google.gwt.event.shared.GwtEvent#getAssociatedType()
	 */
	@Override
	public GwtEvent.Type<DoubleClickElementSelectedEventHandler> getAssociatedType() {
		return TYPE;
	}

	/* (non-Javadoc)
	 * @see com.google.gwt.event.shared.GwtEvent#dispatch(com.google.gwt.event.shared.EventHandler)
	 */
	@Override
	protected void dispatch(DoubleClickElementSelectedEventHandler handler) {
		handler.onDoubleClickElementGrid(this);
	}

	/**
	 * Gets the source file.
	 *
	 * @return the source file
	 */
	public ModelData getSourceFile(){
		// Despite the name, this returns the ModelData given to the constructor.
		return this.target;
	}
}
