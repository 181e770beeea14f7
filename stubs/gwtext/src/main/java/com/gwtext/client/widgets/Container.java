/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.layout.ContainerLayout;
import com.gwtext.client.widgets.layout.LayoutData;

/** A component holding children (GWT widgets or components), placed by its layout. */
public class Container extends BoxComponent {
	protected final FlowPanel body;
	protected final List<Widget> items = new ArrayList<Widget>();
	private ContainerLayout layout;

	public Container() {
		this(new FlowPanel(), null);
	}

	protected Container(Widget root, FlowPanel body) {
		super(root);
		this.body = body != null ? body : (FlowPanel) root;
		setLayout(new ContainerLayout());
	}

	public void setLayout(ContainerLayout layout) {
		this.layout = layout;
		layout.bind(body, items);
		List<Widget> old = new ArrayList<Widget>(items);
		items.clear();
		for (Widget w : old) {
			w.removeFromParent();
			add(w);
		}
	}

	public ContainerLayout getLayout() {
		return layout;
	}

	public void add(Widget widget) {
		add(widget, null);
	}

	public void add(Widget widget, LayoutData data) {
		items.add(widget);
		layout.place(widget, data);
	}

	public void insert(int index, Widget widget) {
		add(widget);
		items.remove(widget);
		items.add(index, widget);
		if (widget.getParent() == body) body.insert(widget, index);
	}

	public void remove(Widget widget) {
		items.remove(widget);
		widget.removeFromParent();
	}

	public void remove(String id) {
		Component c = getComponent(id);
		if (c != null) remove(c);
	}

	public void removeAll() {
		for (Widget w : new ArrayList<Widget>(items))
			remove(w);
	}

	public void clear() {
		removeAll();
	}

	public Component getComponent(String id) {
		for (Widget w : items)
			if (w instanceof Component && id.equals(((Component) w).getId())) return (Component) w;
		return null;
	}

	public Component getComponent(int index) {
		Widget w = index < items.size() ? items.get(index) : null;
		return w instanceof Component ? (Component) w : null;
	}

	public Component[] getItems() {
		List<Component> cs = new ArrayList<Component>();
		for (Widget w : items)
			if (w instanceof Component) cs.add((Component) w);
		return cs.toArray(new Component[cs.size()]);
	}

	public void setActiveItem(int index) {
		layout.setActiveItem(index);
	}

	public void setActiveItemID(String id) {
		Component c = getComponent(id);
		if (c != null) setActiveItem(items.indexOf(c));
	}

	/**
	 * Does nothing in this stub; in GWT-Ext the container then watches window resizes and lays
	 * itself out again.
	 */
	public void setMonitorResize(boolean monitor) {
	}
}
