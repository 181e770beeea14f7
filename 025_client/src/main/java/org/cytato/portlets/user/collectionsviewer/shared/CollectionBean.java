package org.cytato.portlets.user.collectionsviewer.shared;

import java.io.Serializable;
import java.util.Date;

/** A collection the user can browse: its id, name, description, creation date and source ("Content Manager" or "Tree Manager"). */
public class CollectionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id, name, description, source;
	private Date date;

	public CollectionBean() {
	}

	public CollectionBean(String id, String name, String description, Date date, String source) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.date = date;
		this.source = source;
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

	public Date getDate() {
		return date;
	}

	public String getSource() {
		return source;
	}
}
