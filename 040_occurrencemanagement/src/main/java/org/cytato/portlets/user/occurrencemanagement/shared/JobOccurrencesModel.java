/*
 * Holds one row of the occurrence grids as a property map, so every reader gets values by the
 * string keys declared here. The constructors build on each other. The base one sets id, name,
 * description and both times. The other two call it and add type and status, plus either the
 * operation id and resource type or the whole ComputationModel. The typed getters only cast what
 * get returns, so a key that was never set reads as null.
 */
package org.cytato.portlets.user.occurrencemanagement.shared;

import com.extjs.gxt.ui.client.data.BaseModelData;

import java.util.Date;

/**
 * A row of the occurrence lists: an imported set, a computation output or a computation. The property
 * names below are the keys the grids and the controller read.
 */
public class JobOccurrencesModel extends BaseModelData {

	private static final long serialVersionUID = 1L;

	/**
	 * Keys of the property map, some of them with spaces; changing one changes the key that every
	 * reader must use.
	 */
	public static final String ID = "jobIdentifier", NAME = "Name", START = "Start Time", END = "End Time", DESCRIPTION = "Description",
			TYPE = "Type", STATUS = "Status", OPERATION_ID = "Operation Id", RESOURCE_TYPE = "Resource Type", COMPUTATION = "Computation";

	/** Named here so that GWT RPC can send these types as property values. */
	@SuppressWarnings("unused")
	private ElaborationType t;
	@SuppressWarnings("unused")
	private ElaborationStatus s;
	@SuppressWarnings("unused")
	private ResourceType r;
	@SuppressWarnings("unused")
	private ComputationModel c;

	public JobOccurrencesModel() {
	}

	public JobOccurrencesModel(String id, String name, String description, Date start, Date end) {
		set(ID, id);
		set(NAME, name);
		set(DESCRIPTION, description);
		set(START, start);
		set(END, end);
	}

	public JobOccurrencesModel(String id, String name, ElaborationType type, ElaborationStatus status, String description, Date submissionTime,
			String operationId, ResourceType resourceType) {
		// The submission time is stored as the start, and the end stays null for this kind of row.
		this(id, name, description, submissionTime, null);
		set(TYPE, type);
		set(STATUS, status);
		set(OPERATION_ID, operationId);
		set(RESOURCE_TYPE, resourceType);
	}

	public JobOccurrencesModel(String id, String name, ElaborationType type, ElaborationStatus status, ComputationModel computation, Date start,
			Date end) {
		// The description is taken from the computation, so a null computation throws
		// NullPointerException here.
		this(id, name, computation.getDescription(), start, end);
		set(TYPE, type);
		set(STATUS, status);
		set(COMPUTATION, computation);
	}

	public String getId() {
		return get(ID);
	}

	public String getName() {
		return get(NAME);
	}

	public String getDescription() {
		return get(DESCRIPTION);
	}

	public ElaborationType getElaborationType() {
		return get(TYPE);
	}

	public ElaborationStatus getStatus() {
		return get(STATUS);
	}

	public ResourceType getResourceType() {
		return get(RESOURCE_TYPE);
	}

	public ComputationModel getComputation() {
		return get(COMPUTATION);
	}

	public Date getStartTime() {
		return get(START);
	}

	public Date getEndTime() {
		return get(END);
	}

	/**
	 * The only typed setter, so the end time is the one value meant to change after construction.
	 */
	public void setEndTime(Date end) {
		set(END, end);
	}

	@Override
	public String toString() {
		// Prints every stored property, which makes the row readable in logs and assertion
		// messages.
		return "JobOccurrencesModel " + getProperties();
	}
}
