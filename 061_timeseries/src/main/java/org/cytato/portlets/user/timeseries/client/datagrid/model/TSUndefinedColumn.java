/*
 * Column config of the UNDEFINED kind for columns with no known role; the public constructor
 * starts its value type as TEXT.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.model;

import java.io.Serializable;

public class TSUndefinedColumn extends AbstractTSColumnConfig implements Serializable  {
	
	private static final long serialVersionUID = -7607730552196076121L;
	
	protected TSUndefinedColumn() {
		super();
	}

	

	public TSUndefinedColumn(String id, String label) {
		super(TSColumnType.UNDEFINED, id, label, ValueType.TEXT);
		
		}

	@Override
	public String toString() {
		return "TSUndefinedColumn " + super.toString();
	}

	/**
	 * Copies the shared fields, type included, into an empty instance.
	 */
	@Override
	public TSColumnConfig cloneConfig() {
		
		TSUndefinedColumn clone = new TSUndefinedColumn();
		setupClone(clone);
		return clone;
	}

}
