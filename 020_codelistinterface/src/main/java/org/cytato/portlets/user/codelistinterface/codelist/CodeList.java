/*
 * Holds the fields of a published code list, set once by the constructor and read back through
 * getters; the class itself has no setters, though the fields are protected and so open to
 * subclasses.
 */
package org.cytato.portlets.user.codelistinterface.codelist;

import java.util.Calendar;

import org.cytato.portlets.user.codelistinterface.common.CodeListType;

/**
 * Description of a published code list.
 */
public class CodeList {

	protected String id;
	protected String name;
	protected String description;
	protected String creator;
	protected Calendar creationDate;
	protected Calendar lastModifyDate;
	protected String agencyId;
	protected float version;
	protected long size;
	protected CodeListType type;

	/**
	 * Stores each argument as given, with no checks, so nulls are kept; the two Calendar objects
	 * are held by reference, so a caller that later changes one also changes what getCreationDate
	 * or getLastModifyDate returns.
	 */
	public CodeList(String id, String name, String description, String creator, Calendar creationDate,
			Calendar lastModifyDate, String agencyId, float version, long size, CodeListType type) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.creator = creator;
		this.creationDate = creationDate;
		this.lastModifyDate = lastModifyDate;
		this.agencyId = agencyId;
		this.version = version;
		this.size = size;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getCreator() {
		return creator;
	}

	public Calendar getCreationDate() {
		return creationDate;
	}

	public Calendar getLastModifyDate() {
		return lastModifyDate;
	}

	public String getAgencyId() {
		return agencyId;
	}

	public float getVersion() {
		return version;
	}

	public long getSize() {
		return size;
	}

	public CodeListType getType() {
		return type;
	}
}
