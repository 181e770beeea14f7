/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.layout;

/** One child filling the container. */
public class FitLayout extends ContainerLayout {
}
