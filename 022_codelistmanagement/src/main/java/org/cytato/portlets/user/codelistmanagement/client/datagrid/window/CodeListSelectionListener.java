/*
 * Callback pair that a code list selection window notifies when a code list is chosen or the
 * selection is cancelled.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid.window;

import org.cytato.portlets.user.codelistmanagement.client.data.GWTCodeList;

public interface CodeListSelectionListener {

	public void codeListSelected(GWTCodeList codeList);
	
	public void canceled();
}
