/*
 * Label that takes its text and a CSS style name at construction.
 */
package org.cytato.portlets.admin.taskmanager.client.ui;

import com.extjs.gxt.ui.client.widget.Label;

public class TaskManagerLabel extends Label{

	public TaskManagerLabel(String name, String style){
		super(name);
		setStyleName(style);
	}
}
