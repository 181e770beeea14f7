/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.core.ExtElement;
import com.gwtext.client.core.Function;
import com.gwtext.client.widgets.event.ComponentListener;

/**
 * A widget (a Composite over a plain GWT widget) with an id, listeners, named events ("render",
 * "keyup", ...) and an element that can be masked.
 */
public class Component extends Composite {
	protected final List<Object> listeners = new ArrayList<Object>();
	private final List<String> eventNames = new ArrayList<String>();
	private final List<Function> eventFunctions = new ArrayList<Function>();
	private boolean rendered, disabled;
	private String id;

	public Component() {
		this(new FlowPanel());
	}

	protected Component(Widget root) {
		initWidget(root);
	}

	public String getId() {
		if (id == null) setId(com.gwtext.client.core.Ext.generateId());
		return id;
	}

	public void setId(String id) {
		this.id = id;
		getElement().setId(id);
	}

	public ExtElement getEl() {
		return new ExtElement(getElement());
	}

	public boolean isRendered() {
		return rendered;
	}

	public boolean isHidden() {
		return !isVisible();
	}

	public void show() {
		if (beforeShow()) shown();
	}

	/** Asks the listeners whether the component may be shown. */
	protected boolean beforeShow() {
		for (Object l : new ArrayList<Object>(listeners))
			if (l instanceof ComponentListener && !((ComponentListener) l).doBeforeShow(this)) return false;
		return true;
	}

	protected void shown() {
		setVisible(true);
		for (Object l : new ArrayList<Object>(listeners))
			if (l instanceof ComponentListener) ((ComponentListener) l).onShow(this);
	}

	public void hide() {
		setVisible(false);
		for (Object l : new ArrayList<Object>(listeners))
			if (l instanceof ComponentListener) ((ComponentListener) l).onHide(this);
	}

	public void setHidden(boolean hidden) {
		setVisible(!hidden);
	}

	public void setCls(String cls) {
		addStyleName(cls);
	}

	public void addClass(String cls) {
		addStyleName(cls);
	}

	public void removeClass(String cls) {
		removeStyleName(cls);
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
		if (disabled) addStyleName("x-item-disabled");
		else removeStyleName("x-item-disabled");
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void disable() {
		setDisabled(true);
	}

	public void enable() {
		setDisabled(false);
	}

	public void setTooltip(String tip) {
		super.setTitle(text(tip));
	}

	/** The text of a tooltip written in HTML, one line for each line break. */
	protected static String text(String html) {
		if (html == null) return null;
		com.google.gwt.dom.client.Element tmp = com.google.gwt.dom.client.Document.get().createDivElement();
		tmp.setInnerHTML(html.replaceAll("<[bB][rR]\\s*/?>", "\n"));
		return tmp.getInnerText();
	}

	public void addListener(ComponentListener listener) {
		listeners.add(listener);
	}

	/** Calls fn each time the named event happens. */
	public void addListener(String event, Function fn) {
		eventNames.add(event);
		eventFunctions.add(fn);
	}

	protected void fireEvent(String event) {
		for (int i = 0; i < eventNames.size(); i++)
			if (eventNames.get(i).equals(event)) eventFunctions.get(i).execute();
	}

	public void doLayout() {
	}

	protected void onLoad() {
		super.onLoad();
		if (rendered) return;
		rendered = true;
		onRender();
		fireEvent("render");
		for (Object l : new ArrayList<Object>(listeners))
			if (l instanceof ComponentListener) ((ComponentListener) l).onRender(this);
	}

	/** Called once, when first shown on the page. */
	protected void onRender() {
	}
}
