/*
 * Holds the fields of an imported CSV, given once to the constructor and read back through
 * getters, with no setters in the class.
 */
package org.cytato.portlets.user.codelistinterface.csv;

import java.util.Calendar;

/**
 * Description of an imported CSV.
 */
public class CSV {

	protected String id;
	protected String name;
	protected String owner;
	protected String description;
	protected Calendar creationDate;
	protected long size;

	/**
	 * Keeps each argument as given, nulls included; the creationDate Calendar is the same object
	 * that getCreationDate later returns.
	 */
	public CSV(String id, String name, String owner, String description, Calendar creationDate, long size) {
		this.id = id;
		this.name = name;
		this.owner = owner;
		this.description = description;
		this.creationDate = creationDate;
		this.size = size;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getOwner() {
		return owner;
	}

	public String getDescription() {
		return description;
	}

	public Calendar getCreationDate() {
		return creationDate;
	}

	public long getSize() {
		return size;
	}
}
