package org.cytato.application.speciesmanagement.speciesdiscovery.client;

import java.util.List;

import org.cytato.application.speciesmanagement.speciesdiscovery.shared.ResultRow;

/**
 * Common interface for Species Result panel Views
 *
 */
public interface SpeciesView {
	
	/**
	 * Reload the current view;
	 */
	public void reload();
	
	/**
	 * 
	 * @return selected Rows in this View
	 */
	public List<ResultRow> getSelectedRows();
}
