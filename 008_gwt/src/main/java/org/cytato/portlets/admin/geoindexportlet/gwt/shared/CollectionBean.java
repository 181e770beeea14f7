/*
 * Holds one collection's id, name, real flag and its list of IndexBean entries for GWT RPC
 * transfer. Beans order by id, and sort() orders the held indices by IndexBean's own ordering.
 */
package org.cytato.portlets.admin.geoindexportlet.gwt.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.Collections;

public class CollectionBean implements IsSerializable, Comparable {
	private boolean isReal = false;
	private String id = null;
	private String name = null;
	/**
	 * Starts empty so addIndex works without setIndices; setIndices and getIndices share the list
	 * itself, so outside changes to it show up here.
	 */
	private ArrayList<IndexBean> indices = new ArrayList<IndexBean>();

	public String getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public boolean getIsReal() {
		return isReal;
	}
	
	public ArrayList<IndexBean> getIndices() {
		return indices;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setIsReal(boolean isReal) {
		this.isReal = isReal;
	}
	
	public void setIndices(ArrayList<IndexBean> indices) {
		this.indices = indices;
	}
	
	public void addIndex(IndexBean index) {
		indices.add(index);
	}
	
	public void sort() {
		Collections.sort(indices);
	}

	@Override
	public int compareTo(Object arg0) {
		// Both ids must be set, or this throws NullPointerException.
		return id.compareTo(((CollectionBean)arg0).getId());
	}
	
}
