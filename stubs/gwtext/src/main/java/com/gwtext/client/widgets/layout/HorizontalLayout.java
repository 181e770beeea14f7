/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.layout;

import com.google.gwt.dom.client.Style.Unit;
import com.google.gwt.user.client.ui.Widget;

/** Children side by side. */
public class HorizontalLayout extends ContainerLayout {
	private final int spacing;

	public HorizontalLayout(int spacing) {
		this.spacing = spacing;
	}

	public void place(Widget w, LayoutData data) {
		super.place(w, data);
		w.getElement().getStyle().setProperty("display", "inline-block");
		w.getElement().getStyle().setProperty("verticalAlign", "top");
		w.getElement().getStyle().setMarginRight(spacing, Unit.PX);
	}
}
