/*
 * Lays out a document view: a DocumentDetailPanel on the left and, beside it, a card panel whose
 * single visible card is an empty panel, an ImageDetailPanel or a PDFDocumentDetailPanel, each
 * wrapped in a ContainerPanel. setData fills the detail panel and then picks the card from the
 * document's folder item type; getListBox offers a manual switch between the same cards by their
 * container ids.
 */
package org.cytato.portlets.user.workspace.client.details;

import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.layout.AnchorLayoutData;
import com.gwtext.client.widgets.layout.CardLayout;
import com.gwtext.client.widgets.layout.HorizontalLayout;

import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTImage;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTPDF;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.cytato.GWTDocument;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.cytato.GWTImageDocument;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.cytato.GWTPDFDocument;

public class DocumentPanel extends Panel {

	protected DocumentDetailPanel documentDetailPanel;

	protected Panel documentPanel;
	protected Panel emptyPanel;
	protected Panel emptyPanelContainer;
	
	protected ImageDetailPanel imageDetailPanel;
	protected Panel imageDetailPanelContainer;
	
	protected PDFDocumentDetailPanel pdfDetailPanel;
	protected Panel pdfDetailPanelContainer;

	public DocumentPanel() {

		int panelHeight = 120;
		int panelWidth = 680;

		// Panel
		setLayout(new HorizontalLayout(5));
		setBorder(false);
		setHeight(panelHeight);
		setWidth(panelWidth);
		
		documentDetailPanel = new DocumentDetailPanel();
		add(documentDetailPanel, new AnchorLayoutData("100%"));
		
		
		// 268 for the detail panel, a spacing of 5 and 392 for the cards total 665, within the 680
		// panel width.
		int subpanelWidth = 392;
		
		initializeDocumentPanels(subpanelWidth, panelHeight);
		
		// Must follow initializeDocumentPanels, which creates documentPanel and the empty card
		// this activates.
		setEmpty();

	}

	/**
	 * Builds the card panel holding the empty, image and PDF detail panels.
	 * @param subpanelWidth
	 * @param panelHeight
	 */
	protected void initializeDocumentPanels(int subpanelWidth, int panelHeight) {
		
		emptyPanel = new Panel();
		emptyPanel.setBorder(true);
		
		// Each card is wrapped in a ContainerPanel so the detail panel keeps its own width and a
		// filler column takes the rest of the card.
		emptyPanelContainer = new ContainerPanel(emptyPanel);
		
		imageDetailPanel = new ImageDetailPanel();
		imageDetailPanelContainer = new ContainerPanel(imageDetailPanel);
		
		pdfDetailPanel = new PDFDocumentDetailPanel();
		pdfDetailPanelContainer = new ContainerPanel(pdfDetailPanel);
		
		documentPanel = new Panel();
		documentPanel.setLayout(new CardLayout());
		documentPanel.setHeight(panelHeight);
		documentPanel.setBorder(false);
		documentPanel.setWidth(subpanelWidth);
		
		add(documentPanel, new AnchorLayoutData("100%"));
		
		documentPanel.add(emptyPanelContainer);
		documentPanel.add(imageDetailPanelContainer);
		documentPanel.add(pdfDetailPanelContainer);
		
	}
	
	public ListBox getListBox(){
		
		// Each call builds a new ListBox; item values are the container ids, so a change activates
		// that card directly without loading any data into it.
		final ListBox list = new ListBox();

		list.addItem("Empty", emptyPanelContainer.getId());
		list.addItem("Image", imageDetailPanelContainer.getId());
		list.addItem("PDF", pdfDetailPanelContainer.getId());
		
		list.addChangeListener(new ChangeListener() {
			public void onChange(Widget sender) {

				int sel = list.getSelectedIndex();

				String id = list.getValue(sel);
				
				documentPanel.setActiveItemID(id);
				
			}
		});

		return list;
	}
	
	public void setData(GWTDocument document){
		
		documentDetailPanel.setData(document);
		
		// Image and PDF documents are cast to their subtypes and shown in their card; URL
		// documents show the empty card; any other type leaves whichever card was active before.
		switch (document.getFolderItemType()) {
		case IMAGE_DOCUMENT:
			setImage((GWTImageDocument) document);
			break;
			
		case PDF_DOCUMENT:
			setPDF((GWTPDFDocument) document);
			break;
			
		case URL_DOCUMENT:
			setEmpty();
			break;
		default:
			break;
		}

	}
	
	protected void setImage(GWTImage image){
		
		imageDetailPanel.setData(image);
		documentPanel.setActiveItemID(imageDetailPanelContainer.getId());
	}
	
	protected void setPDF(GWTPDF pdf){
		
		pdfDetailPanel.setData(pdf);
		documentPanel.setActiveItemID(pdfDetailPanelContainer.getId());
	}
	
	protected void setEmpty(){
		
		documentPanel.setActiveItemID(emptyPanelContainer.getId());
	}
	
}
