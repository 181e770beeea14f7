/*
 * Callback for a row picked in a ReferenceDataPanel, given its code value and full record.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid.rd;

import com.gwtext.client.data.Record;

public interface ReferenceDataPanelSelectionListener {
	
	public void valueSelected(String value, Record selectedRowValues);

}
