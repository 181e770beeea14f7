/*
 * GWT-serializable bean describing one field of a full-text index type: its name, its boost kept
 * as a String, and four flags for index, store, returned and tokenize. Values start as null or
 * false until the setters fill them, and the flag getters use the get prefix rather than is.
 */
package org.cytato.portlets.admin.fulltextindexportlet.gwt.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A field of a full-text index type.
 */
public class FieldBean implements IsSerializable {
	private String name, boost;
	private boolean index, store, returned, tokenize;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean getIndex() {
		return index;
	}

	public void setIndex(boolean index) {
		this.index = index;
	}

	public boolean getStore() {
		return store;
	}

	public void setStore(boolean store) {
		this.store = store;
	}

	public boolean getReturned() {
		return returned;
	}

	public void setReturned(boolean returned) {
		this.returned = returned;
	}

	public String getBoost() {
		return boost;
	}

	public void setBoost(String boost) {
		this.boost = boost;
	}

	public boolean getTokenize() {
		return tokenize;
	}

	public void setTokenize(boolean tokenize) {
		this.tokenize = tokenize;
	}
}
