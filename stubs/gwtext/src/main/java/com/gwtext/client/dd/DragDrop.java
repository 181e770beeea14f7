/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.dd;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Event;
import com.gwtext.client.core.EventObject;

/** Follows one drag with the mouse: over a drop target of the group it asks notifyOver, on release notifyDrop. */
public class DragDrop {
	private static HandlerRegistration reg;

	public static void start(final DragSource source, final DragData data, NativeEvent down) {
		if (reg != null) reg.removeHandler();
		// no text selection or native drag of the browser in place of this drag (fields keep their mouse)
		String tag = Element.is(down.getEventTarget()) ? Element.as(down.getEventTarget()).getTagName() : "";
		if (!"input".equalsIgnoreCase(tag) && !"textarea".equalsIgnoreCase(tag)) down.preventDefault();
		final int x = down.getClientX(), y = down.getClientY();
		reg = Event.addNativePreviewHandler(new Event.NativePreviewHandler() {
			boolean moved;

			public void onPreviewNativeEvent(Event.NativePreviewEvent event) {
				NativeEvent ne = event.getNativeEvent();
				int type = event.getTypeInt();
				if (type == Event.ONMOUSEMOVE) {
					moved |= Math.abs(ne.getClientX() - x) + Math.abs(ne.getClientY() - y) > 5;
					if (!moved) return;
					ne.preventDefault();
					String cls = over(ne);
					Document.get().getBody().getStyle().setProperty("cursor", cls == null || DropTarget.DROP_NO.equals(cls) ? "no-drop" : "copy");
				} else if (type == Event.ONMOUSEUP) {
					reg.removeHandler();
					reg = null;
					Document.get().getBody().getStyle().setProperty("cursor", "");
					if (!moved) return;
					DropTarget t = target(ne);
					EventObject e = new EventObject(ne);
					if (t != null && !DropTarget.DROP_NO.equals(t.notifyOver(source, e, data))) t.notifyDrop(source, e, data);
				}
			}

			private DropTarget target(NativeEvent ne) {
				return Element.is(ne.getEventTarget()) ? DropTarget.at(Element.as(ne.getEventTarget()), source.getDdGroup()) : null;
			}

			private String over(NativeEvent ne) {
				DropTarget t = target(ne);
				return t == null ? null : t.notifyOver(source, new EventObject(ne), data);
			}
		});
	}
}
