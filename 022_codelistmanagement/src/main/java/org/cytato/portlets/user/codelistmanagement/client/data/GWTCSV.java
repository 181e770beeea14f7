/*
 * Holds the metadata of one CSV item (name, owner, description, creation date as text, and size)
 * and exposes it through the exportable-item getters. It can be sent over GWT RPC. The superclass
 * is always given the CSV type tag, and getId returns the id field inherited from it.
 */
package org.cytato.portlets.user.codelistmanagement.client.data;

import com.google.gwt.user.client.rpc.IsSerializable;

public class GWTCSV extends TSItem implements IsSerializable, GWTTSExportableItem {
	
	protected String name;
	
	protected String owner;
	
	protected String description;
	
	protected String creationDate;
	
	protected long size;
	
	/**
	 * GWT serialization needs this no-argument constructor to build the object before it fills in
	 * the fields. It sets no type or id itself.
	 */
	protected GWTCSV() {}

	public GWTCSV(String id, String name, String owner, String description, String creationDate, long size) {
		super(TSItemType.CSV, id);
		this.name = name;
		this.owner = owner;
		this.description = description;
		this.creationDate = creationDate;
		this.size = size;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getOwner() {
		return owner;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getCreationDate() {
		return creationDate;
	}
	
	@Override
	public long getSize() {
		return size;
	}
	
	@Override
	public String getTypeName() {
		return "CSV";
	}
	
	@Override
	public String toString() {
		// The superclass text comes first, followed by this class's fields.
		return super.toString()+ " name="+name+", owner="+owner+", description="+description+", creationDate="+creationDate+", size="+size;
	}
	
}
