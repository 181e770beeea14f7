/*
 * Column config of the ATTRIBUTE kind, whose id, label and value type all come from the caller.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.model;

import java.io.Serializable;

public class TSAttributeColumn extends AbstractTSColumnConfig implements Serializable  {
	
	private static final long serialVersionUID = -7607730552196076121L;
	
	protected TSAttributeColumn() {
		super();
	}

	

	public TSAttributeColumn(String id, String label, ValueType type) {
		super(TSColumnType.ATTRIBUTE, id, label, type);
		}

	@Override
	public String toString() {
		return "TSAttributeColumn " + super.toString();
	}

	/**
	 * Builds an empty attribute column and copies the shared fields into it through setupClone.
	 */
	@Override
	public TSColumnConfig cloneConfig() {
	
		TSAttributeColumn clone = new TSAttributeColumn();
		setupClone(clone);
		return clone;
	}

	
}
