/* Stand-in for the Time Series service's operation in a curation history. */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

import java.io.Serializable;
import java.util.Calendar;

public class CurationHistoryOps implements Serializable {

	private static final long serialVersionUID = 1L;

	private Calendar date;
	private String opType;
	private String descriptionHuman;

	public CurationHistoryOps(Calendar date, String opType, String descriptionHuman) {
		this.date = date;
		this.opType = opType;
		this.descriptionHuman = descriptionHuman;
	}

	public Calendar getDate() {
		return date;
	}

	public String getOpType() {
		return opType;
	}

	public String getDescriptionHuman() {
		return descriptionHuman;
	}
}
