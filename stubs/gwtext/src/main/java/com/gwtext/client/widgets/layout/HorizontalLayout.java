/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.layout;

import java.util.List;

import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;

/** Children side by side in one row, each as wide as it asks, the spacing between them. */
public class HorizontalLayout extends ContainerLayout {
	private final int spacing;

	public HorizontalLayout(int spacing) {
		this.spacing = spacing;
	}

	public void bind(FlowPanel body, List<Widget> items) {
		super.bind(body, items);
		body.addStyleName("x-row");
		body.getElement().getStyle().setProperty("gap", spacing + "px");
	}

	/** Anchors don't apply in a row. */
	public void place(Widget w, LayoutData data) {
		body.add(w);
	}
}
