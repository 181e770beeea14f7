/*
 * GWT text area with constructor presets: read-only alone or with a style name, a CSS height with
 * a width in characters and read-only flag, or alignment, size, title and starting text.
 */
package org.cytato.portlets.admin.taskmanager.client.ui;

import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBoxBase;

public class TaskManagerTextArea extends TextArea{
	
	public TaskManagerTextArea() {
	}
	
	public TaskManagerTextArea(boolean readOnly) {
		setReadOnly(readOnly);
	}
	
	public TaskManagerTextArea(String style, boolean readOnly) {
		this(readOnly);
		setStyleName(style);
	}

	public TaskManagerTextArea(String height, int characterWidth, boolean readOnly) {
		setHeight(height);
		setCharacterWidth(characterWidth);
		setReadOnly(readOnly);
	}

	public TaskManagerTextArea(TextBoxBase.TextAlignConstant textAlignment, String width,
			String height, String title, String text) {
		setTextAlignment(textAlignment);
		setSize(width, height);
		setTitle(title);
		setText(text);
	}

}
