/* Stand-in for the Time Series service's step of a curation history: the operations done on the curation of a CSV. */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

import java.io.Serializable;
import java.util.Calendar;

public class CurationHistoryItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private CurationHistoryOps[] opsList;
	private Calendar date;
	private String author;
	private String parentId;
	private String parentName;
	private boolean parentAlive;

	public CurationHistoryItem(CurationHistoryOps[] opsList, Calendar date, String author, String parentId, String parentName, boolean parentAlive) {
		this.opsList = opsList;
		this.date = date;
		this.author = author;
		this.parentId = parentId;
		this.parentName = parentName;
		this.parentAlive = parentAlive;
	}

	public CurationHistoryOps[] getOpsList() {
		return opsList;
	}

	public Calendar getDate() {
		return date;
	}

	public String getAuthor() {
		return author;
	}

	public String getParentId() {
		return parentId;
	}

	public String getParentName() {
		return parentName;
	}

	public boolean isParentAlive() {
		return parentAlive;
	}
}
