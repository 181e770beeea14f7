package org.cytato.portlets.user.codelistmanagement.client.events;

import com.google.gwt.event.shared.EventHandler;

import org.cytato.portlets.user.codelistmanagement.client.curation.CurationMode;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCuration;

/**
 * Handler for curation update events.
 *
 */
public interface CurationUpdateHandler extends EventHandler{
	
	/**
	 * Method to handle update event on mode.
	 * 
	 * @param updatedCuration the updated curation
	 * @param mode the mode to which the curation has been set to
	 */
	void onCurationModeUpdate(GWTCuration updatedCuration, CurationMode mode);
	
	/**
	 * Method to handle update event on errors.
	 * 
	 * @param updatedCuration the updated curation
	 * @param errors the number update to which the errors has been set to
	 */
	void onCurationErrorUpdate(GWTCuration updatedCuration, long errors);
	
	/**
	 * Called for column-definition events. allColumnDefined is true when every column in the table
	 * definition is defined, and false while any column remains undefined.
	 */
	void onColumnDefinitionUpdate(GWTCuration updatedCuration, boolean allColumnDefined);

}
