package org.cytato.portlets.user.occurrencemanagement.client.event;

import com.google.gwt.event.shared.GwtEvent;

import org.cytato.portlets.user.occurrencemanagement.client.ConstantsPortletOccurrence.HeaderOccurrenceMenuItem;

/**
 * The Class HeaderMenuItemSelectEvent.
 *
 */
public class HeaderMenuItemSelectEvent extends GwtEvent<HeaderMenuItemSelectEventHandler> {


	/**
	 * TYPE is not final, so assigning a new Type would leave existing handlers registered under
	 * the old key and unreachable.
	 */
	public static GwtEvent.Type<HeaderMenuItemSelectEventHandler> TYPE = new GwtEvent.Type<HeaderMenuItemSelectEventHandler>();

	private HeaderOccurrenceMenuItem headerOccurrenceMenuItem;

	/* (non-Javadoc)
	 * @see com.google.gwt.event.shared.GwtEvent#getAssociatedType()
	 */
	@Override
	public GwtEvent.Type<HeaderMenuItemSelectEventHandler> getAssociatedType() {
		return TYPE;
	}

	/* (non-Javadoc)
	 * @see com.google.gwt.event.shared.GwtEvent#dispatch(com.google.gwt.event.shared.EventHandler)
	 */
	@Override
	protected void dispatch(HeaderMenuItemSelectEventHandler handler) {
		// The handler receives the event and reads the chosen menu item through
		// getHeaderOccurrenceMenuItem().
		handler.onHeaderMenuSelected(this);
	}
	
	/**
	 * Instantiates a new header menu item select event.
	 *
	 * @param item the item
	 */
	public HeaderMenuItemSelectEvent(HeaderOccurrenceMenuItem item){
	
		// The item is stored as given without validation. Handlers must cope with null.
		this.headerOccurrenceMenuItem=item;
		
	}

	
	/**
	 * Gets the header occurrence menu item.
	 *
	 * @return the headerOccurrenceMenuItem
	 */
	public HeaderOccurrenceMenuItem getHeaderOccurrenceMenuItem() {
		return headerOccurrenceMenuItem;
	}

	
	

}
