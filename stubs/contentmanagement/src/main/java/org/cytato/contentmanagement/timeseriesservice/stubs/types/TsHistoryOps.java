/* Stand-in for the Time Series service's operation in a time series history. */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

import java.io.Serializable;
import java.util.Calendar;

public class TsHistoryOps implements Serializable {

	private static final long serialVersionUID = 1L;

	private Calendar date;
	private OperationType opType;
	private String descriptionHuman;

	public TsHistoryOps(Calendar date, OperationType opType, String descriptionHuman) {
		this.date = date;
		this.opType = opType;
		this.descriptionHuman = descriptionHuman;
	}

	public Calendar getDate() {
		return date;
	}

	public OperationType getOpType() {
		return opType;
	}

	public String getDescriptionHuman() {
		return descriptionHuman;
	}
}
