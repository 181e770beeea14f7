package org.cytato.portlets.user.occurrencemanagement.client.event;

import com.google.gwt.event.shared.GwtEvent;

import org.cytato.portlets.user.occurrencemanagement.shared.statisticalparameter.Operator;

/**
 * The Class AddComputationPanelEvent.
 *
 */
public class AddComputationPanelEvent extends GwtEvent<AddComputationPanelEventHandler> {

	/** The Constant TYPE. */
	public static final GwtEvent.Type<AddComputationPanelEventHandler> TYPE = new GwtEvent.Type<AddComputationPanelEventHandler>();

	/** The operator. */
	private Operator operator;
	
	/* (non-Javadoc)
	 * @see com.google.gwt.event.shared.GwtEvent#getAssociatedType()
	 */
	@Override
	public GwtEvent.Type<AddComputationPanelEventHandler> getAssociatedType() {
		// This returns the one shared static TYPE, so any handler registered under TYPE receives
		// every instance of this event.
		return TYPE;
	}

	/* (non-Javadoc)
	 * @see com.google.gwt.event.shared.GwtEvent#dispatch(com.google.gwt.event.shared.EventHandler)
	 */
	@Override
	protected void dispatch(AddComputationPanelEventHandler handler) {
		// The handler gets the event itself and reads the operator through getOperator().
		handler.onAddComputationPanel(this);
	}
	
	/**
	 * Instantiates a new add computation panel event.
	 *
	 * @param operator the operator
	 */
	public AddComputationPanelEvent(Operator operator){
	
		// The operator is stored without a null check, so handlers may receive null.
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
