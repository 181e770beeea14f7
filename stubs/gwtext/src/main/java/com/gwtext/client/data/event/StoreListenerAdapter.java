/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.data.event;

import com.google.gwt.core.client.JavaScriptObject;
import com.gwtext.client.core.BaseGWTWrapper;

/** A store listener that does nothing until overridden; its script face calls onLoad and onLoadException. */
public class StoreListenerAdapter extends BaseGWTWrapper implements StoreListener {
	protected native JavaScriptObject create()/*-{
		var self = this;
		return {
			onLoad : function(store, records) {
				self.@com.gwtext.client.data.event.StoreListener::onLoad(Lcom/gwtext/client/data/Store;[Lcom/gwtext/client/data/Record;)(store, records);
			},
			onLoadException : function(error) {
				self.@com.gwtext.client.data.event.StoreListener::onLoadException(Ljava/lang/Throwable;)(error);
			}
		};
	}-*/;
}
