/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.data;

import com.gwtext.client.core.UrlParam;

/** Data held in memory (rows, or JSON text). */
public class MemoryProxy extends DataProxy {
	private final Object data;

	public MemoryProxy(Object[][] data) {
		this.data = data;
	}

	public MemoryProxy(String json) {
		this.data = json;
	}

	protected void load(Store store, UrlParam[] params) {
		store.loadData(data, false);
	}
}
