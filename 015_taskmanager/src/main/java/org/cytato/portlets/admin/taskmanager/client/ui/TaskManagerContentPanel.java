/*
 * ContentPanel presets. The first constructor sets heading, layout, width in pixels and height as
 * a CSS string, and the next two build on it with button alignment or an initial text area. The
 * fourth instead sets only body border and layout and hides the header.
 */
package org.cytato.portlets.admin.taskmanager.client.ui;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Layout;
import com.extjs.gxt.ui.client.widget.button.Button;

public class TaskManagerContentPanel extends ContentPanel{
	
	public TaskManagerContentPanel(String heading, Layout layout, int width, String height){
		setHeadingHtml(heading);
		setLayout(layout);
		setWidth(width);
		setHeight(height);
	}
	
	public TaskManagerContentPanel(String heading, Layout layout, int width, String height, Style.HorizontalAlignment alignment){
		this(heading, layout, width, height);
		setButtonAlign(alignment);
	}
	
	public TaskManagerContentPanel(String heading, Layout layout, int width, String height, TaskManagerTextArea textArea){
		this(heading, layout, width, height);
		add(textArea);
	}
	
	public TaskManagerContentPanel(boolean bodyBorder, Layout layout){
		setBodyBorder(bodyBorder);
		setLayout(layout);
		getHeader().hide();
	}
	
	public void addHeaderTool(Button button){
		getHeader().addTool(button);
	}
}
