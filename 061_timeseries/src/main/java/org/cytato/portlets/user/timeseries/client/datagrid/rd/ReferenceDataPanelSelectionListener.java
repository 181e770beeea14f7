/*
 * Callback notified with code, key value and record on row selection.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.rd;

import com.gwtext.client.data.Record;

public interface ReferenceDataPanelSelectionListener {
	public void valueSelected(String code, String value, Record record);
}
