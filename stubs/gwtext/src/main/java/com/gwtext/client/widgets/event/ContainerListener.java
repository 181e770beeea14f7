/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.event;

public interface ContainerListener extends BoxComponentListener {
}
