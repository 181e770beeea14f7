/*
 * Menu item given its label, element id and icon style up front.
 */
package org.cytato.portlets.admin.taskmanager.client.ui;

import com.extjs.gxt.ui.client.widget.menu.MenuItem;

public class TaskManagerMenuItem extends MenuItem {
	
	public TaskManagerMenuItem(String name, String id, String iconStyle){
		super(name);
		setId(id);
		setIconStyle(iconStyle);
	}

}
