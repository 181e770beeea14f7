/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.data;

import com.gwtext.client.core.UrlParam;

/** Fetches the raw data of a store, then hands it to the store's reader. */
public abstract class DataProxy extends com.gwtext.client.core.JsObject {
	protected abstract void load(Store store, UrlParam[] params);
}
