/*
 * Column config of the DIMENSION kind, linking a grid column to a key family and to the code-list
 * column that supplies its codes. The value type comes from that key column rather than from the
 * caller, both at construction and on each read of getType.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.model;

import java.io.Serializable;

public class TSDimensionColumn extends AbstractTSColumnConfig implements Serializable{
	
	private static final long serialVersionUID = -7607730552196076121L;
	
	protected String keyFamilyId;
	protected String keyFamilyName;
	protected CodeListColumn key;
	protected String idFieldName;
	
	protected TSDimensionColumn() {
		super();
	}
	
	/**
	 * Leaves idFieldName null.
	 */
	public TSDimensionColumn(String id, String label, String keyFamilyId, String keyFamilyName, CodeListColumn key) {
		this(id, label, keyFamilyId, keyFamilyName, key, null);
	}
	
	public TSDimensionColumn(String id, String label, String keyFamilyId, String keyFamilyName, CodeListColumn key, String idFieldName) {
		// key must be non-null, since its value type is read before any field of this class is
		// stored.
		super(TSColumnType.DIMENSION, id, label, key.getValueType());
		this.keyFamilyId = keyFamilyId;
		this.keyFamilyName = keyFamilyName;
		this.key = key;
		this.idFieldName = idFieldName;
		
	}

	public String getKeyFamilyId() {
		return keyFamilyId;
	}
	
	public String getKeyFamilyName() {
		return keyFamilyName;
	}
	
	public CodeListColumn getkey() {
		return key;
	}

	public String getIdFieldName() {
		return idFieldName;
	}
	
	@Override
	public ValueType getType() {
		return key.getValueType();
	}
	

	public void setKeyFamilyId(String dimensionId) {
		this.keyFamilyId = dimensionId;
	}

	public void setKeyFamilyName(String keyFamilyName) {
		this.keyFamilyName = keyFamilyName;
	}

	public void setKey(CodeListColumn key) {
		this.key = key;
	}

	@Override
	public String toString() {
		return "TSDimensionColumn " + super.toString() + " keyFamilyId: " + keyFamilyId + " keyFamilyName: " + keyFamilyName + " key: " + key + " idFieldName: " + idFieldName;
	}

	/**
	 * The clone shares this column's key object; the other copied fields are strings.
	 */
	@Override
	public TSColumnConfig cloneConfig() {
		TSDimensionColumn clone = new TSDimensionColumn();
		setupClone(clone);
		clone.keyFamilyId = keyFamilyId;
		clone.keyFamilyName = keyFamilyName;
		clone.key = key;
		clone.idFieldName = idFieldName;
		return clone;
	}

}
