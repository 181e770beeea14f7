/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.layout;

/** How a child is placed in its container's layout. */
public class LayoutData extends com.gwtext.client.core.JsObject {
}
