/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.data;

import com.gwtext.client.core.SortDir;

public class SortState extends com.gwtext.client.core.JsObject {
	private final String field;
	private final SortDir dir;

	public SortState(String field, SortDir dir) {
		this.field = field;
		this.dir = dir;
	}

	public String getField() {
		return field;
	}

	public SortDir getDirection() {
		return dir;
	}
}
