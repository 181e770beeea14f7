/*
 * Shows one item as a fixed-size, single-line row whose caption reacts to clicks according to the
 * item's type. The full constructor draws the label, then displayContent swaps in a loading
 * caption for METADATA, ALTERNATIVE and PART items and calls the collection service. When the
 * reply arrives the caption is rebuilt from the returned details or from a failure message. A
 * click opens a metadata popup, runs a view-content command, does nothing or shows an alert,
 * depending on the type; all caption text goes through escapeHtml first.
 */
package org.cytato.portlets.user.collectionexplorer.client.components;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Widget;

import org.cytato.portlets.user.collectionexplorer.client.constants.ImageConstants;
import org.cytato.portlets.user.collectionexplorer.client.controller.Controller;
import org.cytato.portlets.user.collectionexplorer.client.dialogBox.MetadataViewerPopup;
import org.cytato.portlets.user.collectionexplorer.client.model.ActionType;
import org.cytato.portlets.user.collectionexplorer.client.model.Client_DigiObjectInfo;
import org.cytato.portlets.user.collectionexplorer.client.model.MetadataDescriptor;
import org.cytato.portlets.user.collectionexplorer.client.model.ResultObj;
import org.cytato.portlets.user.collectionexplorer.client.util.MyCommand;

public class DraggableRow extends Composite {

	/**
	 * Holds one caption widget at a time; every caption change clears it before adding the new
	 * one.
	 */
	private HorizontalPanel 	mainLayout 		= new HorizontalPanel();
	private String 				label;
	private String 				oid;
	private String 				belongsTo;
	private BasketModelItemType type;
	private ResultObj			resObject;
	private HTML				caption;
	/**
	 * Set only when the metadata request succeeds; stays null before that and in rows built by the
	 * second constructor.
	 */
	private MetadataDescriptor mdDescriptor;

	Image dragHandle = new Image(ImageConstants.DRAG_HANDLE);
	private Controller controller;

	/**
	 * Builds the row and starts fetching the item details from the server.
	 */
	public DraggableRow(String oid, String holdingCollection, ResultObj resObject, String basketlabel, Controller ctrl, BasketModelItemType type) {
		this.controller = ctrl;
		this.mainLayout.setPixelSize(465, 15);

		GWT.log("oid" + oid, null);
		this.oid = oid;
		this.resObject = resObject;
		this.belongsTo = holdingCollection;
		this.label = basketlabel;
		this.type = type;

		// Annotation captions are plain text because clicking them does nothing; all others are
		// links with an empty script target, so a click does not navigate.
		if (type == BasketModelItemType.ANNOTATION)
			caption = new HTML(escapeHtml(label), true);
		else
			caption = new HTML("<a href=\"Javascript:;\" >"+ escapeHtml(label) +"<a/>", true);
		
		mainLayout.add(caption);
		mainLayout.setVerticalAlignment(HasAlignment.ALIGN_MIDDLE);
		
		// Runs before the click listener is attached below. RPC replies always come later, so for
		// fetched types the listener lands on the loading caption, and each success callback
		// attaches it again to the caption it builds.
		displayContent(ctrl, oid, holdingCollection, type);
		
		initWidget(this.mainLayout);
		
		caption.addClickListener(clickListener);
	}
	
	/**
	 * Builds a row around a caption supplied by the caller, without contacting the server or
	 * attaching the click listener. The controller stays null and belongsTo is set to the
	 * placeholder "----".
	 */
	public DraggableRow(ResultObj resObject, HTML caption, String basketlabel, Controller ctrl, BasketModelItemType type) {
		this.mainLayout.setPixelSize(465, 15);
		this.oid = resObject.getOid();
		this.resObject = resObject;
		this.belongsTo = "----";
		this.type = type;
		this.label = basketlabel;
		
		this.mainLayout.add(caption);
		
		initWidget(this.mainLayout);
		
	}

	private ClickListener clickListener = new ClickListener()
	{
		public void onClick(Widget sender) 
		{
			// Dispatches on the current type, which setType can change after construction.
			switch(DraggableRow.this.type)
			{ 
				case METADATA :
				{
					// Shows the descriptor saved by the metadata success callback, in a popup of
					// 600 by 380 pixels.
					MetadataViewerPopup w = new MetadataViewerPopup(mdDescriptor, 600, 380);
					w.center();
					w.show();
					
					break;
				}
				
				case ANNOTATION :
					break;
				
				case ALTERNATIVE :
				{
					// Builds a view-content command from the row's oid and the collection,
					// metadata collection, title and user name held by the result object. PART
					// below uses the same command.
					MyCommand cmd = new MyCommand(null, ActionType.VIEW_CONTENT, oid,  
							resObject.getCollectionID(), resObject.getMetadataCollectionID(), resObject.getTitle(), resObject.getCurrUserName());
					cmd.execute();
					break;
				}
				
				case PART :
				{
					MyCommand cmd = new MyCommand(null, ActionType.VIEW_CONTENT, oid,  
							resObject.getCollectionID(), resObject.getMetadataCollectionID(),  resObject.getTitle(), resObject.getCurrUserName());
					cmd.execute();
					break;
				}
				
				default :
				{
					Window.alert("We're sorry, we couldn't find an appropriate visualizer for this item");
					break;
				}
				
			}
		}
	};
	
	

	private AsyncCallback metadataCallback = new AsyncCallback() {
		public void onFailure(Throwable caught) {
		}

		@Override
		public void onSuccess(Object result) {
			MyCommand.goToMetadata(ActionType.VIEW_METADATA);
		}
	};

	private AsyncCallback annCallback = new AsyncCallback() {
		public void onFailure(Throwable caught) {
		}

		@Override
		public void onSuccess(Object result) {
		}
	};

	/**
	 * Only METADATA, ALTERNATIVE and PART trigger a server call; every other type leaves the
	 * current caption as it is. Each call clears the row, so calling it again restarts the fetch
	 * with a new loading caption.
	 */
	public void displayContent(Controller ctrl, String oid, final String belongsTo, final BasketModelItemType type)
	{
		switch(type)
		{
			case METADATA:
			{
				//CALL SERVER, FIRST TIME
				
				AsyncCallback<MetadataDescriptor> callback3 = new AsyncCallback<MetadataDescriptor>() 
						{
							public void onFailure(Throwable caught) {
								mainLayout.clear();
								// The metadata failure caption is plain text and gets no click
								// listener, so the row stops responding to clicks.
								caption = new HTML(escapeHtml(label) + " - metadata details could not be retrieved", true);
								mainLayout.add(caption);
							}
		
							@Override
							public void onSuccess(MetadataDescriptor metadataDesc) 
							{
								// A null descriptor gets the same failure caption as a failed
								// call.
								if (metadataDesc == null) {
									onFailure(null);
									return;
								}
								mdDescriptor = metadataDesc;
								
								mainLayout.clear();
								// The link text becomes the descriptor's format and language, for
								// example "xml - en", in place of the original label.
								caption = new HTML("<a href=\"Javascript:;\" >"+ escapeHtml(metadataDesc.getFormat()) + " - "+ escapeHtml(metadataDesc.getLanguage()) +"<a/>", true);
								mainLayout.add(caption);
								caption.addClickListener(clickListener);
							}
						};
					
				mainLayout.clear();
				caption = new HTML("<a href=\"Javascript:;\" >"+ escapeHtml(label) +" - fetching metadata details .. <img src=\"" + ImageConstants.INNER_RECORD_LOADER + "\" /><a/>", true);
				mainLayout.add(caption);
				
				// Sends the item's oid and holding collection; the reply arrives in callback3
				// above.
				ctrl.getCollExplorer().getModel().getCollectionService().getMetadataFormatAndLang(oid, belongsTo, callback3);
				
				break;
			}
			case ALTERNATIVE:
			{
				//CALL SERVER, FIRST TIME
				
				AsyncCallback<Client_DigiObjectInfo> callback = new AsyncCallback<Client_DigiObjectInfo>() 
				{
					public void onFailure(Throwable caught) {
						mainLayout.clear();
						caption = new HTML("<a href=\"Javascript:;\" >"+ escapeHtml(label) + " - details could not be retrieved<a/>", true);
						mainLayout.add(caption);
						caption.addClickListener(clickListener);
					}

					@Override
					public void onSuccess(Client_DigiObjectInfo result) 
					{
						if (result == null) {
							onFailure(null);
							return;
						}
						mainLayout.clear();

						// Overwrites label, so getLabel then returns the fetched name, mime type
						// and length, e.g. "a.jpg - image/jpeg - 2048", shown with " B" appended.
						label = result.getName() + " - " + result.getMimetype() + " - " + result.getLenght();
						caption = new HTML("<a href=\"Javascript:;\" >"+ escapeHtml(label) + " B<a/>", true);
						mainLayout.add(caption);
						caption.addClickListener(clickListener);
					}
				};
			
				mainLayout.clear();
				caption = new HTML("<a href=\"Javascript:;\" >"+ escapeHtml(label) +" - fetching details .. <img src=\"" + ImageConstants.INNER_RECORD_LOADER + "\" /><a/>", true);
				mainLayout.add(caption);
				
				ctrl.getCollExplorer().getModel().getCollectionService().getDigitalObjectOnDemand(oid, belongsTo, type, callback);
				
				
				break;
			}
			
			// Behaves exactly like ALTERNATIVE; only the type sent to the server differs.
			case PART:
			{
				//CALL SERVER, FIRST TIME
				
				AsyncCallback<Client_DigiObjectInfo> callback = new AsyncCallback<Client_DigiObjectInfo>() 
				{
					public void onFailure(Throwable caught) {
						mainLayout.clear();
						caption = new HTML("<a href=\"Javascript:;\" >"+ escapeHtml(label) + " - details could not be retrieved<a/>", true);
						mainLayout.add(caption);
						caption.addClickListener(clickListener);
					}

					@Override
					public void onSuccess(Client_DigiObjectInfo result) 
					{
						if (result == null) {
							onFailure(null);
							return;
						}
						mainLayout.clear();

						label = result.getName() + " - " + result.getMimetype() + " - " + result.getLenght();
						caption = new HTML("<a href=\"Javascript:;\" >"+ escapeHtml(label) + " B<a/>", true);
						mainLayout.add(caption);
						caption.addClickListener(clickListener);
					}
				};
			
				mainLayout.clear();
				caption = new HTML("<a href=\"Javascript:;\" >"+ escapeHtml(label) +" - fetching details .. <img src=\"" + ImageConstants.INNER_RECORD_LOADER + "\" /><a/>", true);
				mainLayout.add(caption);
				
				ctrl.getCollExplorer().getModel().getCollectionService().getDigitalObjectOnDemand(oid, belongsTo, type, callback);

				break;
			}

			// These types keep the constructor's caption unchanged.
			case ANNOTATION:
				break;
				
			case GPOD :
				break;
				
			case EXTERNAL_PDF_FILE:
				break;
				
			case GOOGLE:
				break;

			case EXTERNAL_IMAGE:
				break;
				
			case INFO_OBJECT:
				break;
				
			case INFO_OBJECT_LINK:
				break;
				

			case EXTERNAL_FILE:
				break;

			default:
				break;
		}
	}

	public String getBelongsTo() {
		return belongsTo;
	}

	public void setBelongsTo(String belongsTo) {
		this.belongsTo = belongsTo;
	}

	
	public String getTitle() {
		return resObject.getTitle();
	}

	public String getOid() {
		return oid;
	}

	public ResultObj getResObject() {
		return resObject;
	}
	
	public String getLabel() {
		return label;
	}

	public Image getDragHandle() {
		return dragHandle;
	}

	public BasketModelItemType getType() {
		return type;
	}

	public void setType(BasketModelItemType type) {
		this.type = type;
	}

	public MetadataDescriptor getMdDescriptor() {
		return mdDescriptor;
	}

	/**
	 * Replaces "&" first so the ampersands of entities added afterwards are not escaped again; for
	 * example, a<b becomes a&lt;b. String.valueOf turns a null label into the text "null" instead
	 * of throwing.
	 */
	private static String escapeHtml(String text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

}
