/*
 * Holds one table's name, label and ordered list of fields; the constructor checks only the name,
 * and the label may be null.
 */
package org.cytato.portlets.user.timeseries.charts.support.tablemodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.cytato.portlets.user.timeseries.charts.support.exceptions.InvalidParameterException;

/**
 * A table: its name (the id of the table on the service), its label and its fields.
 */
public class TableDescr implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String label;
	private ArrayList<FieldDescr> fields = new ArrayList<FieldDescr>();

	protected TableDescr() {
	}

	public TableDescr(String name, String label) throws InvalidParameterException {
		if (name == null || name.length() == 0)
			throw new InvalidParameterException("a table needs a name");
		this.name = name;
		this.label = label;
	}

	/**
	 * Appends in array order without checking for null entries or repeated fields; a null array
	 * throws NullPointerException.
	 */
	public void addFields(FieldDescr[] fields) {
		for (FieldDescr field : fields)
			this.fields.add(field);
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Returns the live list, so changes made through it change this table.
	 */
	public List<FieldDescr> getFields() {
		return fields;
	}
}
