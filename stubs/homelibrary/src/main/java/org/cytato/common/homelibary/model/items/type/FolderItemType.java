/* Stand-in for the home library's kinds of folder item. */
package org.cytato.common.homelibary.model.items.type;

public enum FolderItemType {
	EXTERNAL_FILE, TIME_SERIES
}
