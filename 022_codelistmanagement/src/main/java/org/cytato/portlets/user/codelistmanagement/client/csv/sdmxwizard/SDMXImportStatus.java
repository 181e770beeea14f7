package org.cytato.portlets.user.codelistmanagement.client.csv.sdmxwizard;

import java.io.Serializable;

import org.cytato.portlets.user.codelistmanagement.client.csv.importwizard.progress.TicketIdProvider;

/**
 * Shared state of one SDMX import, passed to every card. It also gives the progress pollers their
 * ticket id.
 */
public class SDMXImportStatus implements Serializable, TicketIdProvider {
	private static final long serialVersionUID = 8335993560069738899L;

	/**
	 * -1 means no ticket yet. SDMXImportWizard cancels an upload only for ids of 0 or more.
	 */
	protected long ticketId = -1;
	/**
	 * Null until SDMXCreationCard sets it.
	 */
	protected ImportState state;

	/**
	 * Defaults to LOCAL to match the radio button preselected in SourceSelectionCard.
	 */
	protected SDMXSource source = SDMXSource.LOCAL;
	protected String localFileName;
	protected long fileLenght;
	protected String serverlFileName;
	protected String fileUrl;
	/**
	 * Set from the server reply when creation starts, and used to fetch the created item on
	 * completion.
	 */
	protected String createdCSVId;

	/**
	 * @return the source
	 */
	public SDMXSource getSource()
	{
		return source;
	}

	/**
	 * @param source the source to set
	 */
	public void setSource(SDMXSource source)
	{
		this.source = source;
	}

	/**
	 * @return the ticketId
	 */
	public long getTicketId() {
		return ticketId;
	}

	/**
	 * @param ticketId the ticketId to set
	 */
	public void setTicketId(long ticketId) {
		this.ticketId = ticketId;
	}

	/**
	 * @return the localFileName
	 */
	public String getLocalFileName() {
		return localFileName;
	}

	/**
	 * @param localFileName the localFileName to set
	 */
	public void setLocalFileName(String localFileName) {
		this.localFileName = localFileName;
	}

	/**
	 * @return the state
	 */
	public ImportState getState() {
		return state;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(ImportState state) {
		this.state = state;
	}

	/**
	 * @return the fileLenght
	 */
	public long getFileLenght() {
		return fileLenght;
	}

	/**
	 * @param fileLenght the fileLenght to set
	 */
	public void setFileLenght(long fileLenght) {
		this.fileLenght = fileLenght;
	}

	/**
	 * @return the createdCSVId
	 */
	public String getCreatedCSVId() {
		return createdCSVId;
	}

	/**
	 * @param createdCSVId the createdCSVId to set
	 */
	public void setCreatedCSVId(String createdCSVId) {
		this.createdCSVId = createdCSVId;
	}

	/**
	 * @return the serverlFileName
	 */
	public String getServerlFileName() {
		return serverlFileName;
	}

	/**
	 * @param serverlFileName the serverlFileName to set
	 */
	public void setServerlFileName(String serverlFileName) {
		this.serverlFileName = serverlFileName;
	}

	/**
	 * @return the fileUrl
	 */
	public String getFileUrl() {
		return fileUrl;
	}

	/**
	 * @param fileUrl the fileUrl to set
	 */
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString()
	{
		// Lists every field, nulls included, for log output.
		StringBuilder builder = new StringBuilder();
		builder.append("SDMXImportStatus [ticketId=");
		builder.append(ticketId);
		builder.append(", state=");
		builder.append(state);
		builder.append(", source=");
		builder.append(source);
		builder.append(", localFileName=");
		builder.append(localFileName);
		builder.append(", fileLenght=");
		builder.append(fileLenght);
		builder.append(", serverlFileName=");
		builder.append(serverlFileName);
		builder.append(", fileUrl=");
		builder.append(fileUrl);
		builder.append(", createdCSVId=");
		builder.append(createdCSVId);
		builder.append("]");
		return builder.toString();
	}

}
