/*
 * Shows a metadata record's collection, schema and language in read-only fields, with a button
 * that opens the full record in a modal window. The button starts disabled with a "No Metadata
 * available" tooltip. setData stores the record in selectedMetadata, fills the fields and enables
 * the button. The click handler reads selectedMetadata when clicked, so the window shows whatever
 * setData supplied most recently.
 */
package org.cytato.portlets.user.workspace.client.details;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.core.Position;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.form.FieldSet;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.layout.AnchorLayoutData;
import com.gwtext.client.widgets.layout.FitLayout;
import com.gwtext.client.widgets.layout.FormLayout;

import org.cytato.portlets.user.workspace.client.details.popup.MetadataPopUpPanel;
import org.cytato.portlets.user.workspace.client.util.GWTUtil;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.cytato.GWTMetadata;

/**
 * Shows the metadata and the shortcut for the complete metadata view
 * 
 * 
 */
public class MetadataDetailPanel extends FormPanel{

	protected TextField collection;
	protected TextField schema;
	protected TextField language;
	protected Button metadataButton;

	/**
	 * Null until setData; read by the button's click handler.
	 */
	protected GWTMetadata selectedMetadata; 


	public MetadataDetailPanel(){
		int panelHeight= 120;

		setFrame(false);
		setWidth(250);
		setHeight(panelHeight);
		setBorder(false);
		setPaddings(2,2,0,2);
		setLabelWidth(51);

		FieldSet containerPanel= new FieldSet();
		containerPanel.setHeight(109);
		containerPanel.setTitle("Metadata info");


		Panel contentPanel = new Panel();		
		contentPanel.setLayout(new FormLayout());
		contentPanel.setBorder(false);

		collection = new TextField("Collection", "collectionName", 150, "collectionName");
		collection.setValue("n/a");
		GWTUtil.setFieldUnEditable(collection);
		contentPanel.add(collection, new AnchorLayoutData("95%"));

		schema = new TextField("Schema", "schema", 150, "schema");
		schema.setValue("n/a");
		GWTUtil.setFieldUnEditable(schema);
		contentPanel.add(schema, new AnchorLayoutData("95%"));

		language = new TextField("Language", "language", 150, "language");
		language.setValue("n/a");
		GWTUtil.setFieldUnEditable(language);
		contentPanel.add(language, new AnchorLayoutData("95%"));

		metadataButton= new Button("Show Metadata");
		// Starts disabled because there is nothing to show before setData provides a record.
		metadataButton.disable();
		metadataButton.setTooltip("No Metadata available");
		metadataButton.addListener(new ButtonListenerAdapter(){
			@Override
			public void onClick(Button button, EventObject e) {
				// Guards the click so nothing opens while no record has been set.
				if(selectedMetadata!=null){
					// A new window is built on each click; being modal, it blocks the rest of the
					// page until closed, and FitLayout makes the popup panel fill it when it is
					// resized or maximized.
					Window window = new Window();  
					window.setTitle("Metadata");  
					window.setMaximizable(true);  
					window.setResizable(true);
					window.setLayout(new FitLayout());  
					window.setWidth(400);  
					window.setHeight(300);  
					window.setModal(true);
					window.add(new MetadataPopUpPanel(selectedMetadata));
					window.show();
				}
			}

		});

		// Puts the button in the content panel's footer, aligned to the right.
		contentPanel.setButtons(new Button[]{metadataButton});
		contentPanel.setButtonAlign(Position.RIGHT);

		containerPanel.add(contentPanel, new AnchorLayoutData("100%"));
		add(containerPanel, new AnchorLayoutData("100%"));
	}	


	/**
	 * Set the data inside the Panel's view
	 * @param metadata the selected metadata
	 */
	public void setData(GWTMetadata metadata) {
		// Nothing here disables the button again, so once a record has been set it stays enabled
		// for all later calls.
		selectedMetadata=metadata;
		metadataButton.enable();
		metadataButton.setTooltip("Click to view Metadata");
		metadataButton.setText("Show Metadata");
		collection.setValue(metadata.getCollectionName());
		collection.setTitle(metadata.getCollectionName());
		schema.setValue(metadata.getSchema());
		schema.setTitle(metadata.getSchema());
		language.setValue(metadata.getLanguage());
		language.setTitle(metadata.getLanguage());
	}



}
