package org.cytato.portlets.user.workspace.client.tree.events;

import com.gwtext.client.widgets.form.ValidationException;
import com.gwtext.client.widgets.form.Validator;

import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItem;

/**
 * Checks a new item name: not empty, without "/", and used by no other item of the folder, which is the parent
 * of the item being renamed or the parent given last.
 */
public class NodeNameValidator implements Validator {

	protected GWTWorkspaceItem renameItem;
	protected GWTWorkspaceItem parent;

	public void setRenameItem(GWTWorkspaceItem item) {
		renameItem = item;
		parent = item.getParent();
	}

	public void setParent(GWTWorkspaceItem parent) {
		renameItem = null;
		this.parent = parent;
	}

	public boolean validate(String value) throws ValidationException {
		if (value == null || value.length() == 0 || value.contains("/")) return false;
		if (parent != null)
			for (GWTWorkspaceItem sibling : parent.getChildren())
				if (!sibling.equals(renameItem) && value.equals(sibling.getName())) throw new ValidationException("An item named " + value + " already exists.");
		return true;
	}
}
