/*
 * A serializable bean describing one code list of the reference data. It holds an id and name,
 * descriptive metadata (description, owner, agency, version, size, type), creation and
 * last-modified dates, and the ordered list of its columns. It has no logic beyond getters,
 * setters and a toString for logging.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * A code list of the reference data.
 */
public class CodeList implements Serializable {

	/**
	 * A fixed serial version, so serialized instances stay compatible while the declared fields
	 * are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	protected String id;
	protected String name;
	protected String description;
	protected String owner;
	protected Date creationDate;
	protected Date lastModifiedDate;
	protected String agencyId;
	protected float version;
	protected long size;
	protected CodeListType codeListType;
	/**
	 * Starts as an empty list, so getColumns on an instance built with the no-argument constructor
	 * is not null. The three-argument constructor or the setter can still replace it with null.
	 */
	protected ArrayList<CodeListColumn> columns = new ArrayList<CodeListColumn>();

	/**
	 * A no-argument constructor, which lets serialization create the object before its fields are
	 * filled through the setters.
	 */
	public CodeList() {
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes made through that list
	 * show up in this code list.
	 */
	public CodeList(String id, String name, ArrayList<CodeListColumn> columns) {
		this.id = id;
		this.name = name;
		this.columns = columns;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public Date getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(Date lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	public String getAgencyId() {
		return agencyId;
	}

	public void setAgencyId(String agencyId) {
		this.agencyId = agencyId;
	}

	public float getVersion() {
		return version;
	}

	public void setVersion(float version) {
		this.version = version;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public CodeListType getCodeListType() {
		return codeListType;
	}

	public void setCodeListType(CodeListType codeListType) {
		this.codeListType = codeListType;
	}

	/**
	 * Returns the live list, not a copy. Adding or removing columns through it changes this code
	 * list.
	 */
	public ArrayList<CodeListColumn> getColumns() {
		return columns;
	}

	public void setColumns(ArrayList<CodeListColumn> columns) {
		this.columns = columns;
	}

	@Override
	public String toString() {
		// Lists only id, name, size, type and columns, and leaves out description, owner, dates,
		// agency and version.
		return "CodeList [id=" + id + ", name=" + name + ", size=" + size + ", type=" + codeListType + ", columns=" + columns + "]";
	}
}
