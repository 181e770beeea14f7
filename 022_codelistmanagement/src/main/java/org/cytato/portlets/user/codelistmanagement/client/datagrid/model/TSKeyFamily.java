/*
 * Serializable holder for a key family: a numeric id, a name and its list of keys. The list is
 * stored as passed, so changes the caller makes to it show through getKeys. toString leaves the
 * keys out.
 */
package org.cytato.portlets.user.codelistmanagement.client.datagrid.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TSKeyFamily implements Serializable {

	private static final long serialVersionUID = 608132862844584238L;
	protected long id;
	protected String name;
	protected ArrayList<TSKey> keys;
	
	
	protected TSKeyFamily() {
		
	}

	/**
	 * @param id
	 * @param name
	 * @param keys
	 */
	public TSKeyFamily(long id, String name,
			ArrayList<TSKey> keys) {
		this.id = id;
		this.name = name;
		this.keys = keys;
	}

	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	public ArrayList<TSKey> getKeys() {
		return keys;
	}

	@Override
	public String toString() {
		return "TSKeyFamily"+" id: "+id+" name: "+name;
	}


}
