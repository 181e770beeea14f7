/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.core;

import com.google.gwt.core.client.JavaScriptObject;

/** A Java object with a JavaScript face, made once by create(). */
public class BaseGWTWrapper extends JsObject {
	public JavaScriptObject getJSO() {
		if (jsObj == null) jsObj = create();
		return jsObj;
	}

	protected JavaScriptObject create() {
		return JavaScriptObject.createObject();
	}
}
