/*
 * Column config of the VALUE kind; its id, label and value type come from the caller.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.model;

import java.io.Serializable;

public class TSValueColumn extends AbstractTSColumnConfig implements Serializable{
	
	private static final long serialVersionUID = -7607730552196076121L;

	
	protected TSValueColumn() {
		super();
	}
	
	public TSValueColumn(String id, String label, ValueType type) {
		super(TSColumnType.VALUE, id, label, type);
		
	}

	@Override
	public String toString() {
		return "TSValueColumn " + super.toString();
	}



	/**
	 * Builds an empty value column and fills it through setupClone, so only the shared fields are
	 * copied.
	 */
	@Override
	public TSColumnConfig cloneConfig() {
		
		TSValueColumn clone = new TSValueColumn();
		setupClone(clone);
		return clone;
	}

	

}
