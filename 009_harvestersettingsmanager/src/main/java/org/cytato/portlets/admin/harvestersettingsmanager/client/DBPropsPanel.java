/*
 * Admin panel for editing per-database XML configurations kept on the server. Picking a source in
 * dbSources loads its configuration names into configurations, and picking a name loads that XML
 * into the rich text area, pretty-printed by beautify. The create button fills the editor with a
 * freshText template and adds the name to the list. Save sends the editor text through
 * createGenericOnIS or updateGenericOnIS, chosen by the initialXMLEmpty flag. Remove calls
 * removeGenericFromIS after a confirmation dialog, and every server call goes through the shared
 * HarvesterSettingsManager.info proxy.
 */
package org.cytato.portlets.admin.harvestersettingsmanager.client;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.RichTextArea;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.gwtext.client.widgets.MessageBox;

import org.cytato.portlets.admin.harvestersettingsmanager.client.tools.ConfirmationDialog;
import org.cytato.portlets.admin.harvestersettingsmanager.client.tools.InputBox;
import org.cytato.portlets.admin.harvestersettingsmanager.client.tools.Tools;
import org.cytato.portlets.admin.harvestersettingsmanager.shared.DBSourceP;

public class DBPropsPanel extends VerticalPanel {
	

	private final Button dbSaveProps = new Button("Save DB Props");
	private final RichTextArea dbProps = new RichTextArea();

	/**
	 * True only while the editor holds an unsaved template from the create button. It makes save
	 * use createGenericOnIS instead of updateGenericOnIS, and it is cleared by a source change, a
	 * configuration change or a successful create.
	 */
	private boolean initialXMLEmpty;
	
	private ListBox dbSources = new ListBox();

	private final HorizontalPanel horizontalPanel_1 = new HorizontalPanel();

	private final Label lblConfiguration = new Label("Configuration: ");

	private final ListBox configurations = new ListBox();

	private final Button dbNewProps = new Button("Create new configuration");

	private final Button dbDelProps = new Button("Remove configuration");

	
	/**
	 * Category passed to every create, update and remove call.
	 */
	private final String GENERIC_CATEGORY_NAME = "HarvesterProps"; 
	
	public DBPropsPanel() {
		setSize("800px", "535px");
		// Both configuration buttons stay disabled until a source's configuration names load,
		// because their handlers read the selected source.
		dbNewProps.setEnabled(false);
		dbDelProps.setEnabled(false);

		
		HorizontalPanel horizontalPanel = new HorizontalPanel();
		add(horizontalPanel);

		Label lblSources = new Label("Available DB Sources: ");
		horizontalPanel.add(lblSources);

		dbSources.setSize("112px", "23px");
		horizontalPanel.add(dbSources);

		add(horizontalPanel_1);
		horizontalPanel_1.add(lblConfiguration);
		
		horizontalPanel_1.add(configurations);
		
		horizontalPanel_1.add(dbNewProps);
		
		horizontalPanel_1.add(dbDelProps);

		add(dbProps);
		dbProps.setSize("800px", "500px");

		add(dbSaveProps);

		setVisible(true);

		dbSources.setSelectedIndex(-1);
		
		HarvesterSettingsManager.info.getDBSourcesInfo(new AsyncCallback<DBSourceP[]>(){

			public void onFailure(Throwable caught) {
				Tools.consoleLog(caught.getMessage());
				MessageBox.alert("Server error","Could not retrieve the available databases from server\n"+caught.getMessage());
			}

			public void onSuccess(DBSourceP[] results) {
				Tools.consoleLog("Available number of databases on this scope: "+results.length);
				for (DBSourceP db: results){
					dbSources.addItem(db.getSourceName(),db.getSourceName());
				}
				// Clearing the selection again means no source is preselected, so names load only
				// after the user makes a choice.
				dbSources.setSelectedIndex(-1);
			}
			
		});

		
		
		dbSources.addChangeHandler(new ChangeHandler() {
			public void onChange(ChangeEvent event) {
				// Items are added with identical text and value, so the item text is the source
				// name.
				final String value = dbSources.getItemText(dbSources.getSelectedIndex());
				Tools.consoleLog("Changed to: " + value);
				
				HarvesterSettingsManager.info.getPropsNames(value,new AsyncCallback<String[]>(){

					public void onFailure(Throwable caught) {
						Tools.consoleLog(caught.getMessage());
						MessageBox.alert("Server error","Could not retrieve the available properties for the selected database from server\n"+caught.getMessage());
						dbNewProps.setEnabled(false);
						dbDelProps.setEnabled(false);
					}

					public void onSuccess(String[] results) {
						// Reset the editor and the create flag first, so a pending template from
						// the previous source cannot be saved under the new one.
						dbProps.setText("");
						initialXMLEmpty=false;
						
						Tools.consoleLog("Available number of different properties for "+dbSources.getItemText(dbSources.getSelectedIndex())+" = " + results.length);
						// An empty result still clears the list and enables the buttons, so the
						// user can create the first configuration.
						if (results.length==0) MessageBox.alert("Info","No properties for the selected database found. Please create new");
						configurations.clear();
						for (String name: results){
							configurations.addItem(name,name);
						}
						// Nothing is preselected, so the user must pick a name, which fires the
						// configurations change handler, before any XML loads.
						configurations.setSelectedIndex(-1);
						dbNewProps.setEnabled(true);
						dbDelProps.setEnabled(true);
					}
					
				});

			}
		});

		
		
		
		

		dbNewProps.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				final InputBox box = new InputBox(
						"New Configuration name: ", "New Configuration name: ");
				box.addCloseHandler(new CloseHandler<PopupPanel>() {
					public void onClose(CloseEvent<PopupPanel> event) {
						String config = box.textBox.getText();
						// An empty name leaves the editor and the list unchanged.
						if (!config.isEmpty()) {
							// For example, source "src" and name "cfg" give a template starting
							// with <sourcename>src</sourcename><propsname>cfg</propsname>.
							dbProps.setText(beautify(freshText(dbSources.getItemText(dbSources.getSelectedIndex()),config)));
							configurations.addItem(box.textBox.getText(), box.textBox.getText());
							// Select the new entry, because the save handler reads the selected
							// index to name what it stores.
							for (int i = 0; i < configurations.getItemCount(); i++) {
								if (configurations.getItemText(i).equals(box.textBox.getText())) {
									configurations.setItemSelected(i, true);
								}
							}
							// The next save will create this configuration rather than update it.
							initialXMLEmpty=true;
						}
					}
				});
			}

		});

		configurations.addChangeHandler(new ChangeHandler(){

			public void onChange(ChangeEvent event) {
				// Loading an existing configuration means a later save is an update.
				initialXMLEmpty=false;
				HarvesterSettingsManager.info.getDBPropsByName(dbSources.getItemText(dbSources.getSelectedIndex()),configurations.getItemText(configurations.getSelectedIndex()),new AsyncCallback<String>(){

					public void onFailure(Throwable caught) {
						MessageBox.alert("Error", "Could not get the specified configuration from the server.");						
					}

					public void onSuccess(String result) {
						// beautify returns the text unchanged if formatting throws.
						dbProps.setText(beautify(result));
						Tools.consoleLog("Successfully retrieved configuration");
					}
					
				});
				
			}
			
		});
		
		dbDelProps.addClickHandler(new ClickHandler(){

			public void onClick(ClickEvent event) {
				if (configurations.getSelectedIndex() < 0) return;
				final String itemName = configurations.getItemText(configurations.getSelectedIndex());
				final ConfirmationDialog cd = new ConfirmationDialog("Confirm deletion","Are you sure you want to delete configuration of '"+itemName+"' ?");
				cd.addCloseHandler(new CloseHandler<PopupPanel>(){

					public void onClose(CloseEvent<PopupPanel> event) {
						if (cd.getResponse().equalsIgnoreCase("yes")){
							// Arguments are the configuration name, then the source name, then the
							// category.
							HarvesterSettingsManager.info.removeGenericFromIS(itemName,dbSources.getItemText(dbSources.getSelectedIndex()),GENERIC_CATEGORY_NAME,new AsyncCallback<Boolean>(){

								public void onFailure(Throwable caught) {
									MessageBox.alert("Server error","Could not send the command to the server: " + caught.getMessage());
									Tools.consoleLog(caught.getMessage());		
								}

								public void onSuccess(Boolean result) {
									if (result) MessageBox.alert("Result","Successfully removed the settings from the IS!");
									else MessageBox.alert("Result","Could not delete the settings from the IS!");									
								}});
						}
					}});
					
			}
			
		});
		
		dbSaveProps.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// Save needs a selected configuration, because its value names the entry to store.
				if (configurations.getSelectedIndex() < 0) return;
				// A new entry goes to createGenericOnIS, which takes no source name, since the
				// template already holds it in sourcename. An existing entry goes to
				// updateGenericOnIS with the selected source.
				if (initialXMLEmpty){
					HarvesterSettingsManager.info.createGenericOnIS(configurations.getValue(configurations
							.getSelectedIndex()),GENERIC_CATEGORY_NAME,dbProps.getText(),new AsyncCallback<String>(){

								public void onFailure(Throwable caught) {
									Tools.consoleLog(caught.getMessage());
									MessageBox.alert("Server error","Could not send the command to the server: " + caught.getMessage());
								}

								public void onSuccess(String result) {
									MessageBox.alert("","Successfully updated the settings on server!\n");
									Tools.consoleLog(result);
									// After a successful create, later saves of the same entry
									// take the update path.
									initialXMLEmpty=false;
								}
						
					});
				}
				else{
					HarvesterSettingsManager.info.updateGenericOnIS(
							configurations.getValue(configurations
							.getSelectedIndex()),
							dbSources.getItemText(dbSources.getSelectedIndex()),GENERIC_CATEGORY_NAME,dbProps.getText(),new AsyncCallback<Boolean>(){
								public void onFailure(Throwable caught) {
									MessageBox.alert("Server error","Could not send the command to the server: " + caught.getMessage());
									Tools.consoleLog(caught.getMessage());
								}
								public void onSuccess(Boolean result) {
									if (result) MessageBox.alert("Result","Successfully updated the settings on IS!");									
									else MessageBox.alert("Result","Could not update the settings on IS!");									
								}});
				}

								
			}
		});

	}
	
	
	/**
	 * Pretty-prints XML through JSNI. It loads the input and the stylesheet
	 * /gxhservice/xml/xsl/pretty/xml-pp.xsl with the page's loadXML function. It then applies the
	 * stylesheet with transformNode on the ActiveX branch, or with XSLTProcessor and XMLSerializer
	 * elsewhere. If any step throws, the input is returned as given; if neither branch applies,
	 * the result is the empty string.
	 */
	private final static native String beautify(String xml) /*-{
	var prettyXml = "";
	try { 
	    xmlDoc = $wnd.loadXML(xml); 
		var xsl = $wnd.loadXML("/gxhservice/xml/xsl/pretty/xml-pp.xsl");
        if (window.ActiveXObject || (typeof xhttp != "undefined" && xhttp.responseType == "msxml-document")) // code for IE
        {
           prettyXml =  xmlDoc.transformNode(xsl);
        }
        // code for Chrome, Firefox, Opera, etc.
        else 
        if (document.implementation && document.implementation.createDocument)
        {
           xsltProcessor = new $wnd.XSLTProcessor();      
           xsltProcessor.importStylesheet(xsl);      
           resultDocument = xsltProcessor.transformToFragment(xmlDoc,document);      
           prettyXml = new $wnd.XMLSerializer().serializeToString(resultDocument);
        }
	} 
	catch(err) { prettyXml=xml; } 

	return prettyXml;
	}-*/;
	
	
	
	
	/**
	 * Builds the starter XML for a new configuration. The source and configuration names are
	 * concatenated into the text as given, followed by two empty table entries (name, sql) and one
	 * empty edge (parent, pkeys, child, ckeys).
	 */
	private final static String freshText(String sourcename, String propsname){
		return "<DBProps><sourcename>"+sourcename+"</sourcename><propsname>"+propsname+"</propsname>" +
				"<table>" +
					"<name></name>" +
					"<sql></sql>" +
				"</table>" +
				"<table>" +
					"<name></name>" +
					"<sql></sql>" +
				"</table>" +
				"<edge>" +
					"<parent></parent>" +
					"<pkeys></pkeys><!-- if more than one, seperate them with comma -->"+
					"<child></child>" +
					"<ckeys></ckeys><!-- if more than one, seperate them with comma -->"+
				"</edge>" +
				"</DBProps>";
	}
}
