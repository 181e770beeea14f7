/*
 * Receives the outcome of a code list column pick: the chosen column, or a cancel.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.window;

import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeListColumn;

public interface CodeListColumnSelectionListener {
	
	public void codeListColumnSelected(CodeListColumn item);
	
	public void canceled();
	
}
