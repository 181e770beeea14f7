package org.cytato.portlets.user.contentviewerportlet.client;

import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTMLTable;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

import org.cytato.portlets.user.contentviewerportlet.shared.ContentType;
import org.cytato.portlets.user.contentviewerportlet.shared.Parameter;

/**
 * Represents a ContentType to apply for transformation in a suitable tabular format appropriate for display in GWT UI.
 *
 */
public class TargetContentTypeToApplyWidget {

	private ContentType contentType = new ContentType();
	private HorizontalPanel panel;
	
	public TargetContentTypeToApplyWidget() {
	}

	public void setContentType(ContentType contentType) {
		this.contentType = contentType;
	}

	public ContentType getContentType() {
		return contentType;
	}
	
	/**
	 * @return an HorizontalPanel representing this widget
	 */
	public Panel getPanel(){
		if(panel == null)
			panel = createPanel();
		return panel;
	}
	
	/**
	 * Checks if this object is empty or not
	 * @return true if it is empty 
	 */
	public boolean isEmpty(){
		return contentType.isEmpty();
	}
	
	public int size(){
		return contentType.size();
	}

	/**
	 * Creates the appropriate panel to create a suitable format
	 * @return HorizontalPanel the created panel
	 */
	private HorizontalPanel createPanel(){
		
		// Create a horizontal panel to hold a vertical panel
		HorizontalPanel panel = new HorizontalPanel();
		panel.setBorderWidth(1);
		panel.setWidth("100%");
		panel.setVerticalAlignment(VerticalPanel.ALIGN_MIDDLE);
		
		// Dock a VerticalPanel in the middle of the panel.
		VerticalPanel vPanel = new VerticalPanel();
		vPanel.setBorderWidth(1);
		vPanel.setWidth("100%");
		// Add a label with the mimetype to the VerticalPanel
		vPanel.add(new Label(contentType.getMimetype()));
		// If there are parameters set add a grid row for each one to the VerticalPanel
		if(contentType.size() > 0){
			Grid grid = new Grid(contentType.size(),3);
			grid.setWidth("100%");
			for (int i=0; i < contentType.size(); i++){
				grid.setText(i, 0, contentType.get(i).getName());
				if(contentType.get(i).getValue() == null || contentType.get(i).getValue().equals("*") || contentType.get(i).getValue().equals("-")){//it is not yet set
					grid.setWidget(i, 1, new TextBox());
					grid.setWidget(i, 2, new CheckBox());
				}else{//already set
					grid.setWidget(i, 1, new Label(contentType.get(i).getValue()));
				}
				HTMLTable.ColumnFormatter fColumnFormatter = grid.getColumnFormatter();
				fColumnFormatter.setWidth(0, "40%");
				fColumnFormatter.setWidth(1, "55%");
				fColumnFormatter.setWidth(2, "5%");
			}
			vPanel.add(grid);
			vPanel.setCellWidth(grid, "100%");
		}
		panel.add(vPanel);
		
		return panel;
	}
	
	/**
	 * Reads the panel to reproduce the ContentType as the user has defined it. 
	 * @return ContentType
	 */
	public ContentType getFinalContentType(){
		ContentType format = new ContentType();
		format.setMimetype(contentType.getMimetype());
		if(contentType.size() > 0){
			VerticalPanel vPanel = (VerticalPanel)panel.getWidget(0);
			Grid grid = (Grid)vPanel.getWidget(1);
			for (int i=0; i < grid.getRowCount(); i++){
				String name = grid.getText(i, 0);
				String value;
				if(grid.getWidget(i, 1) instanceof TextBox){
					// Editable parameters are only taken when their checkbox is ticked
					CheckBox cb = (CheckBox)grid.getWidget(i, 2);
					if(!cb.isChecked())
						continue;
					value = ((TextBox)grid.getWidget(i, 1)).getText();
				}else{
					value = ((Label)grid.getWidget(i, 1)).getText();
				}
				format.add(new Parameter(name, value));
			}
		}
		return format;
	}

}
