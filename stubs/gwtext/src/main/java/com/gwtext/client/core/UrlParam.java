/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.core;

/** A request parameter. */
public class UrlParam extends NameValuePair {
	public UrlParam(String name, String value) {
		super(name, value);
	}

	public UrlParam(String name, int value) {
		super(name, String.valueOf(value));
	}
}
