/*
 * Serializable record of one history entry: when and by whom operations were applied, the list of
 * applied operations, the source with its kind, the destination, and an availability flag. All
 * values are set through the constructor and read through getters; no setter exists.
 */
package org.cytato.portlets.user.codelistmanagement.client.ts.history;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class HistoryItem implements Serializable{

	private static final long serialVersionUID = -6023006536480799257L;
	protected Date date;
	protected String author;
	protected ArrayList<OperationHistoryItem> appliedOperations;
	protected String sourceId;
	protected String sourceName;
	protected SourceType sourceType;
	protected String destinationId;
	protected String destinationName;
	protected boolean available;
	
	
	/**
	 * No-argument constructor leaving every reference field null and available false; toString
	 * cannot print such an instance, because it reads the size of the operation list.
	 */
	protected HistoryItem(){}
	/**
	 * @param date
	 * @param author
	 * @param appliedOperations
	 * @param sourceId
	 * @param sourceName
	 * @param sourceType
	 * @param destinationId
	 * @param destinationName
	 */
	public HistoryItem(Date date, String author,
			ArrayList<OperationHistoryItem> appliedOperations, String sourceId,
			String sourceName, SourceType sourceType, String destinationId,
			String destinationName, boolean available) {
		super();
		this.date = date;
		this.author = author;
		this.appliedOperations = appliedOperations;
		this.sourceId = sourceId;
		this.sourceName = sourceName;
		this.sourceType = sourceType;
		this.destinationId = destinationId;
		this.destinationName = destinationName;
		this.available = available;
		
	}
	
	public Date getDate() {
		return date;
	}
	public String getAuthor() {
		return author;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this item.
	 */
	public ArrayList<OperationHistoryItem> getAppliedOperations() {
		return appliedOperations;
	}
	public String getSourceId() {
		return sourceId;
	}
	public String getSourceName() {
		return sourceName;
	}
	public SourceType getSourceType() {
		return sourceType;
	}
	public String getDestinationId() {
		return destinationId;
	}
	public String getDestinationName() {
		return destinationName;
	}
	public boolean isAvailable() {
		return available;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// The printed type name is TSHistoryItem, and only the count of applied operations is
		// shown, not their contents.
		builder.append("TSHistoryItem [date=");
		builder.append(date);
		builder.append(", author=");
		builder.append(author);
		builder.append(", #appliedOperations=");
		builder.append(appliedOperations.size());
		builder.append(", sourceType=");
		builder.append(sourceType);
		builder.append(", sourceName=");
		builder.append(sourceName);
		builder.append(", available=");
		builder.append(available);
		builder.append(", sourceId=");
		builder.append(sourceId);
		builder.append(", destinationId=");
		builder.append(destinationId);
		builder.append(", destinationName=");
		builder.append(destinationName);
		builder.append("]");
		return builder.toString();
	}
	
}
