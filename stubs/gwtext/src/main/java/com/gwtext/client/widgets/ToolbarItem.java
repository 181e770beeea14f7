/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets;

import com.google.gwt.user.client.ui.Widget;

/** An item of a toolbar. */
public class ToolbarItem extends Component {
	protected ToolbarItem(Widget w) {
		super(w);
	}
}
