/*
 * Shows details of the currently selected workspace item: a fixed item summary panel on the left
 * and, on the right, a card panel that displays one type-specific detail panel at a time. The
 * constructor builds both sides and then shows the empty card. When an item is selected,
 * onWorkspaceItemSelection passes it to the summary panel and then branches on the item type and
 * folder item type. The matching set method fills that type's detail panel and brings its
 * container card to the front. Every card is switched by the container's component id, which
 * getListBox also uses to let a list choose cards by hand.
 */
package org.cytato.portlets.user.workspace.client.details;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.layout.CardLayout;
import com.gwtext.client.widgets.layout.HorizontalLayout;

import org.cytato.portlets.user.workspace.client.common.WorkspaceItemSelectionListener;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspace;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItem;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItemType;
import org.cytato.portlets.user.workspace.client.workspace.folder.GWTFolderItem;
import org.cytato.portlets.user.workspace.client.workspace.folder.GWTFolderItemType;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTAquaMapsItem;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTExternalPDFFile;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTImage;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTPDF;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTReport;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTReportTemplate;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTTimeSeries;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.cytato.GWTDocument;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.cytato.GWTImageDocument;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.cytato.GWTMetadata;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.cytato.GWTPDFDocument;

/**
 * Both sides are fixed-size children placed side by side by the horizontal layout, so their widths
 * together must fit within WIDTH.
 */
public class WorkspaceItemDetailPanel extends Panel implements WorkspaceItemSelectionListener {
 
	
	protected static final int HEIGHT = 122;
	protected static final int WIDTH = 980;
	
	/**
	 * Left-hand summary panel; it receives every selected item, whatever its type, before any card
	 * is chosen.
	 */
	protected ItemDetailPanel itemDetailPanel;
	/**
	 * Card-layout panel holding all the detail containers below; only the container whose id was
	 * last activated is shown.
	 */
	protected Panel itemPanel;
	
	protected Panel emptyPanel;
	protected Panel emptyPanelContainer;
	
	protected ImageDetailPanel imageDetailPanel;
	protected Panel imageDetailPanelContainer;

	protected PDFDocumentDetailPanel pdfDetailPanel;
	protected Panel pdfDetailPanelContainer;
	
	protected TimeSeriesDetailPanel timeseriesDetailPanel;
	protected Panel timeseriesDetailPanelContainer;
	
	protected AquaMapsItemDetailPanel aquaMapsItemDetailPanel;
	protected Panel aquaMapsItemDetailPanelContainer;
		
	protected ReportDetailPanel reportDetailPanel;
	protected Panel reportDetailPanelContainer;
	
	protected ReportTemplateDetailPanel reportTemplateDetailPanel;
	protected Panel reportTemplateDetailPanelContainer;

	/**
	 * The only public detail panel; like the others, it is filled only through setDocument.
	 */
	public DocumentPanel documentDetailPanel;
	protected Panel documentDetailPanelContainer;

	protected MetadataDetailPanel metadataDetailPanel;
	protected Panel metadataDetailPanelContainer;
	
	/**
	 * The order of steps matters: the summary panel is added first so it sits on the left, and its
	 * width must be known before the card panel is sized. setEmpty can run only after
	 * initializedItemPanels has created itemPanel.
	 */
	public WorkspaceItemDetailPanel(GWTWorkspace workspace) {
		this.setLayout(new HorizontalLayout(5));		
		this.setBorder(false);
		this.setHeight(HEIGHT);
		this.setWidth(WIDTH);
			
		// Cards are two pixels shorter than this panel's HEIGHT of 122.
		int panelHeight = 120;
		//creating the item detail panel
		this.itemDetailPanel = new ItemDetailPanel(workspace);
		this.add(this.itemDetailPanel);
		// The card panel takes the width left over; for example, a summary panel 400 wide leaves
		// 980 - 400 = 580 for each card.
		int subpanelWidth = WIDTH - this.itemDetailPanel.getWidth();
		
		//initialize item panels
		this.initializedItemPanels(subpanelWidth, panelHeight);
		
		setEmpty();
	}
	
	/**
	 * Builds a new list each time it is called, so it must run after the constructor has created
	 * every container. Its selection is not updated when onWorkspaceItemSelection switches cards.
	 */
	public ListBox getListBox()
	{
		final ListBox list=new ListBox();
		// Each entry's value is a container id rather than an index, so the list order need not
		// match the order in which cards were added to itemPanel.
		list.addItem("Empty",emptyPanelContainer.getId());
		list.addItem("Image",imageDetailPanelContainer.getId());
		list.addItem("PDF",pdfDetailPanelContainer.getId());
		list.addItem("Document",documentDetailPanelContainer.getId());
		list.addItem("Metadata",metadataDetailPanelContainer.getId());
		list.addItem("TS",timeseriesDetailPanelContainer.getId());
		list.addItem("AquaMaps",aquaMapsItemDetailPanelContainer.getId());
		list.addItem("Report",reportDetailPanelContainer.getId());
		list.addItem("Report Template",reportTemplateDetailPanelContainer.getId());
		
		list.addChangeListener(new ChangeListener() {
			
			@Override
			public void onChange(Widget sender) {
				int sel=list.getSelectedIndex();
				String id=list.getValue(sel);
				// Shows the chosen card without setting any data on it, so the card shows whatever
				// item it last received, or nothing yet.
				itemPanel.setActiveItemID(id);		
				
			}
		});
				
		return list;
	}
	
	
	/**
	 * Creates each detail panel with its container and adds the card panel to this panel; it must
	 * be called only once, because a second call would add a second card panel.
	 */
	protected void initializedItemPanels(int subpanelWidth, int panelHeight)
	{
		//creating the empty panel on the right
		this.emptyPanel = new Panel();
		this.emptyPanel.setHeight(panelHeight);
		this.emptyPanel.setBorder(false);
		this.emptyPanel.setWidth(subpanelWidth);
		
		// Only the empty and image panels get an explicit height, and only the empty panel gets a
		// width; the rest keep their own sizes.
		this.emptyPanelContainer = new ContainerPanel(this.emptyPanel);

		//creating the image detail panel on the right
		this.imageDetailPanel = new ImageDetailPanel();
		this.imageDetailPanel.setHeight(panelHeight);
		
		this.imageDetailPanelContainer = new ContainerPanel(this.imageDetailPanel);
		
		//creating the pdf detail panel on the right
		this.pdfDetailPanel = new PDFDocumentDetailPanel();
		this.pdfDetailPanelContainer = new ContainerPanel(this.pdfDetailPanel);
		
		//creating the timeseries detail panel on the right
		this.timeseriesDetailPanel = new TimeSeriesDetailPanel();
		this.timeseriesDetailPanelContainer = new ContainerPanel(this.timeseriesDetailPanel);
		
		//creating the aquamaps item detail panel on the right
		this.aquaMapsItemDetailPanel = new AquaMapsItemDetailPanel();
		this.aquaMapsItemDetailPanelContainer = new ContainerPanel(this.aquaMapsItemDetailPanel);
		
		//creating the report detail panel on the right
		this.reportDetailPanel = new ReportDetailPanel();
		this.reportDetailPanelContainer = new ContainerPanel(this.reportDetailPanel);
		
		//creating the report template detail panel on the right
		this.reportTemplateDetailPanel = new ReportTemplateDetailPanel();
		this.reportTemplateDetailPanelContainer = new ContainerPanel(this.reportTemplateDetailPanel);

		//creating the document detail panel on the right
		this.documentDetailPanel = new DocumentPanel();
		this.documentDetailPanelContainer = new ContainerPanel(this.documentDetailPanel);

		//creating the metadata detail panel on the right
		this.metadataDetailPanel = new MetadataDetailPanel();
		this.metadataDetailPanelContainer = new ContainerPanel(this.metadataDetailPanel);
		
		//creating the card panel holding the item panels
		this.itemPanel = new Panel();
		
		// CardLayout shows one child at a time; the first card added becomes the default until
		// setActiveItemID picks another.
		this.itemPanel.setLayout(new CardLayout());
		this.itemPanel.setHeight(panelHeight);
		this.itemPanel.setBorder(false);
		this.itemPanel.setWidth(subpanelWidth);
		
		// Added after the summary panel, so the cards appear to its right.
		this.add(this.itemPanel);
		
		//adding all the available different cards
		this.itemPanel.add(this.emptyPanelContainer);
		this.itemPanel.add(this.imageDetailPanelContainer);
		this.itemPanel.add(this.pdfDetailPanelContainer);
		this.itemPanel.add(this.timeseriesDetailPanelContainer);
		this.itemPanel.add(this.aquaMapsItemDetailPanelContainer);
		this.itemPanel.add(this.reportDetailPanelContainer);
		this.itemPanel.add(this.reportTemplateDetailPanelContainer);
		this.itemPanel.add(this.documentDetailPanelContainer);
		this.itemPanel.add(this.metadataDetailPanelContainer);
	}
		
	@Override
	public void onWorkspaceItemSelection(GWTWorkspaceItem item) {
		
		// The summary is updated outside the try block, so any exception from it or from the trace
		// below reaches the caller and no card is switched.
		this.itemDetailPanel.setData(item);
		
		Log.trace("Item type: " + item.getType());
		
		// Any failure inside, such as a cast that does not match the reported type, is only
		// logged; the card shown before this call stays visible.
		try {
			
			switch(item.getType()){
			
				case FOLDER_ITEM: {
					// Only FOLDER_ITEM entries are cast and switched on by their folder item type;
					// every other workspace item type falls through to the empty card.
					GWTFolderItem folderItem = (GWTFolderItem) item;
					
					switch(folderItem.getFolderItemType()){
						case AQUAMAPS_ITEM : {
							// The cast targets item, not folderItem; both refer to the same
							// object, so the result is the same.
							this.setAquaMapsItem((GWTAquaMapsItem)item);
						}
						break;
						
						case EXTERNAL_IMAGE : {
							this.setImage((GWTImage) folderItem);
						}
						break;
						
						// setPDF takes a GWTPDF, so the external PDF file is passed as its base
						// type.
						case EXTERNAL_PDF_FILE : {
							this.setPDF((GWTExternalPDFFile) item);
						}
						break;
						
						case REPORT : {
							this.setReport((GWTReport) item);
						}
						break;
						
						case REPORT_TEMPLATE : {
							this.setReportTemplate((GWTReportTemplate) item);
						}
						break;
						
						case TIME_SERIES : {
							this.setTimeSeries((GWTTimeSeries) item);
						}
						break;
						// DOCUMENT, IMAGE_DOCUMENT, PDF_DOCUMENT and URL_DOCUMENT all share the
						// single document card.
						case DOCUMENT : {
							this.setDocument((GWTDocument) item);
						}
						break;
						case IMAGE_DOCUMENT : {
							this.setDocument((GWTImageDocument) item);
						}
						break;
						case PDF_DOCUMENT : {
							this.setDocument((GWTPDFDocument) item);
						}
						break;
						case URL_DOCUMENT : {
							this.setDocument((GWTDocument) item);
						}
						break;
						case METADATA : {
							this.setMetadata((GWTMetadata) item);
						}
						break;
								
						// Any folder item type without its own card, such as a plain folder, shows
						// the empty card.
						default : {
							this.setEmpty();
						}
						break;
					}
				}
				break;
				
				// Non-folder items still update the summary panel above; only the right-hand side
				// is cleared.
				default: { // simple item like the folder
					this.setEmpty();
				}
				break;
				
			}
	
		}
		catch (Exception e) {
			Log.error("Error on setting panel",e);
		}
	}
	
	/**
	 * Each set method below follows the same order: it hands the item to its detail panel first,
	 * then activates that panel's container by id.
	 */
	protected void setImage(GWTImage image) {
		this.imageDetailPanel.setData(image);
		this.itemPanel.setActiveItemID(this.imageDetailPanelContainer.getId());
	}
	
	protected void setPDF(GWTPDF pdf) {
		this.pdfDetailPanel.setData(pdf);
		this.itemPanel.setActiveItemID(this.pdfDetailPanelContainer.getId());
	}
	
	protected void setTimeSeries(GWTTimeSeries ts) {
		this.timeseriesDetailPanel.setData(ts);
		this.itemPanel.setActiveItemID(this.timeseriesDetailPanelContainer.getId());
	}
	
	protected void setAquaMapsItem(GWTAquaMapsItem item) {
		this.aquaMapsItemDetailPanel.setData(item);
		this.itemPanel.setActiveItemID(this.aquaMapsItemDetailPanelContainer.getId());
	}
	
	protected void setReport(GWTReport report) {
		this.reportDetailPanel.setData(report);
		this.itemPanel.setActiveItemID(this.reportDetailPanelContainer.getId());
	}
	
	protected void setReportTemplate(GWTReportTemplate reportTemplate) {
		this.reportTemplateDetailPanel.setData(reportTemplate);
		this.itemPanel.setActiveItemID(this.reportTemplateDetailPanelContainer.getId());
	}
	
	/**
	 * Accepts any GWTDocument, including the image and PDF document subtypes routed here.
	 */
	protected void setDocument(GWTDocument document) {
		this.documentDetailPanel.setData(document);
		this.itemPanel.setActiveItemID(this.documentDetailPanelContainer.getId());
	}

	protected void setMetadata(GWTMetadata gpodlink) {
		this.metadataDetailPanel.setData(gpodlink);
		this.itemPanel.setActiveItemID(this.metadataDetailPanelContainer.getId());
	}
	
	/**
	 * Activates the blank container without clearing the data held by the other detail panels.
	 */
	protected void setEmpty() {
		this.itemPanel.setActiveItemID(this.emptyPanelContainer.getId());
	}
	
	
}
