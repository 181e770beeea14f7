/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.core;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.Style.Position;

/** An element that can be masked with a message while work runs. */
public class ExtElement extends BaseElement {
	public ExtElement(Element el) {
		super(el);
	}

	/**
	 * Each call wraps the element in a new ExtElement, whereas GWT-Ext hands back one shared
	 * flyweight that later calls reuse.
	 */
	public static ExtElement fly(String id) {
		return new ExtElement(Document.get().getElementById(id));
	}

	public ExtElement mask(String msg) {
		unmask();
		if (el == null) return this;
		Element m = Document.get().createDivElement();
		m.setClassName("ext-el-mask");
		m.setInnerText(msg == null ? "" : msg);
		m.setAttribute("style", "position:absolute;left:0;top:0;right:0;bottom:0;z-index:100;background:rgba(220,220,220,.7);text-align:center;padding-top:20px");
		el.getStyle().setPosition(Position.RELATIVE);
		el.appendChild(m);
		return this;
	}

	public ExtElement mask() {
		return mask(null);
	}

	public void unmask() {
		if (el == null) return;
		for (Element c = el.getFirstChildElement(); c != null; c = c.getNextSiblingElement())
			if ("ext-el-mask".equals(c.getClassName())) {
				c.removeFromParent();
				return;
			}
	}

	public boolean isMasked() {
		for (Element c = el == null ? null : el.getFirstChildElement(); c != null; c = c.getNextSiblingElement())
			if ("ext-el-mask".equals(c.getClassName())) return true;
		return false;
	}
}
