package org.cytato.portlets.user.codelistinterface.csv;

/**
 * A column of an imported CSV: its id and its label.
 */
public class CSVColumn {

	protected String id;
	protected String label;

	public CSVColumn(String id, String label) {
		this.id = id;
		this.label = label;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}
}
