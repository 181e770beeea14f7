/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.layout;

import com.google.gwt.user.client.ui.Widget;

/** Children side by side, each taking its share of the width. */
public class ColumnLayout extends ContainerLayout {
	public void place(Widget w, LayoutData data) {
		super.place(w, data);
		w.getElement().getStyle().setProperty("display", "inline-block");
		w.getElement().getStyle().setProperty("verticalAlign", "top");
		if (data instanceof ColumnLayoutData) w.setWidth(((int) (((ColumnLayoutData) data).width * 100)) + "%");
	}
}
