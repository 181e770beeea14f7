/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.dd;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.dom.client.Element;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Component;

/** A component that takes drops from drags of its group: notifyOver tells the icon, notifyDrop does the drop. */
public class DropTarget extends com.gwtext.client.core.JsObject {
	public static final String DROP_OK = "x-dd-drop-ok", DROP_NO = "x-dd-drop-nodrop";
	static final List<DropTarget> targets = new ArrayList<DropTarget>();
	private final Component component;
	private final String ddGroup;

	public DropTarget(Component component, DropTargetConfig config) {
		this.component = component;
		this.ddGroup = config == null ? null : config.ddGroup;
		targets.add(this);
	}

	public Component getComponent() {
		return component;
	}

	public String notifyOver(DragSource source, EventObject e, DragData data) {
		return DROP_OK;
	}

	public boolean notifyDrop(DragSource source, EventObject e, DragData data) {
		return false;
	}

	/** The innermost target of the group over the element. */
	static DropTarget at(Element el, String group) {
		DropTarget best = null;
		for (DropTarget t : targets)
			if ((group == null ? t.ddGroup == null : group.equals(t.ddGroup)) && t.component.isAttached() && t.component.getElement().isOrHasChild(el)
					&& (best == null || best.component.getElement().isOrHasChild(t.component.getElement()))) best = t;
		return best;
	}
}
