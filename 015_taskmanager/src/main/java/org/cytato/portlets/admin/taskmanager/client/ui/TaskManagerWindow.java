/*
 * Creates a GXT window whose size, heading and resizability all come from the constructor
 * arguments.
 */
package org.cytato.portlets.admin.taskmanager.client.ui;

import com.extjs.gxt.ui.client.widget.Window;

public class TaskManagerWindow extends Window {
	public TaskManagerWindow(int width,int height,String heading,boolean resizable)	{
		this.setSize(width, height);
		this.setHeadingHtml(heading);
		this.setResizable(resizable);
	}
}
