/*
 * Listens for workspace item selections and shows details for the chosen item. An ItemDetailPanel
 * is always present, and extra panels chosen by folder item type sit in columns beside it. On each
 * selection the common panel is refreshed first, then the switch either builds the matching extra
 * panels or clears them. Extra panels are tracked by generated ids in contentIds, and
 * removeContent removes exactly those. Every extra panel must therefore be added through
 * addContent.
 */
package org.cytato.portlets.user.workspace.client.details;

import com.gwtext.client.core.Ext;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.layout.ColumnLayout;

import java.util.LinkedList;
import java.util.List;

import org.cytato.portlets.user.workspace.client.common.WorkspaceItemSelectionListener;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspace;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItem;
import org.cytato.portlets.user.workspace.client.workspace.folder.GWTFolderItem;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTExternalPDFFile;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTImage;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.cytato.GWTDocument;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.cytato.GWTImageDocument;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.cytato.GWTMetadata;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.cytato.GWTPDFDocument;

/**
 * 
 * 
 * The Class WorkspaceDetailPanel.
 */
public class WorkspaceDetailPanel extends Panel implements WorkspaceItemSelectionListener {

	/**
	 * Created and added once in the constructor without going through addContent. Its id is never
	 * in contentIds, so removeContent never takes it away.
	 */
	protected ItemDetailPanel itemDetailPanel;
	protected Panel content;
	/**
	 * Ids of the extra panels currently shown. addContent appends to this list and removeContent
	 * empties it.
	 */
	protected List<String> contentIds; 
	
	public WorkspaceDetailPanel(GWTWorkspace workspace) {			
		contentIds = new LinkedList<String>();
		
		itemDetailPanel = new ItemDetailPanel(workspace);
		setLayout(new ColumnLayout());
		setBorder(false);		
		// Fixed id for the whole details panel. The extra panels get generated ids instead.
		setId("gwt-debug-DETAILS");
		add(itemDetailPanel);
	}

	@Override
	public void onWorkspaceItemSelection(GWTWorkspaceItem item) {			
		
		// Runs for every item type, before the type-specific panels are swapped.
		itemDetailPanel.setData(item);
		
		System.out.println("Item type: "+item.getType());
		
		// Items that are not folder items, and folder item types not listed, fall to
		// removeContent, which leaves only the item panel. IMAGE_DOCUMENT and PDF_DOCUMENT are
		// cast to their own types but reach the same addDocumentDetailPanel, which reads
		// getFolderItemType again to pick the extra panel.
		switch (item.getType()) {
		case FOLDER_ITEM:
			GWTFolderItem folderItem = (GWTFolderItem) item;
			switch(folderItem.getFolderItemType()){
				case EXTERNAL_IMAGE:
					addImageDetailPanel((GWTImage) folderItem);
					break;
				case EXTERNAL_PDF_FILE:
					addPDFDetailPanel((GWTExternalPDFFile) folderItem);
					break;
				case DOCUMENT:
					addDocumentDetailPanel((GWTDocument) folderItem);
					break;
				case IMAGE_DOCUMENT:
					addDocumentDetailPanel((GWTImageDocument) folderItem);
					break;
				case PDF_DOCUMENT:
					addDocumentDetailPanel((GWTPDFDocument) folderItem);
					break;
				// URL documents get only the general document panel, because the switch in
				// addDocumentDetailPanel adds nothing for this type.
				case URL_DOCUMENT:
					addDocumentDetailPanel((GWTDocument) folderItem);
					break;
				case METADATA:
					addMetadataDetailPanel((GWTMetadata) folderItem);						
					break;
				default:		
					removeContent();
					break;
			}
			
			break;			
		default:
			removeContent();
			break;
		}
	}
	
	/**
	 * Builds and fills the image panel before clearing the old content, then puts it in place of
	 * the previous extra panels. doLayout re-lays out the columns after the children change.
	 */
	protected void addImageDetailPanel(GWTImage image) {
		System.out.println("ADDING IMAGE");
		ImageDetailPanel imageDetailPanel = new ImageDetailPanel();
		imageDetailPanel.setData(image);
		
		removeContent();
		addContent(imageDetailPanel);
		content = imageDetailPanel;		
		doLayout();
	}
	
	/**
	 * Builds a filled image panel without attaching it. addDocumentDetailPanel adds it through
	 * addContent so that it is tracked for removal.
	 */
	protected ImageDetailPanel getImageDetailPanel(GWTImageDocument image) {
		System.out.println("ADDING IMAGE");
		ImageDetailPanel imageDetailPanel = new ImageDetailPanel();
		imageDetailPanel.setData(image);
		
		return imageDetailPanel;
	}
	
	protected void addPDFDetailPanel(GWTExternalPDFFile pdf) {
		System.out.println("ADDING PDF");
		PDFDocumentDetailPanel pdfDetailPanel = new PDFDocumentDetailPanel();
		pdfDetailPanel.setData(pdf);
		
		removeContent();
		addContent(pdfDetailPanel);
		content = pdfDetailPanel;		
		doLayout();
	}	
	
	/**
	 * Like getImageDetailPanel, this returns a filled panel that is not yet attached. The caller
	 * must add it through addContent.
	 */
	protected PDFDocumentDetailPanel getPDFDetailPanel(GWTPDFDocument pdf) {
		System.out.println("ADDING PDF");
		PDFDocumentDetailPanel pdfDetailPanel = new PDFDocumentDetailPanel();
		pdfDetailPanel.setData(pdf);
		
		return pdfDetailPanel;
	}	

	/**
	 * Clears the old content first, then adds the document panel. For image or PDF documents it
	 * also adds a second panel beside it, so an IMAGE_DOCUMENT ends with two ids in contentIds.
	 */
	protected void addDocumentDetailPanel(GWTDocument document) {
		System.out.println("ADDING DOCUMENT");
		
		removeContent();
		
		DocumentDetailPanel documentDetailPanel = new DocumentDetailPanel();
		documentDetailPanel.setData(document);
		addContent(documentDetailPanel);
						
		switch (document.getFolderItemType()) {
		case IMAGE_DOCUMENT:
			addContent(getImageDetailPanel((GWTImageDocument) document));
			break;
		case PDF_DOCUMENT:
			addContent(getPDFDetailPanel((GWTPDFDocument) document));
			break;			
		default:
			break;
		}	
				
		doLayout();
	}
	
	protected void addMetadataDetailPanel(GWTMetadata metadata) {		
		System.out.println("ADDING METADATA");
		
		removeContent();
		
		MetadataDetailPanel documentDetailPanel = new MetadataDetailPanel();
		documentDetailPanel.setData(metadata);
		addContent(documentDetailPanel);
				
		doLayout();
		
	}
		
	/**
	 * Ext.generateId gives each panel a fresh id, and recording that id lets removeContent find
	 * the panel again. A panel added with add alone would stay on screen across selections.
	 */
	protected void addContent(Panel content) {
		String id = Ext.generateId();
		
		content.setId(id);		
		add(content);
		contentIds.add(id);
	}
	
	/**
	 * Removes each tracked panel by id, then clears the list after the loop, since clearing it
	 * inside the loop would change the list while it is being iterated. With an empty list nothing
	 * is removed.
	 */
	protected void removeContent() {
		for(String id:contentIds) {
			System.out.println("REMOVING "+id);
			remove(id);
		}
		contentIds.clear();
	}

}
