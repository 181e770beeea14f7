/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.dd;

import com.gwtext.client.widgets.Component;

/** Where a drag starts: a component in a drag-and-drop group. */
public class DragSource extends com.gwtext.client.core.JsObject {
	private final Component component;
	private final String ddGroup;

	public DragSource(Component component, String ddGroup) {
		this.component = component;
		this.ddGroup = ddGroup;
	}

	public Component getComponent() {
		return component;
	}

	public String getDdGroup() {
		return ddGroup;
	}
}
