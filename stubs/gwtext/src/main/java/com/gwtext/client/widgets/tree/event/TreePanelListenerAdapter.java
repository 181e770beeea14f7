/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.tree.event;

public class TreePanelListenerAdapter extends com.gwtext.client.widgets.event.PanelListenerAdapter implements TreePanelListener {
}
