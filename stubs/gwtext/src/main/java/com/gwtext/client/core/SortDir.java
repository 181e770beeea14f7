/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.core;

public class SortDir {
	public static final SortDir ASC = new SortDir("ASC"), DESC = new SortDir("DESC");
	private final String dir;

	private SortDir(String dir) {
		this.dir = dir;
	}

	public String getDirection() {
		return dir;
	}

	public String toString() {
		return dir;
	}
}
