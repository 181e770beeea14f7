/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.form;

import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.core.Position;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.layout.FormLayout;
import com.gwtext.client.widgets.layout.LayoutData;

/** A panel of labelled fields, reachable through its Form. */
public class FormPanel extends Panel {
	private int labelWidth = -1;
	private final Form form = new Form(this);

	public FormPanel() {
		setLayout(new FormLayout());
	}

	public FormPanel(Position labelAlign) {
		this();
		setLabelAlign(labelAlign);
	}

	public Form getForm() {
		return form;
	}

	public void setLabelWidth(int width) {
		labelWidth = width;
		for (Widget w : items)
			labelWidth(w);
	}

	/** The fields in a row of the form take its label width too. */
	private void labelWidth(Widget w) {
		if (w instanceof Field) ((Field) w).setLabelWidth(labelWidth);
		else if (w instanceof MultiFieldPanel) for (Widget c : ((MultiFieldPanel) w).row)
			labelWidth(c);
	}

	public void setLabelAlign(Position align) {
	}

	public void setMethod(String method) {
	}

	public void setUrl(String url) {
	}

	public void add(Widget widget, LayoutData data) {
		super.add(widget, data);
		if (labelWidth >= 0) labelWidth(widget);
	}

	public Field[] getFields() {
		return form.getFields();
	}
}
