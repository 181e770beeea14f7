/*
 * Grid column definition built through chained constructors. Each longer form delegates to a
 * shorter one for id and header, then sets one more attribute: width, alignment, hidden state, or
 * resizability together with a combo renderer.
 */
package org.cytato.portlets.admin.taskmanager.client.ui;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;

public class TaskManagerColumnConfig extends ColumnConfig {
	
	public TaskManagerColumnConfig(String id, String name){
		setId(id);
		setHeaderHtml(name);
	}
	
	public TaskManagerColumnConfig(String id, String name, int width){
		this(id, name);
		setWidth(width);
	}
	
	public TaskManagerColumnConfig(String id, String name, int width, Style.HorizontalAlignment alignment) {
		this(id, name, width);
		setAlignment(alignment);
	}

	
	public TaskManagerColumnConfig(String id, String name, boolean hidden){
		this(id, name);
		setHidden(hidden);
	}
	
	public TaskManagerColumnConfig(String id, String name, int width, boolean resizable, TaskManagerComboRenderer comboRenderer){
		this(id, name, width);
		setResizable(resizable);
		setRenderer(comboRenderer);
	}
}
