package org.cytato.portlets.user.occurrencemanagement.client.event;

import com.google.gwt.event.shared.GwtEvent;

import org.cytato.portlets.user.occurrencemanagement.shared.JobOccurrencesModel;

/**
 * The Class DetailsComputationSelectedEvent.
 *
 */
public class DetailsComputationSelectedEvent extends GwtEvent<DetailsComputationSelectedEventHandler> {


	/**
	 * This single shared key pairs the event with its handlers on the bus. A new Type instance
	 * would not reach handlers registered under this one.
	 */
	public static final GwtEvent.Type<DetailsComputationSelectedEventHandler> TYPE = new GwtEvent.Type<DetailsComputationSelectedEventHandler>();
	private JobOccurrencesModel occurrencesModel;

	/* (non-Javadoc)
	 * @see com.google.gwt.event.shared.GwtEvent#getAssociatedType()
	 */
	@Override
	public GwtEvent.Type<DetailsComputationSelectedEventHandler> getAssociatedType() {
		return TYPE;
	}

	/* (non-Javadoc)
	 * @see com.google.gwt.event.shared.GwtEvent#dispatch(com.google.gwt.event.shared.EventHandler)
	 */
	@Override
	protected void dispatch(DetailsComputationSelectedEventHandler handler) {
		// The handler receives the event and pulls the selected computation through
		// getOccurrencesModel().
		handler.onSelectedComputation(this);
	}
	
	/**
	 * Instantiates a new details computation selected event.
	 *
	 * @param occurrencesModel the occurrences model
	 */
	public DetailsComputationSelectedEvent(JobOccurrencesModel occurrencesModel){
	
		// The model reference is kept as passed, so it is not copied and may be null.
		this.occurrencesModel=occurrencesModel;
		
	}

	
	/**
	 * Gets the occurrences model.
	 *
	 * @return the occurrencesModel
	 */
	public JobOccurrencesModel getOccurrencesModel() {
		return occurrencesModel;
	}

	
	

}
