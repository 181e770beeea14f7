/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.core;

import com.google.gwt.dom.client.Element;

/** A DOM element with class and event helpers. */
public class BaseElement extends JsObject {
	protected final Element el;

	public BaseElement(Element el) {
		this.el = el;
	}

	public Element getDOM() {
		return el;
	}

	public BaseElement replaceClass(String oldCls, String newCls) {
		if (el != null) {
			el.removeClassName(oldCls);
			el.addClassName(newCls);
		}
		return this;
	}

	public void addListener(String event, EventCallback cb) {
		if (el != null) listen(el, event, cb);
	}

	private static native void listen(Element el, String name, EventCallback cb)/*-{
		el.addEventListener(name, function(e) {
			cb.@com.gwtext.client.core.EventCallback::execute(Lcom/gwtext/client/core/EventObject;)(@com.gwtext.client.core.EventObject::new(Lcom/google/gwt/dom/client/NativeEvent;)(e));
		}, false);
	}-*/;
}
