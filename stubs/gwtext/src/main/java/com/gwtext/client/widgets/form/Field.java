/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.form;

import java.util.ArrayList;

import com.google.gwt.dom.client.StyleInjector;
import com.google.gwt.event.dom.client.BlurEvent;
import com.google.gwt.event.dom.client.BlurHandler;
import com.google.gwt.event.dom.client.FocusEvent;
import com.google.gwt.event.dom.client.FocusHandler;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.FocusWidget;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.InlineLabel;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.BoxComponent;
import com.gwtext.client.widgets.form.event.FieldListener;

/**
 * A labelled input. It tells its listeners of focus, blur, change (on blur, against the value at
 * focus), special keys and validity; "keyup" goes to the named listeners.
 */
public class Field extends BoxComponent {
	static {
		// label, input and trigger in a row, a message below them
		StyleInjector.inject(".x-form-item { display: flex; flex-wrap: wrap; align-items: flex-start; } .x-form-item > * { flex: none; }"
				+ " .x-form-item > .x-form-invalid-msg { flex-basis: 100%; } .x-form-item > .x-form-fill { flex: 1 1 0; min-width: 0; }");
	}

	protected final FlowPanel row;
	protected final InlineLabel label = new InlineLabel();
	protected final HTML error = new HTML();
	protected final Widget input;
	private String name, fieldLabel, startValue;
	private boolean hideLabel;

	protected Field(Widget input) {
		super(new FlowPanel());
		this.input = input;
		row = (FlowPanel) getWidget();
		row.setStyleName("x-form-item");
		label.setStyleName("x-form-item-label");
		label.getElement().getStyle().setProperty("display", "inline-block");
		label.getElement().getStyle().setProperty("minWidth", "100px");
		label.setVisible(false);
		error.setStyleName("x-form-invalid-msg");
		error.getElement().getStyle().setProperty("color", "#c00");
		error.setVisible(false);
		row.add(label);
		row.add(input);
		row.add(error);
		if (input instanceof FocusWidget) wire((FocusWidget) input);
	}

	private void wire(FocusWidget w) {
		w.addFocusHandler(new FocusHandler() {
			public void onFocus(FocusEvent event) {
				startValue = getValueAsString();
				for (Object l : new ArrayList<Object>(listeners))
					if (l instanceof FieldListener) ((FieldListener) l).onFocus(Field.this);
			}
		});
		w.addBlurHandler(new BlurHandler() {
			public void onBlur(BlurEvent event) {
				blurred();
			}
		});
		w.addKeyDownHandler(new KeyDownHandler() {
			public void onKeyDown(KeyDownEvent event) {
				int k = event.getNativeKeyCode();
				// Only these seven keys reach onSpecialKey. GWT-Ext also counts keys such as Home,
				// End and the left and right arrows as special.
				if (k == KeyCodes.KEY_ENTER || k == KeyCodes.KEY_ESCAPE || k == KeyCodes.KEY_TAB || k == KeyCodes.KEY_UP || k == KeyCodes.KEY_DOWN || k == KeyCodes.KEY_PAGEUP || k == KeyCodes.KEY_PAGEDOWN) {
					EventObject e = new EventObject(event.getNativeEvent());
					for (Object l : new ArrayList<Object>(listeners))
						if (l instanceof FieldListener) ((FieldListener) l).onSpecialKey(Field.this, e);
				}
			}
		});
		w.addKeyUpHandler(new KeyUpHandler() {
			public void onKeyUp(KeyUpEvent event) {
				fireEvent("keyup");
				keyUp();
			}
		});
	}

	protected void keyUp() {
	}

	/** Validates, tells of a change since focus, then of the blur. */
	protected void blurred() {
		validate();
		String v = getValueAsString();
		if (startValue != null && !startValue.equals(v))
			for (Object l : new ArrayList<Object>(listeners))
				if (l instanceof FieldListener) ((FieldListener) l).onChange(this, v, startValue);
		startValue = null;
		for (Object l : new ArrayList<Object>(listeners))
			if (l instanceof FieldListener) ((FieldListener) l).onBlur(this);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setFieldLabel(String text) {
		fieldLabel = text;
		label.setText(text == null ? "" : text + ":");
		label.setVisible(text != null && !hideLabel);
	}

	public String getFieldLabel() {
		return fieldLabel;
	}

	public void setLabel(String text) {
		setFieldLabel(text);
	}

	public void setHideLabel(boolean hide) {
		hideLabel = hide;
		label.setVisible(fieldLabel != null && !hide);
	}

	public void setLabelWidth(int width) {
		label.getElement().getStyle().setProperty("minWidth", width + "px");
	}

	public void setHeight(String height) {
		input.setHeight(height);
	}

	/** A share ("95%") is of the row, label included: the input takes what the label leaves. */
	public void setWidth(String width) {
		boolean share = width.endsWith("%");
		row.setWidth(share ? width : "");
		input.setStyleName("x-form-fill", share);
		input.setWidth(share ? "" : width);
	}

	public void setTitle(String title) {
		input.setTitle(title);
	}

	public void setCls(String cls) {
		input.addStyleName(cls);
	}

	public void setDisabled(boolean disabled) {
		super.setDisabled(disabled);
		if (input instanceof FocusWidget) ((FocusWidget) input).setEnabled(!disabled);
	}

	public void setTabIndex(int index) {
		if (input instanceof FocusWidget) ((FocusWidget) input).setTabIndex(index);
	}

	public void focus() {
		if (input instanceof FocusWidget) ((FocusWidget) input).setFocus(true);
	}

	/**
	 * Ignored in this stub. In GWT-Ext this makes the input read only.
	 */
	public void setReadOnly(boolean readOnly) {
	}

	public void setValue(String value) {
	}

	public String getValueAsString() {
		return "";
	}

	public String getText() {
		return getValueAsString();
	}

	public String getRawValue() {
		return getValueAsString();
	}

	public void reset() {
		// This stub empties the field. GWT-Ext's reset restores the value the field first had,
		// then clears the invalid mark.
		setValue("");
		clearInvalid();
	}

	/** The message saying what is wrong with the value, or null. */
	protected String validateValue(String value) {
		return null;
	}

	public boolean validate() {
		return isValid(false);
	}

	public boolean isValid() {
		return isValid(true);
	}

	public boolean isValid(boolean preventMark) {
		String msg = isDisabled() ? null : validateValue(getValueAsString());
		if (!preventMark) {
			if (msg != null) markInvalid(msg);
			else clearInvalid();
		}
		return msg == null;
	}

	public void markInvalid(String msg) {
		// The message always shows as red text below the input. With GWT-Ext's default message
		// target, it appears as a quick tip when the pointer rests on the field.
		error.setText(msg);
		error.setVisible(true);
		input.addStyleName("x-form-invalid");
		for (Object l : new ArrayList<Object>(listeners))
			if (l instanceof FieldListener) ((FieldListener) l).onInvalid(this, msg);
	}

	public void clearInvalid() {
		error.setVisible(false);
		input.removeStyleName("x-form-invalid");
		for (Object l : new ArrayList<Object>(listeners))
			if (l instanceof FieldListener) ((FieldListener) l).onValid(this);
	}
}
