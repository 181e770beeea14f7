/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.core;

import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NativeEvent;

/** A browser event (or none, for events fired by code). */
public class EventObject extends JsObject {
	public static final int ENTER = 13, ESC = 27, TAB = 9;
	private final NativeEvent e;

	public EventObject(NativeEvent e) {
		this.e = e;
	}

	public NativeEvent getBrowserEvent() {
		return e;
	}

	public int getCharCode() {
		return e == null ? 0 : e.getKeyCode() != 0 ? e.getKeyCode() : e.getCharCode();
	}

	public int getKey() {
		return getCharCode();
	}

	public int[] getXY() {
		return e == null ? new int[] {0, 0} : new int[] {e.getClientX(), e.getClientY()};
	}

	public Element getTarget() {
		return e == null || !Element.is(e.getEventTarget()) ? null : Element.as(e.getEventTarget());
	}

	public void stopEvent() {
		if (e != null) {
			e.preventDefault();
			e.stopPropagation();
		}
	}
}
