/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.grid;

/** Extra parameters of a row's rendering. */
public class RowParams extends com.gwtext.client.core.JsObject {
}
