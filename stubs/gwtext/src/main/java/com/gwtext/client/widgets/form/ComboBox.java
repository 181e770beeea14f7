/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.form;

import java.util.ArrayList;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PopupPanel;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;
import com.gwtext.client.data.event.StoreListener;
import com.gwtext.client.widgets.form.event.ComboBoxListener;

/** A trigger field whose button drops down the records of a store; picking one selects it. */
public class ComboBox extends TriggerField {
	/** Where the list comes from: the store as it is, or loaded on demand. */
	public static class Mode {
		private Mode() {
		}
	}

	/** What the trigger lists: all records, or those matching the text. */
	public static class Trigger {
		private Trigger() {
		}
	}

	public static final Mode LOCAL = new Mode(), REMOTE = new Mode();
	public static final Trigger ALL = new Trigger(), QUERY = new Trigger();
	private Store store;
	private String displayField, valueField;
	private Mode mode = REMOTE;
	private Trigger triggerAction = QUERY;
	private Record selected;
	private boolean loaded, forceSelection;
	private final PopupPanel list = new PopupPanel(true);

	public ComboBox() {
		this(null, null);
	}

	public ComboBox(String fieldLabel) {
		this(fieldLabel, null);
	}

	public ComboBox(String fieldLabel, String name) {
		super(fieldLabel, name);
		list.setStyleName("x-combo-list");
		list.getElement().getStyle().setProperty("background", "#fff");
		list.getElement().getStyle().setProperty("border", "1px solid #99bbe8");
	}

	public void setStore(Store store) {
		this.store = store;
		store.addWidgetListener(new StoreListener() {
			public void onLoad(Store s, Record[] records) {
				loaded = true;
			}
		});
	}

	public Store getStore() {
		return store;
	}

	public void setDisplayField(String field) {
		displayField = field;
	}

	public void setValueField(String field) {
		valueField = field;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setTriggerAction(Trigger action) {
		triggerAction = action;
	}

	public void setForceSelection(boolean force) {
		forceSelection = force;
	}

	public void setEditable(boolean editable) {
		box.setReadOnly(!editable);
	}

	/**
	 * Ignored in this stub. In GWT-Ext, type-ahead fills in the rest of the first matching entry
	 * as the user types.
	 */
	public void setTypeAhead(boolean typeAhead) {
	}

	/**
	 * Ignored in this stub, where the list opens only from the trigger. GWT-Ext runs a query once
	 * this many characters are typed.
	 */
	public void setMinChars(int minChars) {
	}

	/**
	 * Ignored in this stub. GWT-Ext shows this text in the list while a remote load runs.
	 */
	public void setLoadingText(String text) {
	}

	public void setListWidth(int width) {
		list.setWidth(width + "px");
	}

	public void setLazyRender(boolean lazy) {
	}

	protected void onTriggerClick(EventObject e) {
		if (store == null) return;
		// The store loads once, with no query text, and later clicks only filter the loaded
		// records. GWT-Ext in remote mode sends the typed text to the store as its query.
		if (mode == REMOTE && !loaded) {
			store.addWidgetListener(new StoreListener() {
				boolean once;

				public void onLoad(Store s, Record[] records) {
					if (!once) expand();
					once = true;
				}
			});
			store.load();
		} else expand();
	}

	/** Shows the records' display texts below the field. */
	public void expand() {
		FlowPanel items = new FlowPanel();
		String text = getValueAsString().toLowerCase();
		for (int i = 0; i < store.getCount(); i++) {
			final Record r = store.getAt(i);
			final int index = i;
			String t = display(r);
			if (triggerAction == QUERY && text.length() > 0 && (t == null || !t.toLowerCase().startsWith(text))) continue;
			Label item = new Label(t);
			item.setStyleName("x-combo-list-item");
			item.getElement().getStyle().setProperty("cursor", "pointer");
			item.addClickHandler(new ClickHandler() {
				public void onClick(ClickEvent event) {
					list.hide();
					select(r, index);
				}
			});
			items.add(item);
		}
		list.setWidget(items);
		list.showRelativeTo(this);
	}

	public void collapse() {
		list.hide();
	}

	private String display(Record r) {
		return r.getAsString(displayField != null ? displayField : r.getFields()[0]);
	}

	private void select(Record r, int index) {
		String old = getValueAsString();
		selected = r;
		super.setValue(display(r));
		for (Object l : new ArrayList<Object>(listeners))
			if (l instanceof ComboBoxListener) ((ComboBoxListener) l).onSelect(this, r, index);
		if (!old.equals(getValueAsString()))
			for (Object l : new ArrayList<Object>(listeners))
				if (l instanceof ComboBoxListener) ((ComboBoxListener) l).onChange(this, getValueAsString(), old);
	}

	/** Selects the record whose value field holds the value, else shows the text. */
	public void setValue(String value) {
		selected = null;
		if (store != null && value != null)
			for (Record r : store.getRecords())
				if (value.equals(r.getAsString(valueField != null ? valueField : displayField != null ? displayField : r.getFields()[0]))) {
					selected = r;
					super.setValue(display(r));
					return;
				}
		super.setValue(value);
	}

	/** The value field of the record picked, else the text. */
	public String getValue() {
		return selected != null && valueField != null ? selected.getAsString(valueField) : getValueAsString();
	}

	protected String validateValue(String value) {
		String msg = super.validateValue(value);
		return msg == null && forceSelection && value.length() > 0 && selected == null ? "Choose a value from the list" : msg;
	}
}
