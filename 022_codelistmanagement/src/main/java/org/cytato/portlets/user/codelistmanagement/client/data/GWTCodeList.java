/*
 * Holds the descriptive fields of a code list item. The constructor sets them all once and the
 * getters expose them. Through its parent, the item is tagged CODE_LIST for the tree.
 */
package org.cytato.portlets.user.codelistmanagement.client.data;

/**
 * A published code list.
 */
public class GWTCodeList extends TSItem implements GWTTSExportableItem {

	private static final long serialVersionUID = 1L;

	protected String name;
	protected String description;
	protected String owner;
	protected String creationDate;
	protected String lastModifiedDate;
	protected String agencyId;
	protected float version;
	protected long size;
	protected GWTCodeListType codeListType;

	/**
	 * GWT RPC serialization needs a no-argument constructor; this one sets no fields, so itemType
	 * and id stay null.
	 */
	protected GWTCodeList() {
	}

	public GWTCodeList(String id, GWTCodeListType codeListType, String name, String description, String owner, String creationDate,
			String lastModifiedDate, String agencyId, float version, long size) {
		// The parent stores the type and id that TSItem uses for equality, so two code lists with
		// the same id are equal whatever their other fields hold.
		super(TSItemType.CODE_LIST, id);
		this.codeListType = codeListType;
		this.name = name;
		this.description = description;
		this.owner = owner;
		this.creationDate = creationDate;
		this.lastModifiedDate = lastModifiedDate;
		this.agencyId = agencyId;
		this.version = version;
		this.size = size;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getOwner() {
		return owner;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	public String getAgencyId() {
		return agencyId;
	}

	public float getVersion() {
		return version;
	}

	public long getSize() {
		return size;
	}

	public GWTCodeListType getCodeListType() {
		return codeListType;
	}

	/**
	 * This is a fixed label for the kind of item; GWTCuration returns its own.
	 */
	public String getTypeName() {
		return "Code List";
	}

	@Override
	public String toString() {
		// Adds only name, owner and size after the parent's type and id.
		return super.toString() + " name=" + name + ", owner=" + owner + ", size=" + size;
	}
}
