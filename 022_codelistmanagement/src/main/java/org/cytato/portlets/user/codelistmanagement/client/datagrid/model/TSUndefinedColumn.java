/*
 * Column model for a column of type UNDEFINED, always starting with value type TEXT, which
 * DataGridColumn maps to a plain TextField editor; cloneConfig copies only the base settings.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid.model;

import java.io.Serializable;

public class TSUndefinedColumn extends AbstractTSColumnConfig implements
		Serializable {

	private static final long serialVersionUID = -7607730552196076121L;

	protected TSUndefinedColumn() {
	}

	public TSUndefinedColumn(String id, String label) {
		super(TSColumnType.UNDEFINED, id, label, TSValueType.TEXT);
	}

	@Override
	public String toString() {
		return "TSUndefinedColumn "+super.toString();
	}

	@Override
	public TSColumnConfig cloneConfig() {
		TSUndefinedColumn clone = new TSUndefinedColumn();
		super.setupClone(clone);
		return clone;
	}


}
