/*
 * Shows a GWTDocument's OID, collection and metadata schema names in read-only fields, with a
 * button that opens the document's metadata in a modal window. The constructor builds the fields
 * with "n/a" placeholders and both buttons disabled; setData stores the document in
 * selectedDocument, which the metadata button's click handler later reads, and enables that button
 * only when the document has metadata.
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

import org.cytato.portlets.user.workspace.client.details.popup.DocumentMetadataDetailsPopUpPanel;
import org.cytato.portlets.user.workspace.client.util.GWTUtil;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.cytato.GWTDocument;

public class DocumentDetailPanel extends FormPanel {
	
	protected TextField oid;
	protected TextField collection;
	protected TextField schemas;
	
	protected Button metadataButton;
	protected Button annotationButton;
	
	/**
	 * Null until setData runs; read by the metadata button listener to build its popup.
	 */
	protected GWTDocument selectedDocument;
	
	public DocumentDetailPanel(){
		
		int panelHeight = 120 ;
		
		//Settings FormPanel 
		setFrame(false);
		setWidth(268);
		setHeight(panelHeight);
		setBorder(false);
		setPaddings(2, 2, 0, 2);
		setLabelWidth(51);
		
		FieldSet containerPanel = new FieldSet();
		containerPanel.setHeight(109);
		containerPanel.setTitle("Document info");

		Panel contentPanel = new Panel();
		contentPanel.setLayout(new FormLayout());
		contentPanel.setBorder(false);
		
		
		oid = new TextField("OID", "oid", 212, "oid");
		oid.setValue("n/a");
		GWTUtil.setFieldUnEditable(oid);
		
		contentPanel.add(oid, new AnchorLayoutData("95%"));
		
		collection = new TextField("Collection", "collectionName", 150, "collectionName");
		collection.setValue("n/a");
		GWTUtil.setFieldUnEditable(collection);

		contentPanel.add(collection, new AnchorLayoutData("95%"));
		
		
		schemas = new TextField("Schemas", "schemas", 150, "schemas");
		schemas.setValue("n/a");
		GWTUtil.setFieldUnEditable(schemas);
		contentPanel.add(schemas, new AnchorLayoutData("95%"));
		
		
		// Starts disabled because no document is loaded yet; setData enables it and shows the
		// metadata count.
		metadataButton = new Button("Show Metadata");
		metadataButton.disable();
		metadataButton.setTooltip("No Metadata available");
		
		metadataButton.addListener(new ButtonListenerAdapter() {
			
			@Override
			public void onClick(Button button, EventObject e) {

				// Guards a click made before any document is set; each click builds a fresh modal
				// 400 by 300 window around a new DocumentMetadataDetailsPopUpPanel holding the
				// current metadata.
				if(selectedDocument!=null){
				
					Window window = new Window();  
			          window.setTitle("Metadata");  
			          window.setMaximizable(true);  
			          window.setResizable(true);  
			          window.setLayout(new FitLayout());  
			          window.setWidth(400);  
			          window.setHeight(300);
			          window.setModal(true);
			          
			          DocumentMetadataDetailsPopUpPanel metadataPanel = new DocumentMetadataDetailsPopUpPanel(selectedDocument.getMetadata());
			          
			          window.add(metadataPanel);
			          
			          window.show();
				}

			}
		});

		
		annotationButton = new Button("Show Annotation");
		annotationButton.disable();
		annotationButton.setTooltip("No annotations available");
		
		
		// The buttons go in contentPanel's button bar, aligned right under the three fields.
		contentPanel.setButtons(new Button[]{
          metadataButton, annotationButton
        });
		contentPanel.setButtonAlign(Position.RIGHT);
        
		containerPanel.add(contentPanel, new AnchorLayoutData("100%"));
		
		add(containerPanel, new AnchorLayoutData("100%"));

		
	}
	
	public void setData(GWTDocument document){
		
		this.selectedDocument = document;
		
		//DISABLE METADATA IF IS NOT AVAILABLE
		if(document.getMetadata().size()>0){
			metadataButton.enable();
			metadataButton.setTooltip("Click to view Metadata");
			metadataButton.setText("Show Metadata ("+ document.getMetadata().size() +")");
		}else{
			metadataButton.disable();
			metadataButton.setTooltip("No Metadata available");
			metadataButton.setText("Show Metadata");
		}

		oid.setValue(document.getOid());
		oid.setTitle(document.getOid());

		collection.setValue(document.getCollectionName());
		collection.setTitle(document.getCollectionName());

		// Joins the metadata keys, the schema names, with a space after each: keys "a" and "b"
		// give "a b " with a trailing space; no metadata gives an empty string rather than "n/a".
		String schemasValue = "";
		for (String schema : document.getMetadata().keySet()) {
			
			schemasValue += schema + " ";
			
		}

		schemas.setValue(schemasValue);
		schemas.setTitle(schemasValue);
	
	}
}
