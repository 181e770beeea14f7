/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.tree;

import com.gwtext.client.core.SortDir;

public class TreeSorterConfig extends com.gwtext.client.core.BaseConfig {
	SortDir dir = SortDir.ASC;
	boolean folderSort;

	public void setDir(SortDir dir) {
		this.dir = dir;
	}

	public void setFolderSort(boolean folderSort) {
		this.folderSort = folderSort;
	}
}
