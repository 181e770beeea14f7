/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.layout;

import java.util.List;

import com.google.gwt.dom.client.StyleInjector;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.Component;

/** Places the children of a container: by default one below the other. */
public class ContainerLayout extends com.gwtext.client.core.JsObject {
	static {
		// a body that scrolls is the offset parent of what it holds, which GWT's scrollIntoView needs to scroll it right
		StyleInjector.inject(".x-fill { display: flex; flex-direction: column; } .x-fill > .x-fill-item { flex: 1 1 auto; min-height: 0; overflow: auto; position: relative; }"
				+ " .x-border-middle { display: flex; } .x-border-middle > .x-border-center { flex: 1 1 0; }"
				+ " .x-row { display: flex; align-items: flex-start; } .x-row > * { flex: none; }");
	}

	protected FlowPanel body;
	protected List<Widget> items;

	/** Binds the layout to a container's body and children (the container calls it). */
	public void bind(FlowPanel body, List<Widget> items) {
		this.body = body;
		this.items = items;
	}

	/** The body takes the height that its panel leaves free, so that a child's 100% height is the body's. */
	protected void fill() {
		if (body.getParent() != null) body.getParent().addStyleName("x-fill");
		body.addStyleName("x-fill-item");
	}

	public void place(Widget w, LayoutData data) {
		body.add(w);
		if (data instanceof AnchorLayoutData) {
			String[] a = ((AnchorLayoutData) data).anchor.split(" ");
			if (a[0].endsWith("%")) {
				// a share of the body holds the child's border and padding too
				w.getElement().getStyle().setProperty("boxSizing", "border-box");
				w.setWidth(a[0]);
			}
			if (a.length > 1 && a[1].endsWith("%")) w.setHeight(a[1]);
		}
	}

	public void setActiveItem(int index) {
	}

	public Component getActiveItem() {
		return null;
	}
}
