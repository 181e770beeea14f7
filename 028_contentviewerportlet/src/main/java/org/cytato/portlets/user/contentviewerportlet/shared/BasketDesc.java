package org.cytato.portlets.user.contentviewerportlet.shared;

import java.io.Serializable;

/** A basket (a folder of the user's workspace): its id and name. */
public class BasketDesc implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id, name;

	public BasketDesc() {
	}

	public BasketDesc(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
