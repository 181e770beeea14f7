/*
 * A GWT-serializable bean for one geo index, holding its ID, name, host and endpoint string; beans
 * sort by ID.
 */
package org.cytato.portlets.admin.geoindexportlet.gwt.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A geo index as the client sees it; indices sort by ID.
 */
public class IndexBean implements IsSerializable, Comparable<IndexBean> {
	private String id = null;
	private String name = null;
	private String host = null;
	private String epr = null;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getHost() {
		return host;
	}

	public String getEpr() {
		return epr;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setEpr(String epr) {
		this.epr = epr;
	}

	public int compareTo(IndexBean o) {
		// Both IDs must be non-null, or this throws NullPointerException; the order is
		// case-sensitive and lexicographic, so "geo-coasts" sorts before "geo-fish".
		return id.compareTo(o.getId());
	}
}
