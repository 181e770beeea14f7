/*
 * Builds a tab panel with one tab per document metadata entry, each showing a view of that
 * metadata loaded from the server. The constructor walks the map and passes each value to
 * getMetadataPanel, which builds the tab content and its three-button toolbar, then sets the HTML
 * view to auto-load. Each button reloads the same panel from the module base URL plus the HTML,
 * formatted XML or raw XML path of the metadata.
 */
package org.cytato.portlets.user.workspace.client.details.popup;

import com.google.gwt.core.client.GWT;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.TabPanel;
import com.gwtext.client.widgets.Toolbar;
import com.gwtext.client.widgets.ToolbarButton;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;

import java.util.Map;
import java.util.Map.Entry;

import org.cytato.portlets.user.workspace.client.workspace.folder.item.cytato.GWTDocumentMetadata;

/**
 * The Class DocumentMetadataDetailsPopUpPanel.
 *
 */
public class DocumentMetadataDetailsPopUpPanel extends TabPanel {

	/**
	 * Instantiates a new document metadata details pop up panel.
	 *
	 * @param metadatas the metadatas
	 */
	public DocumentMetadataDetailsPopUpPanel(Map<String, GWTDocumentMetadata> metadatas){
		
		setWidth("100%");
		setHeight("100%");
		
		// Map keys are not used, and tabs appear in the map's iteration order. An empty map gives
		// a panel with no tabs.
		for (Entry<String,GWTDocumentMetadata> metadata : metadatas.entrySet()) {
			
			Panel metadataPanel = getMetadataPanel(metadata.getValue());
			add(metadataPanel);
			
		}
	}
	
	/**
	 * Returns a new tab whose toolbar buttons and auto-load URL all come from one metadata object.
	 * That object is captured as final so the click handlers can use it.
	 */
	protected Panel getMetadataPanel(final GWTDocumentMetadata metadata){
		
		final Panel panel = new Panel();
		
		Toolbar toolbar = new Toolbar();
		
		ToolbarButton formatted = new ToolbarButton("Formatted");
		formatted.setEnableToggle(true);
		formatted.setPressed(true);
		// The metadata name is the toggle group, so the three buttons of a tab act as a radio set;
		// metadatas that share a name would share one set.
		formatted.setToggleGroup(metadata.getName());
		formatted.addListener(new ButtonListenerAdapter(){
			public void onClick(Button button, EventObject e) {
				System.out.println("URL METADATA "+GWT.getModuleBaseURL()+metadata.getHtmlUrl());
				panel.load(GWT.getModuleBaseURL()+metadata.getHtmlUrl());
				
			}
		});
		toolbar.addButton(formatted);
		
		ToolbarButton xml = new ToolbarButton("Formatted XML");
		xml.setEnableToggle(true);
		xml.setToggleGroup(metadata.getName());
		xml.addListener(new ButtonListenerAdapter(){
			public void onClick(Button button, EventObject e) {
				System.out.println("URL METADATA "+GWT.getModuleBaseURL()+metadata.getXmlUrl());
				panel.load(GWT.getModuleBaseURL()+metadata.getXmlUrl());
				
			}
		});
		toolbar.addButton(xml);
		
		ToolbarButton xmlRaw = new ToolbarButton("Raw XML");
		xmlRaw.setEnableToggle(true);
		xmlRaw.setToggleGroup(metadata.getName());
		xmlRaw.addListener(new ButtonListenerAdapter(){
			public void onClick(Button button, EventObject e) {
				System.out.println("URL METADATA "+GWT.getModuleBaseURL()+metadata.getXmlRawUrl());
				panel.load(GWT.getModuleBaseURL()+metadata.getXmlRawUrl());
				
			}
		});
		toolbar.addButton(xmlRaw);
		
		panel.setTopToolbar(toolbar);
		
		System.out.println("URL METADATA "+GWT.getModuleBaseURL()+metadata.getHtmlUrl());
		
		// The HTML view loads first, which matches the Formatted button being pressed by default.
		panel.setAutoLoad(GWT.getModuleBaseURL()+metadata.getHtmlUrl());
		panel.setAutoScroll(true);
		
		panel.setTitle(metadata.getName());
		
		return panel;
	}
}
