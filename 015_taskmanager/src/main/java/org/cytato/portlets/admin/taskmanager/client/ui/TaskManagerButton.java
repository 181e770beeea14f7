/*
 * Button with two presets: icon, title and enabled state, or title and visible text.
 */
package org.cytato.portlets.admin.taskmanager.client.ui;

import com.extjs.gxt.ui.client.widget.button.Button;

public class TaskManagerButton extends Button {
	
	public TaskManagerButton(String iconStyle, String title, boolean enabled){
		this.setIconStyle(iconStyle);
		this.setTitle(title);
		this.setEnabled(enabled);
	}
	
	public TaskManagerButton(String title, String text) {
		this.setTitle(title);
		this.setText(text);
	}
}
