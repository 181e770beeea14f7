/*
 * Describes a code list that can be marked final; it reuses every field of its parent but is typed
 * as a CURATION item.
 */
package org.cytato.portlets.user.codelistmanagement.client.data;

/**
 * A code list under curation.
 */
public class GWTCuration extends GWTCodeList {

	private static final long serialVersionUID = 1L;

	protected boolean isFinal;

	protected GWTCuration() {
	}

	public GWTCuration(String id, GWTCodeListType type, String name, String description, String owner, String creationDate,
			String lastModifiedDate, String agencyId, float version, boolean isFinal, long size) {
		super(id, type, name, description, owner, creationDate, lastModifiedDate, agencyId, version, size);
		// Replaces the CODE_LIST type set by the parent constructor, so a curation never equals a
		// code list with the same id.
		this.itemType = TSItemType.CURATION;
		this.isFinal = isFinal;
	}

	public boolean isFinal() {
		return isFinal;
	}

	@Override
	public String getTypeName() {
		return "Curation";
	}
}
