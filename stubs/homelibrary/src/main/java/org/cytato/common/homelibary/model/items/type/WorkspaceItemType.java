/* Stand-in for the home library's kinds of workspace item. */
package org.cytato.common.homelibary.model.items.type;

public enum WorkspaceItemType {
	FOLDER, SHARED_FOLDER, FOLDER_ITEM
}
