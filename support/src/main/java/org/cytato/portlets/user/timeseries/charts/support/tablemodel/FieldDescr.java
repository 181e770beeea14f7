/*
 * Describes one table column for the charts: the public constructors reject a null or empty raw
 * name and a null type, and the getters and toString only read back what they set.
 */
package org.cytato.portlets.user.timeseries.charts.support.tablemodel;

import java.io.Serializable;

import org.cytato.portlets.user.timeseries.charts.support.exceptions.InvalidParameterException;

/**
 * A field of a table: its label, its name in the table (raw name) and its kind.
 */
public class FieldDescr implements Serializable {

	private static final long serialVersionUID = 1L;

	private String label;
	private String rawName;
	private FieldType type;

	/**
	 * Leaves every field null, so the rules of the public constructors do not hold for objects
	 * made this way.
	 */
	protected FieldDescr() {
	}

	public FieldDescr(String label, String rawName) throws InvalidParameterException {
		this(label, rawName, FieldType.ND);
	}

	public FieldDescr(String label, String rawName, FieldType type) throws InvalidParameterException {
		if (rawName == null || rawName.length() == 0 || type == null)
			throw new InvalidParameterException("a field needs a raw name and a type");
		// A null label falls back to the raw name: new FieldDescr(null, "sp_code",
		// FieldType.STRING) gets label "sp_code", while an empty label is kept as is.
		this.label = label == null ? rawName : label;
		this.rawName = rawName;
		this.type = type;
	}

	public String getLabel() {
		return label;
	}

	public String getRawName() {
		return rawName;
	}

	public FieldType getType() {
		return type;
	}

	@Override
	public String toString() {
		return label + " (" + rawName + ", " + type + ")";
	}
}
