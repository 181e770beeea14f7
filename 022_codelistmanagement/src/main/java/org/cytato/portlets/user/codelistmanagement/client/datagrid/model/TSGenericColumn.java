/*
 * Column model with no extra fields, for any column type the caller chooses; cloneConfig copies
 * only the base settings into a new instance.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid.model;

import java.io.Serializable;

public class TSGenericColumn extends AbstractTSColumnConfig implements
		Serializable {

	private static final long serialVersionUID = -7607730552196076121L;

	protected TSGenericColumn() {
	}


	public TSGenericColumn(TSColumnType columnType,String id, String label,
			TSValueType type) {
		super(columnType, id, label, type);
	}

	@Override
	public TSColumnConfig cloneConfig() {
		TSGenericColumn clone = new TSGenericColumn();
		super.setupClone(clone);
		return clone;
	}

}
