/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.core;

public class Ext {
	private static int next;

	public static String generateId() {
		return "ext-gen" + (++next);
	}
}
