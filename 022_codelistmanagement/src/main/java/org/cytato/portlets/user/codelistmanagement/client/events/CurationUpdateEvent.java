package org.cytato.portlets.user.codelistmanagement.client.events;

import com.google.gwt.event.shared.GwtEvent;

import org.cytato.portlets.user.codelistmanagement.client.curation.CurationMode;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCuration;

/**
 * An event for curation update.
 *
 */
public class CurationUpdateEvent extends GwtEvent<CurationUpdateHandler> {

	/**
	 * Defines the event type
	 */
	public static Type<CurationUpdateHandler> TYPE = new Type<CurationUpdateHandler>();

	/**
	 * Defines the update target of the event
	 */
	protected enum UpdateTarget {CURATION_MODE, CURATION_ERRORS, COLUMN_DEFINITION};

	/**
	 * the update target of the event
	 */
	protected UpdateTarget target;
	
	/**
	 * the curation updated
	 */
	protected GWTCuration updatedCuration;

	/**
	 * the mode to which the curation has been set to
	 */
	protected CurationMode mode;
	/**
	 * the number update to which the errors has been set to
	 */
	protected long errors;
	/**
	 * update to which the column definition has been set to
	 */
	protected boolean allColumnDefined;
	/**
	 * the column updated in table column definition
	 */
	
	
	/**
	 * Fire event to notify mode update.
	 * 
	 * @param source the source class
	 * @param updatedCuration the updated curation
	 * @param mode the mode to which the curation has been set to
	 */
	public static void fireModeUpdate(HasTimeSeriesUpdateHandlers source, GWTCuration updatedCuration, CurationMode mode) {

		if (TYPE != null) {

			CurationUpdateEvent event = new CurationUpdateEvent(updatedCuration, mode);

			source.fireEvent(event);
		}
	}
	/**
	 * Fire event to notify number of errors changed. 
	 * 
	 * @param source the source class
	 * @param updatedCuration the updated curation
	 * @param errors number of errors
	 */
	public static void fireErrorUpdate(HasTimeSeriesUpdateHandlers source, GWTCuration updatedCuration, long errors) {

		if (TYPE != null) {

			CurationUpdateEvent event = new CurationUpdateEvent(updatedCuration, errors);

			source.fireEvent(event);
		}
	}

	/**
	 * Fire event to notify that all column in column definition are complete or not complete.
	 * 
	 * @param source the source class
	 * @param updatedCuration the updated curation
	 * @param allColumnDefined whether all columns are defined
	 */
	public static void fireColumnDefinitionUpdate(HasTimeSeriesUpdateHandlers source, GWTCuration updatedCuration, boolean allColumnDefined) {

		if (TYPE != null) {

			CurationUpdateEvent event = new CurationUpdateEvent(updatedCuration, allColumnDefined);

			source.fireEvent(event);
		}
	}

	@Override
	protected void dispatch(CurationUpdateHandler handler) {
		
		// target is set by every constructor and picks the single handler method called for this
		// event.
		switch(target)
		{
			case CURATION_MODE:
				
				handler.onCurationModeUpdate(updatedCuration, mode);
				break;
				
			case CURATION_ERRORS:
				
				handler.onCurationErrorUpdate(updatedCuration, errors);
				break;
				
			case COLUMN_DEFINITION:
				
				handler.onColumnDefinitionUpdate(updatedCuration, allColumnDefined);
				break;
		}		
	}

	@Override
	public Type<CurationUpdateHandler> getAssociatedType() {
		return TYPE;
	}

	/**
	 * Mode events leave errors at 0 and allColumnDefined at false.
	 */
	public CurationUpdateEvent(GWTCuration updatedCuration, CurationMode mode) {
		
		this.updatedCuration = updatedCuration;
		this.mode = mode;
		this.target = UpdateTarget.CURATION_MODE;
	}
	
	/**
	 * Error events leave mode null, so getCurationMode returns null for them.
	 */
	public CurationUpdateEvent(GWTCuration updatedCuration, long errors) {
		
		this.updatedCuration = updatedCuration;
		this.errors = errors;
		this.target = UpdateTarget.CURATION_ERRORS;
	}
	
	/**
	 * Column-definition events leave mode null and errors at 0.
	 */
	public CurationUpdateEvent(GWTCuration updatedCuration, boolean allColumnDefined) {
		
		this.updatedCuration = updatedCuration;
		this.allColumnDefined = allColumnDefined;
		this.target = UpdateTarget.COLUMN_DEFINITION;
	}
	
	public GWTCuration getCuration()
	{
		return updatedCuration;
	}
	
	public CurationMode getCurationMode() {
		return mode;
	}
	
	/**
	 * Meaningful only for error events, and 0 for the other kinds.
	 */
	public long getErrors() {
		return errors;
	}
	
	public boolean areAllColumnDefined() {
		return allColumnDefined;
	}
	
}
