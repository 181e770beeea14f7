package org.cytato.portlets.user.timeseries.client.ts.unionwizard;

import java.io.Serializable;

/**
 * Maps a column of the first time series onto a column of the second one, under a label.
 */
public class ColumnMapping implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String label;
	protected String firstColumnId;
	protected String secondColumnId;

	protected ColumnMapping() {
	}

	public ColumnMapping(String label, String firstColumnId, String secondColumnId) {
		this.label = label;
		this.firstColumnId = firstColumnId;
		this.secondColumnId = secondColumnId;
	}

	public String getLabel() {
		return label;
	}

	public String getFirstColumnId() {
		return firstColumnId;
	}

	public String getSecondColumnId() {
		return secondColumnId;
	}

	@Override
	public String toString() {
		return "ColumnMapping [label=" + label + ", firstColumnId=" + firstColumnId + ", secondColumnId=" + secondColumnId + "]";
	}
}
