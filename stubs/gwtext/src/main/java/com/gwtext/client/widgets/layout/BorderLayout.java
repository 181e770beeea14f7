/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.layout;

import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.core.RegionPosition;

/**
 * North above, south below (scrolling what its panel shows beyond its height), west, center and east in a row between
 * that takes the height they leave free.
 */
public class BorderLayout extends ContainerLayout {
	private FlowPanel north, south, middle;
	private final SimplePanel[] row = new SimplePanel[3];

	public void place(Widget w, LayoutData data) {
		if (middle == null) {
			fill();
			body.addStyleName("x-fill");
			body.add(north = new FlowPanel());
			body.add(middle = new FlowPanel());
			body.add(south = new FlowPanel());
			middle.setStyleName("x-border-middle x-fill-item");
			south.getElement().getStyle().setProperty("overflow", "auto");
			south.getElement().getStyle().setProperty("flex", "none");
			for (int c = 0; c < 3; c++) {
				middle.add(row[c] = new SimplePanel());
				row[c].addStyleName("x-fill");
			}
			row[1].setStyleName("x-border-center");
		}
		BorderLayoutData d = data instanceof BorderLayoutData ? (BorderLayoutData) data : new BorderLayoutData(RegionPosition.CENTER);
		if (d.margins != null) w.getElement().getStyle().setProperty("margin", d.margins.toCss());
		if (d.region == RegionPosition.NORTH) north.add(w);
		else if (d.region == RegionPosition.SOUTH) south.add(w);
		else {
			row[d.region == RegionPosition.WEST ? 0 : d.region == RegionPosition.EAST ? 2 : 1].setWidget(w);
			w.addStyleName("x-fill-item");
		}
	}
}
