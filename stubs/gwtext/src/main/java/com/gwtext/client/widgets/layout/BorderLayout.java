/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.layout;

import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.core.RegionPosition;

/** North above, south below, west, center and east in a row between. */
public class BorderLayout extends ContainerLayout {
	private FlowPanel north, south;
	private Grid middle;

	public void place(Widget w, LayoutData data) {
		if (middle == null) {
			body.add(north = new FlowPanel());
			body.add(middle = new Grid(1, 3));
			body.add(south = new FlowPanel());
			middle.setWidth("100%");
			middle.setCellPadding(0);
			middle.setCellSpacing(0);
			for (int c = 0; c < 3; c++)
				middle.getCellFormatter().setVerticalAlignment(0, c, HasVerticalAlignment.ALIGN_TOP);
			middle.getCellFormatter().setWidth(0, 1, "100%");
		}
		BorderLayoutData d = data instanceof BorderLayoutData ? (BorderLayoutData) data : new BorderLayoutData(RegionPosition.CENTER);
		if (d.margins != null) w.getElement().getStyle().setProperty("margin", d.margins.toCss());
		if (d.region == RegionPosition.NORTH) north.add(w);
		else if (d.region == RegionPosition.SOUTH) south.add(w);
		else middle.setWidget(0, d.region == RegionPosition.WEST ? 0 : d.region == RegionPosition.EAST ? 2 : 1, w);
	}
}
