/*
 * Holds the fields of a code list under curation, filled once through the constructor and read
 * back through getters; the class has no setters. Besides the fields that CodeList carries, it has
 * an owner in place of a creator and the isFinal flag.
 */
package org.cytato.portlets.user.codelistinterface.curation;

import java.util.Calendar;

import org.cytato.portlets.user.codelistinterface.common.CodeListType;

/**
 * Description of a code list under curation.
 */
public class Curation {

	protected String id;
	protected CodeListType type;
	protected String name;
	protected String description;
	protected String owner;
	protected Calendar creationDate;
	protected Calendar lastModifiedDate;
	protected String agencyId;
	protected float version;
	protected boolean isFinal;
	protected long size;

	/**
	 * Stores every argument as given. Several String parameters (name, description, owner,
	 * agencyId) sit close together and can be swapped without a compile error, so call sites must
	 * follow this exact order, which differs from CodeList's.
	 */
	public Curation(String id, CodeListType type, String name, String description, String owner, Calendar creationDate,
			Calendar lastModifiedDate, String agencyId, float version, boolean isFinal, long size) {
		this.id = id;
		this.type = type;
		this.name = name;
		this.description = description;
		this.owner = owner;
		this.creationDate = creationDate;
		this.lastModifiedDate = lastModifiedDate;
		this.agencyId = agencyId;
		this.version = version;
		this.isFinal = isFinal;
		this.size = size;
	}

	public String getId() {
		return id;
	}

	public CodeListType getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getOwner() {
		return owner;
	}

	public Calendar getCreationDate() {
		return creationDate;
	}

	public Calendar getLastModifiedDate() {
		return lastModifiedDate;
	}

	public String getAgencyId() {
		return agencyId;
	}

	public float getVersion() {
		return version;
	}

	public boolean isFinal() {
		return isFinal;
	}

	public long getSize() {
		return size;
	}
}
