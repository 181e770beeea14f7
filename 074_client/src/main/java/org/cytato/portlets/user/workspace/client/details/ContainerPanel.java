package org.cytato.portlets.user.workspace.client.details;

import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.layout.ColumnLayout;
import com.gwtext.client.widgets.layout.ColumnLayoutData;

/**
 * Wraps a panel in a column layout, filling the remaining width with an empty panel.
 */
public class ContainerPanel extends Panel {
	
	
	/**
	 * The contained panel keeps its own width; the spacer's column weight of 1 takes all width
	 * left over.
	 */
	public ContainerPanel(Panel containedPanel) {
		setBorder(false);
		setLayout(new ColumnLayout());
				
		add(containedPanel);
		
		Panel spacePanel = new Panel();
		spacePanel.setBorder(false);
		add(spacePanel, new ColumnLayoutData(1));
		
	}
	
}
