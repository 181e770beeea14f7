/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets;

import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;

/** A component with a size. */
public class BoxComponent extends Component {
	private int width = -1, height = -1;

	public BoxComponent() {
		this(new FlowPanel());
	}

	protected BoxComponent(Widget root) {
		super(root);
	}

	public void setWidth(int width) {
		this.width = width;
		setWidth(width + "px");
	}

	public void setHeight(int height) {
		this.height = height;
		setHeight(height + "px");
	}

	public void setSize(int width, int height) {
		setWidth(width);
		setHeight(height);
	}

	public int getWidth() {
		return width >= 0 || !isAttached() ? width : getOffsetWidth();
	}

	public int getHeight() {
		return height >= 0 || !isAttached() ? height : getOffsetHeight();
	}

	public void setAutoWidth(boolean auto) {
		if (auto) setWidth("auto");
	}

	public void setAutoHeight(boolean auto) {
		if (auto) setHeight("auto");
	}
}
