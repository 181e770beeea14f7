/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.form;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.data.Record;

/** The fields of a form panel (found at any depth): reset, check, fill from a record. */
public class Form extends com.gwtext.client.core.JsObject {
	private final FormPanel panel;

	Form(FormPanel panel) {
		this.panel = panel;
	}

	public Field[] getFields() {
		List<Field> fs = new ArrayList<Field>();
		collect(panel, fs);
		return fs.toArray(new Field[fs.size()]);
	}

	private static void collect(Widget w, List<Field> fs) {
		if (w instanceof Field) fs.add((Field) w);
		else if (w instanceof com.google.gwt.user.client.ui.Composite) collect(widgetOf((com.google.gwt.user.client.ui.Composite) w), fs);
		else if (w instanceof HasWidgets)
			for (Widget c : (HasWidgets) w)
				collect(c, fs);
	}

	private static native Widget widgetOf(com.google.gwt.user.client.ui.Composite c)/*-{
		return c.@com.google.gwt.user.client.ui.Composite::getWidget()();
	}-*/;

	public Field findField(String name) {
		for (Field f : getFields())
			if (name.equals(f.getName()) || name.equals(f.getId())) return f;
		return null;
	}

	public void reset() {
		for (Field f : getFields())
			f.reset();
	}

	public boolean isValid() {
		boolean ok = true;
		for (Field f : getFields())
			ok &= f.validate();
		return ok;
	}

	public void loadRecord(Record record) {
		for (Field f : getFields())
			if (f.getName() != null && record.getAsObject(f.getName()) != null) f.setValue(record.getAsString(f.getName()));
	}

	public String getValues() {
		StringBuilder s = new StringBuilder();
		for (Field f : getFields())
			if (f.getName() != null) s.append(s.length() == 0 ? "" : "&").append(f.getName()).append('=').append(com.google.gwt.http.client.URL.encodeQueryString(f.getValueAsString()));
		return s.toString();
	}
}
