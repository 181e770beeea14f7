/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.core;

/** Base of the non-widget objects; holds a JavaScript object for the callers that hand one to JSNI. */
public class JsObject {
	protected com.google.gwt.core.client.JavaScriptObject jsObj;

	public com.google.gwt.core.client.JavaScriptObject getJsObj() {
		if (jsObj == null) jsObj = com.google.gwt.core.client.JavaScriptObject.createObject();
		return jsObj;
	}
}
