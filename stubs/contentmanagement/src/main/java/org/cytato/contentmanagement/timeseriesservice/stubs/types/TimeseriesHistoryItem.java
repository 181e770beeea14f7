/* Stand-in for the Time Series service's step of a time series history: the operations done on one parent. */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

import java.io.Serializable;
import java.util.Calendar;

public class TimeseriesHistoryItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private TsHistoryOps[] opsList;
	private Calendar date;
	private String author;
	private String parentId;
	private String parentName;
	private ParentType parentType;
	private boolean parentAlive;

	public TimeseriesHistoryItem(TsHistoryOps[] opsList, Calendar date, String author, String parentId, String parentName, ParentType parentType, boolean parentAlive) {
		this.opsList = opsList;
		this.date = date;
		this.author = author;
		this.parentId = parentId;
		this.parentName = parentName;
		this.parentType = parentType;
		this.parentAlive = parentAlive;
	}

	public TsHistoryOps[] getOpsList() {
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

	public ParentType getParentType() {
		return parentType;
	}

	public boolean isParentAlive() {
		return parentAlive;
	}
}
