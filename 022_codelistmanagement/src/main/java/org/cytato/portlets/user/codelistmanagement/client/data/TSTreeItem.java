/*
 * A single-method contract through which a tree entry reports its tree item type.
 */
package org.cytato.portlets.user.codelistmanagement.client.data;

public interface TSTreeItem {
	
	TSTreeItemType getTreeItemType();
	
}
