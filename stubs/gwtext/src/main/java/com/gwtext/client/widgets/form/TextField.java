/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.form;

import com.google.gwt.regexp.shared.RegExp;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.TextBoxBase;

/** A text box with the usual checks: blank, length, pattern, validator. */
public class TextField extends Field {
	protected final TextBoxBase box;
	private boolean allowBlank = true, validationEvent = true;
	private String blankText = "This field is required", regex, regexText = "", invalidText = "The value in this field is invalid";
	private int maxLength = -1, minLength;
	private Validator validator;

	public TextField() {
		this(null, null);
	}

	public TextField(String fieldLabel) {
		this(fieldLabel, null);
	}

	public TextField(String fieldLabel, String name) {
		this(new TextBox(), fieldLabel, name);
	}

	public TextField(String fieldLabel, String name, int width) {
		this(fieldLabel, name);
		setWidth(width);
	}

	public TextField(String fieldLabel, String name, int width, String value) {
		this(fieldLabel, name, width);
		setValue(value);
	}

	protected TextField(TextBoxBase box, String fieldLabel, String name) {
		super(box);
		this.box = box;
		setFieldLabel(fieldLabel);
		setName(name);
	}

	protected void keyUp() {
		// Each key up validates at once in this stub; Ext waits for a pause in typing (250 ms by
		// default) before it validates.
		if (validationEvent) validate();
	}

	public void setValue(String value) {
		box.setText(value == null ? "" : value);
	}

	public String getValueAsString() {
		return box.getText();
	}

	public String getText() {
		return box.getText();
	}

	public void setReadOnly(boolean readOnly) {
		box.setReadOnly(readOnly);
	}

	public void setAllowBlank(boolean allowBlank) {
		this.allowBlank = allowBlank;
	}

	public void setBlankText(String blankText) {
		this.blankText = blankText;
	}

	public void setRegex(String regex) {
		this.regex = regex;
	}

	public void setRegexText(String regexText) {
		this.regexText = regexText;
	}

	public void setInvalidText(String invalidText) {
		this.invalidText = invalidText;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setMinLength(int minLength) {
		this.minLength = minLength;
	}

	public void setValidator(Validator validator) {
		this.validator = validator;
	}

	public void setValidationEvent(boolean validate) {
		validationEvent = validate;
	}

	/**
	 * Ignored in this stub, so leaving the box never validates it; Ext validates on blur by
	 * default.
	 */
	public void setValidateOnBlur(boolean validate) {
	}

	/**
	 * Ignored in this stub: errors are not placed by this target as they are in Ext.
	 */
	public void setFieldMsgTarget(String target) {
	}

	public void setEmptyText(String text) {
		box.getElement().setAttribute("placeholder", text == null ? "" : text);
	}

	public void setSelectOnFocus(boolean select) {
		if (select) box.addFocusHandler(new com.google.gwt.event.dom.client.FocusHandler() {
			public void onFocus(com.google.gwt.event.dom.client.FocusEvent event) {
				box.selectAll();
			}
		});
	}

	public void selectText() {
		box.selectAll();
	}

	protected String validateValue(String value) {
		if (value == null || value.length() == 0) return allowBlank ? null : blankText;
		if (value.length() < minLength) return "The minimum length for this field is " + minLength;
		if (maxLength >= 0 && value.length() > maxLength) return "The maximum length for this field is " + maxLength;
		if (regex != null && !RegExp.compile(regex).test(value)) return regexText;
		if (validator != null)
			try {
				if (!validator.validate(value)) return invalidText;
			} catch (ValidationException e) {
				return e.getMessage() == null ? invalidText : e.getMessage();
			}
		return null;
	}
}
