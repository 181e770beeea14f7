/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.form;

import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.layout.ColumnLayoutData;

/** A panel holding fields side by side in one row. */
public class MultiFieldPanel extends Panel {
	final HorizontalPanel row = new HorizontalPanel();

	public MultiFieldPanel() {
		setBorder(false);
		add(row);
	}

	public void addToRow(Widget widget, int width) {
		row.add(widget);
		row.setCellWidth(widget, width + "px");
	}

	/** The widget takes the width that the others leave. */
	public void addToRow(Widget widget, ColumnLayoutData data) {
		row.setWidth("100%");
		row.add(widget);
	}
}
