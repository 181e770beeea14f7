package org.cytato.portlets.user.timeseries.client.exportwizard;

import java.io.Serializable;

import org.cytato.portlets.user.timeseries.client.tstree.model.GWTTSExportableItem;

/**
 * One instance is shared by all the cards of a wizard. Each card writes its choices into it, and
 * ExportRunCard reads them to start the export.
 */
public class ExportStatus implements Serializable {

	private static final long serialVersionUID = 8335993560069738899L;
	/**
	 * -1 means no export has started yet. It is replaced by the id the server returns.
	 */
	protected long operationId = -1L;
	/**
	 * Null until setState is first called. Switching on a null state in ExportWizard(ExportStatus)
	 * throws a NullPointerException.
	 */
	protected ExportState state;
	protected GWTTSExportableItem item;

	//data and file settings 
	protected boolean zipFile;
	/**
	 * The encoding and delimiter stay null until a card sets them.
	 */
	protected String encoding;
	protected String delimiter;
	protected String comment;
	protected boolean hasHeader;
	/**
	 * One flag per column, true if that column is exported.
	 */
	protected boolean[] columnExports;
	/**
	 * ExportWizard sets this to the item name, and the folder selection card can replace it.
	 */
	protected String fileName;
	
	//workspace folder settings
	protected String destinationFolderId;
	protected String destinationFolderName;

	/**
	 * Creates a status for the export operation.
	 */
	public ExportStatus(GWTTSExportableItem item) {
		this.item = item;
		// Defaults that remain in effect when no folder is selected in the workspace card.
		comment = "#";
		destinationFolderId = "0";
		destinationFolderName = "Default Basket";
	}

	/**
	 * @return the operation id
	 */
	public long getOperationId() {
		return operationId;
	}

	/**
	 * Sets the operation id of the current exporting operation.
	 * 
	 * @param ticketId
	 *            the operation ticket id
	 */
	public void setOperationId(long ticketId) {
		this.operationId = ticketId;
	}

	/**
	 * @return the state
	 */
	public ExportState getState() {
		return state;
	}

	/**
	 * Sets the export state.
	 * 
	 * @param state
	 *            the new state
	 */
	public void setState(ExportState state) {
		this.state = state;
	}
	
	
	/**
	 * Gets the item that will be exported.
	 * 
	 * @return the item to export
	 */
	public GWTTSExportableItem getItem() {
		return item;
	}

	/**
	 * @return the delimiter
	 */
	public String getDelimiter() {
		return delimiter;
	}

	/**
	 * @param delimiter
	 *            the delimiter to set
	 */
	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	/**
	 * @return the comment
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * @param comment
	 *            the comment to set
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * @return true if the file has an header
	 */
	public boolean isHasHeader() {
		return hasHeader;
	}

	/**
	 * @param hasHeader
	 *            the hasHeader to set
	 */
	public void setHasHeader(boolean hasHeader) {
		this.hasHeader = hasHeader;
	}

	/**
	 * @return which columns will be exported
	 */
	public boolean[] getColumnExports() {
		return columnExports;
	}

	/**
	 * @param columnExports
	 *            which columns will be exported
	 */
	public void setColumnExports(boolean[] columnExports) {
		this.columnExports = columnExports;
	}

	/**
	 * @return the encoding
	 */
	public String getEncoding() {
		return encoding;
	}

	/**
	 * @param encoding
	 *            the encoding to set
	 */
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	/**
	 * @return the zip file
	 */
	public boolean isZipFile() {
		return zipFile;
	}

	/**
	 * @param zipFile
	 *            the zipFile to set
	 */
	public void setZipFile(boolean zipFile) {
		this.zipFile = zipFile;
	}

	/**
	 * @return the id of the destination folder in the workspace
	 */
	public String getDestinationFolderId() {
		return destinationFolderId;
	}

	/**
	 * @param destinationFolderId
	 *            the id of the destination folder to set
	 */
	public void setDestinationFolderId(String destinationFolderId) {
		this.destinationFolderId = destinationFolderId;
	}

	/**
	 * @return the name of the destination folder in the workspace
	 */
	public String getDestinationFolderName() {
		return destinationFolderName;
	}

	/**
	 * @param destinationFolderName
	 *            the name of the destination folder to set
	 */
	public void setDestinationFolderName(String destinationFolderName) {
		this.destinationFolderName = destinationFolderName;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public void setFileName(String name) {
		this.fileName = name;
	}
		
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ticketid: ");
		sb.append(operationId);
		sb.append(" state: ");
		sb.append(state);
		sb.append(" csv: ");
		sb.append(item);
		return sb.toString();
	}

}
