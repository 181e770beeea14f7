/*
 * Composite whose widget is a scroll panel wrapping a two-tab panel: database source settings
 * (DBPropsPanel) and database resources (DBResourcesPanel).
 */
package org.cytato.portlets.admin.harvestersettingsmanager.client;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.TabPanel;
import com.google.gwt.user.client.ui.TextArea;

public class SettingsPanel extends Composite {
	
	private final static String SEARCH_TYPE_GROUP = "sTypeGroup";
	
	private ScrollPanel scroller = new ScrollPanel();
	
	private TextArea dbTextArea;

	
	TabPanel tabPanel = new TabPanel();

	
	public SettingsPanel() {
		
		tabPanel.add(new DBPropsPanel(),"Database source settings", false);
		tabPanel.add(new DBResourcesPanel(),"Manage Database resources", false);
		
		
		tabPanel.setVisible(true);        

				
		scroller.setWidget(tabPanel);
		// The scroller becomes this composite's root widget, so the tabs scroll when they
		// overflow.
		initWidget(scroller);
	}
	

	
}
