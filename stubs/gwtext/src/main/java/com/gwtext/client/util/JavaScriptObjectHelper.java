/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.util;

import com.google.gwt.core.client.JavaScriptObject;

/** Sets properties of JavaScript objects. */
public class JavaScriptObjectHelper {
	public static native void setAttribute(JavaScriptObject o, String name, boolean value)/*-{
		o[name] = value;
	}-*/;

	public static native void setAttribute(JavaScriptObject o, String name, String value)/*-{
		o[name] = value;
	}-*/;

	public static native void setAttribute(JavaScriptObject o, String name, int value)/*-{
		o[name] = value;
	}-*/;
}
