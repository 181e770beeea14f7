/*
 * Groups CollectionBean objects under one shared name for GWT RPC transfer, and orders such groups
 * by that name.
 */
package org.cytato.portlets.admin.geoindexportlet.gwt.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CollectionsByNameBean implements IsSerializable, Comparable<CollectionsByNameBean> {
	private String name = null;
	private ArrayList<CollectionBean> collections = new ArrayList<CollectionBean>();

	public String getName() {
		return name;
	}
	
	public List<CollectionBean> getCollections() {
		return collections;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setCollections(ArrayList<CollectionBean> collections) {
		this.collections = collections;
	}
	
	public void addCollection(CollectionBean collections) {
		this.collections.add(collections);
	}
	
	/**
	 * Orders the collections by id, then sorts each collection's own indices, so one call orders
	 * the whole two-level tree.
	 */
	public void sort() {
		Collections.sort(collections);;
		for (int i = 0; i < collections.size(); i++) collections.get(i).sort();
	}
	
	@Override
	public int compareTo(CollectionsByNameBean arg0) {
		// Both names must be set, or this throws NullPointerException.
		return name.compareTo(arg0.getName());
	}
	
}
