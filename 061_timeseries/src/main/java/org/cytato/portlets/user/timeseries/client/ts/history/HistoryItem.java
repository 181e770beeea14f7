/*
 * Records one operation on a timeseries: its date, author, the list of applied operations, the
 * source (id, name and SourceType), the destination id and name, and an availability flag. Every
 * value is set once through the full constructor, and the class offers only getters afterwards.
 * The protected no-argument constructor leaves all fields at their defaults and is meant only for
 * serialization. toString summarizes the item, giving the number of applied operations rather than
 * their contents.
 */
package org.cytato.portlets.user.timeseries.client.ts.history;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * 
 * Describes an operation performed on a timeseries.
 * This object can be outcome of a computation or of an editing procedure.
 * 
 */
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
	 * For serialization purpose only.
	 */
	protected HistoryItem() {
		
	}
	
	/**
	 * References are stored exactly as given, with no copying or null checks, so a caller that
	 * later changes the passed list also changes what getAppliedOperations returns.
	 */
	public HistoryItem(Date date, String author, ArrayList<OperationHistoryItem> appliedOperations, String sourceId, String sourceName, SourceType sourceType, String destinationId, String destinationName, boolean available){
		this.date=date;
		this.author=author;
		this.appliedOperations=appliedOperations;
		this.sourceId=sourceId;
		this.sourceName=sourceName;
		this.sourceType=sourceType;
		this.destinationId=destinationId;
		this.destinationName=destinationName;
		this.available=available;
	}

	/**
	 * @return the date
	 */
	public Date getDate() {
		return date;
	}

	/**
	 * @return the author
	 */
	public String getAuthor() {
		return author;
	}

	/**
	 * @return the appliedOperations
	 */
	public ArrayList<OperationHistoryItem> getAppliedOperations() {
		return appliedOperations;
	}

	/**
	 * @return the sourceId
	 */
	public String getSourceId() {
		return sourceId;
	}

	/**
	 * @return the sourceName
	 */
	public String getSourceName() {
		return sourceName;
	}

	/**
	 * @return the sourceType
	 */
	public SourceType getSourceType() {
		return sourceType;
	}

	/**
	 * @return the destinationId
	 */
	public String getDestinationId() {
		return destinationId;
	}

	/**
	 * @return the destinationName
	 */
	public String getDestinationName() {
		return destinationName;
	}

	/**
	 * @return the available
	 */
	public boolean isAvailable() {
		return available;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("TSHistoryItem [date=");
		builder.append(date);
		builder.append(", author=");
		builder.append(author);
		builder.append(", #appliedOperations=");
		// Only the count of operations is printed, not the list itself, and this call needs
		// appliedOperations to be non-null.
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
