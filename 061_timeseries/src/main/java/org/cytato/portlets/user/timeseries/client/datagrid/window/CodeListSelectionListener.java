/*
 * Receives the outcome of a code list pick: the chosen code list, or a cancel.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.window;

import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeList;

public interface CodeListSelectionListener {
	
	public void codeListSelected(CodeList item);
	
	public void canceled();
	
}
