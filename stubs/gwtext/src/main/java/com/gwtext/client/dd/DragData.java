/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.dd;

/** What is being dragged. */
public class DragData extends com.gwtext.client.core.JsObject {
}
