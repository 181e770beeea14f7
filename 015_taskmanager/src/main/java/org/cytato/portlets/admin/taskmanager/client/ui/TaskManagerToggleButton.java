/*
 * Creates a GXT toggle button with the given icon style and title, starting disabled.
 */
package org.cytato.portlets.admin.taskmanager.client.ui;

import com.extjs.gxt.ui.client.widget.button.ToggleButton;

public class TaskManagerToggleButton extends ToggleButton {
	public TaskManagerToggleButton(String style, String title) {
		this.setIconStyle(style);
		this.setTitle(title);
		this.disable();
	}
}
