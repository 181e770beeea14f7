package org.cytato.portlets.user.occurrencemanagement.client.event;

import com.google.gwt.event.shared.GwtEvent;

import org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.Operator;

/**
 * The Class NewComputationEvent.
 *
 */
public class NewComputationEvent extends GwtEvent<NewComputationEventHandler> {

	/** The Constant TYPE. */
	public static final GwtEvent.Type<NewComputationEventHandler> TYPE = new GwtEvent.Type<NewComputationEventHandler>();

	/** The operator. */
	private Operator operator;
	
	/* (non-Javadoc)
	 * @see com.google.gwt.event.shared.GwtEvent#getAssociatedType()
	 */
	@Override
	public GwtEvent.Type<NewComputationEventHandler> getAssociatedType() {
		// This returns the single static TYPE that links this event to NewComputationEventHandler
		// registrations.
		return TYPE;
	}

	/* (non-Javadoc)
	 * @see com.google.gwt.event.shared.GwtEvent#dispatch(com.google.gwt.event.shared.EventHandler)
	 */
	@Override
	protected void dispatch(NewComputationEventHandler handler) {
		// The handler receives the event and reads the operator through getOperator().
		handler.onNewComputation(this);
	}
	
	/**
	 * Instantiates a new new computation event.
	 *
	 * @param operator the operator
	 */
	public NewComputationEvent(Operator operator){
	
		// The operator is kept without a null check or copy.
		this.operator=operator;
		
	}

	/**
	 * Gets the operator.
	 *
	 * @return the operator
	 */
	public Operator getOperator() {
		return operator;
	}

	
}
