/*
 * Shows one metadata object as two tabs, each auto-loading a view from the module base URL: the
 * HTML view titled Formatted and the raw XML view titled Raw.
 */
package org.cytato.portlets.user.workspace.client.details.popup;

import com.google.gwt.core.client.GWT;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.TabPanel;

import org.cytato.portlets.user.workspace.client.workspace.folder.item.cytato.GWTMetadata;

/**
 * The Class MetadataPopUpPanel.
 *
 */
public class MetadataPopUpPanel extends TabPanel {

	/**
	 * Instantiates a new metadata pop up panel.
	 *
	 * @param metadata the metadata
	 */
	public MetadataPopUpPanel(GWTMetadata metadata){
		
		setWidth("100%");
		setHeight("100%");
		
		System.out.println("URL METADATA "+GWT.getModuleBaseURL()+metadata.getHtmlUrl());
		
		Panel panel = new Panel();
		panel.setAutoLoad(GWT.getModuleBaseURL()+metadata.getHtmlUrl());
		panel.setAutoScroll(true);
		panel.setTitle("Formatted");
		add(panel);
		
		Panel rawPanel = new Panel("Raw");
		rawPanel.setAutoLoad(GWT.getModuleBaseURL()+metadata.getXmlRawUrl());
		rawPanel.setAutoScroll(true);
		add(rawPanel);
		
	}
}
