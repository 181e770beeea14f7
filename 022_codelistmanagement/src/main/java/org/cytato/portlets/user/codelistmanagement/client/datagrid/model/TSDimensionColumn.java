/*
 * Column model for a dimension key within a key family, always created with column type
 * PARENT_CODE and with its value type taken from the key. It keeps the family id and name, the key
 * and an optional id field name. The family id and key id feed the combo box's servlet query.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid.model;

import java.io.Serializable;

public class TSDimensionColumn extends AbstractTSColumnConfig implements
		Serializable {

	private static final long serialVersionUID = -7607730552196076121L;
	protected long keyFamilyId;
	protected String keyFamilyName;
	protected TSKey key;
	protected String idFieldName;

	protected TSDimensionColumn() {
		super();
	}

	public TSDimensionColumn(String id, String label, long keyFamilyId,
			String keyFamilyName, TSKey key) {
		// Passes a null idFieldName.
		this(id, label, keyFamilyId, keyFamilyName, key, null);
	}

	public TSDimensionColumn(String id, String label, long keyFamilyId,
			String keyFamilyName, TSKey key, String idFieldName) {
		// The key must be non-null here, since its type is read before any field is set.
		super(TSColumnType.PARENT_CODE, id, label, key.getType());
		this.keyFamilyId = keyFamilyId;
		this.keyFamilyName = keyFamilyName;
		this.key = key;
		this.idFieldName = idFieldName;
	}

	/**
	 * @return the keyFamilyId
	 */
	public long getKeyFamilyId() {
		return keyFamilyId;
	}

	/**
	 * @return the keyFamilyName
	 */
	public String getKeyFamilyName() {
		return keyFamilyName;
	}

	/**
	 * @return the key
	 */
	public TSKey getkey() {
		return key;
	}

	/**
	 * @return the idFieldName
	 */
	public String getIdFieldName() {
		return idFieldName;
	}

	/**
	 * Reads the current key's type, so after setKey or setValueType it can differ from
	 * getValueType.
	 */
	public TSValueType getType() {
		return key.getType();
	}

	public void setKeyFamilyId(long dimension) {
		this.keyFamilyId = dimension;
	}

	/**
	 * @param keyFamilyName the keyFamilyName to set
	 */
	public void setKeyFamilyName(String keyFamilyName) {
		this.keyFamilyName = keyFamilyName;
	}

	public void setKey(TSKey key) {
		this.key = key;
	}

	@Override
	public String toString() {
		return "TSDimensionColumn "+super.toString()+" keyFamilyId: " + keyFamilyId
				+ " keyFamilyName: " + keyFamilyName + " key: " + key + " idFieldName: "
				+ idFieldName;
	}

	@Override
	public TSColumnConfig cloneConfig() {
		TSDimensionColumn clone = new TSDimensionColumn();
		super.setupClone(clone);
		clone.keyFamilyId = keyFamilyId;
		clone.keyFamilyName = keyFamilyName;
		// The clone holds the same TSKey object, not a copy.
		clone.key = key;
		clone.idFieldName = idFieldName;
		return clone;
	}

}
