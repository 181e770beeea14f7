/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.data;

public interface NodeTraversalCallback {
	boolean execute(Node node);
}
