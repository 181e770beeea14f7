/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.layout;

import java.util.List;

import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;

/** One child filling the container. */
public class FitLayout extends ContainerLayout {
	public void bind(FlowPanel body, List<Widget> items) {
		super.bind(body, items);
		fill();
	}
}
