/*
 * Base client item that keeps every server value as a string in one field map and reads it through
 * typed getters. Its identity is the id field, and its parent is a transient link that the folder
 * sets.
 */
package org.cytato.portlets.user.workspace.client.workspace;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * A workspace item as the workspace service sends it: its fields by name (dates as milliseconds); the parent
 * is linked on the client.
 */
public abstract class GWTWorkspaceItem implements Serializable {

	private static final long serialVersionUID = 1L;

	protected HashMap<String, String> fields = new HashMap<String, String>();

	/**
	 * Not serialized, so it is null on arrival until GWTWorkspaceFolder sets it.
	 */
	protected transient GWTWorkspaceFolder parent;

	public abstract GWTWorkspaceItemType getType();

	public void set(String field, String value) {
		fields.put(field, value);
	}

	protected String get(String field) {
		return fields.get(field);
	}

	protected long number(String field) {
		String value = get(field);
		// The value is parsed as a double and truncated: "12.7" gives 12, and a missing or empty
		// value gives 0.
		return value == null || value.isEmpty() ? 0 : (long) Double.parseDouble(value);
	}

	protected Date date(String field) {
		String value = get(field);
		// A missing value gives null; a value that is not a whole number throws.
		return value == null ? null : new Date(Long.parseLong(value));
	}

	public String getId() {
		return get("id");
	}

	public String getName() {
		return get("name");
	}

	public String getDescription() {
		String description = get("description");
		return description == null ? "" : description;
	}

	public String getOwner() {
		return get("owner");
	}

	public Date getCreationTime() {
		return date("creationTime");
	}

	public Date getLastModificationTime() {
		return date("lastModificationTime");
	}

	public String getLastAction() {
		return get("lastAction");
	}

	public String getLabel() {
		return get("label");
	}

	public GWTWorkspaceFolder getParent() {
		return parent;
	}

	public boolean isRoot() {
		return parent == null;
	}

	public String getPath() {
		if (isRoot()) return "/";
		// A child b of the root gives "/b"; b in folder a under the root gives "/a/b".
		return (parent.isRoot() ? "" : parent.getPath()) + "/" + getName();
	}

	public List<? extends GWTWorkspaceItem> getChildren() {
		return Collections.emptyList();
	}

	public int countSubTreeChildren() {
		return 0;
	}

	/** Takes the fields of the same item as the server now sends it, keeping this object. */
	public void update(GWTWorkspaceItem item) {
		// The other object's map is taken over, not copied.
		fields = item.fields;
	}

	@Override
	public boolean equals(Object obj) {
		// Items with a null id equal nothing, not even themselves; hashCode stays consistent by
		// hashing the id.
		return obj instanceof GWTWorkspaceItem && getId() != null && getId().equals(((GWTWorkspaceItem) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? 0 : getId().hashCode();
	}

	@Override
	public String toString() {
		return getType() + " " + getName();
	}
}
