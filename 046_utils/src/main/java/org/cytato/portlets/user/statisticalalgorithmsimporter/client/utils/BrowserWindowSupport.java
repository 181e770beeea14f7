/*
 * Wraps a browser window as a GWT overlay: open creates it through the host page's window, and
 * close or setUrl then act on it.
 */
package org.cytato.portlets.user.statisticalalgorithmsimporter.client.utils;

import com.google.gwt.core.client.JavaScriptObject;

public class BrowserWindowSupport extends JavaScriptObject {
	
	/**
	 * GWT overlay types need this empty protected constructor, so instances come only from native
	 * code such as open.
	 */
	protected BrowserWindowSupport() {
		
	}
	
	public static native BrowserWindowSupport open(String url, String name, String features)/*-{
		return $wnd.open(url, name, features);
	}-*/;
	
	public final native void close()/*-{
		this.close();
	}-*/;
	
	public final native void setUrl(String url)/*-{
		this.location.href = url;
	}-*/;
	
		
}
