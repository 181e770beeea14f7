/*
 * Container preset with layout, optional auto width, a pixel height and a left/top position, all
 * set at construction.
 */
package org.cytato.portlets.admin.taskmanager.client.ui;

import com.extjs.gxt.ui.client.widget.Layout;
import com.extjs.gxt.ui.client.widget.LayoutContainer;

public class TaskManagerLayoutContainer extends LayoutContainer{
	
	public TaskManagerLayoutContainer(Layout layout, boolean autoWidth, int height, int leftPosition, int topPosition){
		setLayout(layout);
		setAutoWidth(autoWidth);
		setHeight(height);
		setPosition(leftPosition, topPosition);
	}

}
