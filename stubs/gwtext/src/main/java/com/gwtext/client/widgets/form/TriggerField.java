/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.form;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.MouseDownEvent;
import com.google.gwt.event.dom.client.MouseDownHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.TextBox;
import com.gwtext.client.core.EventObject;

/** A text field with a button beside it that calls onTriggerClick; pressing the button leaves the focus in the input. */
public class TriggerField extends TextField {
	protected final Button trigger = new Button("\u25BE");

	public TriggerField() {
		this(null, null);
	}

	public TriggerField(String fieldLabel, String name) {
		super(new TextBox(), fieldLabel, name);
		row.insert(trigger, row.getWidgetIndex(input) + 1);
		trigger.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				if (!isDisabled()) onTriggerClick(new EventObject(event.getNativeEvent()));
			}
		});
		trigger.addMouseDownHandler(new MouseDownHandler() {
			public void onMouseDown(MouseDownEvent event) {
				event.preventDefault();
			}
		});
	}

	protected void onTriggerClick(EventObject event) {
	}

	public void setHideTrigger(boolean hide) {
		trigger.setVisible(!hide);
	}

	public void setDisabled(boolean disabled) {
		super.setDisabled(disabled);
		trigger.setEnabled(!disabled);
	}
}
