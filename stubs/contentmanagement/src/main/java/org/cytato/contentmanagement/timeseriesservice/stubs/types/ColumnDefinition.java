/* Stand-in for the Time Series service's definition of an imported column. */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

public class ColumnDefinition {

	private final String id;
	private final String label;
	private final EntryType columnType;
	private final DataType valueType;

	public ColumnDefinition(String id, String label, EntryType columnType, DataType valueType) {
		this.id = id;
		this.label = label;
		this.columnType = columnType;
		this.valueType = valueType;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public EntryType getColumnType() {
		return columnType;
	}

	public DataType getValueType() {
		return valueType;
	}

	private Dimension dimension;
	private String dimensionRelatedFieldId;
	private Key key;

	/** The definition of a dimension column: its code list, the code list's key it holds and its id field. */
	public ColumnDefinition(String id, String label, Dimension dimension, Key key, String dimensionRelatedFieldId) {
		this(id, label, EntryType.Dimension, key.getType());
		this.dimension = dimension;
		this.key = key;
		this.dimensionRelatedFieldId = dimensionRelatedFieldId;
	}

	public Dimension getDimension() {
		return dimension;
	}

	public String getDimensionRelatedFieldId() {
		return dimensionRelatedFieldId;
	}

	public Key getKey() {
		return key;
	}
}
