/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.menu.event;

public class MenuListenerAdapter extends com.gwtext.client.widgets.event.ComponentListenerAdapter implements MenuListener {
}
