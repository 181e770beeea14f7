/*
 * Dialog for creating or editing one annotation of a thread, built from five editor panels: text,
 * relate to a list object, edit relation, file upload, and binary document. show() stores the
 * target panel, thread ID and previous annotation ID, sets `method` to EDIT or CREATE_ANNOTATION,
 * clears the fields and chooses which tabs appear. Each OK handler then reads `method` and these
 * shared fields. New annotations go through createAnnotation, which adds the server's result to
 * the viewer. Edits go through updateAnnotation, which puts the result back into the panel.
 * Uploading is two-step: the form posts the file, and the server's reply fills the document fields
 * and switches to the binary tab.
 */
package org.cytato.portlets.user.annotationsportlet.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DecoratedTabPanel;
import com.google.gwt.user.client.ui.FileUpload;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBox;

import org.cytato.portlets.user.annotationsportlet.client.annotations.AnnotationBean;
import org.cytato.portlets.user.gcubewidgets.client.popup.CytaToDialog;

public class AnnotationEditor extends CytaToDialog {

	/**
	 * Its content is cleared and rebuilt by every showTabs call, so only the panels for the
	 * current mode are visible.
	 */
	private DecoratedTabPanel tabs = new DecoratedTabPanel();
	public AnnotationEditor(AnnotationsPortletG annotationViewer) {
		this.annotationViewer = annotationViewer;
		setText("Annotation Editor");
		// Java runs field initializers, including those declared further down, before this body,
		// so every widget used here already exists. The grids and handlers are built once; show()
		// only clears and refills their fields.
		createTextAnnotationGrid();
		createRelateBasketAnnotationGrid();
		createEditRelateBasketAnnotationGrid();
		createUploadDocumentGrid();
		createBinaryAnnotationGrid();
		
		// The tab panel stays empty until show() calls showTabs.
		setWidget(tabs);
	}

	// #############################################################
	// text annotation editor
	private TextBox textAnnotationTitleBox = new TextBox();
	private TextArea textAnnotationTextBox = new TextArea();
	/**
	 * Row 0 holds the title, row 1 the text and row 2 the buttons in column 1; the same layout is
	 * used by the other grids.
	 */
	private Grid textAnnotationEditorPanel = new Grid(3, 2);
	private void createTextAnnotationGrid() {
		textAnnotationEditorPanel.setText(0, 0, "Title");
		textAnnotationTitleBox.setVisibleLength(50);
		textAnnotationEditorPanel.setWidget(0, 1, textAnnotationTitleBox);
		
		textAnnotationEditorPanel.setText(1, 0, "Text");
		textAnnotationTextBox.setWidth("400px");
		textAnnotationTextBox.setVisibleLines(5);
		textAnnotationEditorPanel.setWidget(1, 1, textAnnotationTextBox);
		
		HorizontalPanel buttonsPanel = new HorizontalPanel();
		Button ok = new Button("OK");
		ok.setStyleName("my-Button");
		ok.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// The checks run in order, and only the first failing one alerts. On failure the
				// dialog stays open with the input kept.
				if (AnnotationEditor.this.checkField(textAnnotationTitleBox, "Title of annotation not set.")) {
					if (AnnotationEditor.this.checkField(textAnnotationTextBox, "Text of annotation not set.")) {
						// In EDIT the bean already held by the panel is changed in place before
						// being sent, so the panel shows the new values even before the server
						// replies.
						switch (method) {
						case EDIT:
							AnnotationBean annotationToUpdate = panelOfAnnotationToEdit.getAnnotation();
							annotationToUpdate.setTitle(textAnnotationTitleBox.getText());
							annotationToUpdate.setText(textAnnotationTextBox.getText());
							updateAnnotation(annotationToUpdate, panelOfAnnotationToEdit);
							break;
						case CREATE_ANNOTATION:
							AnnotationBean annotation = new AnnotationBean();
							annotation.setTitle(textAnnotationTitleBox.getText());
							annotation.setText(textAnnotationTextBox.getText());
							annotation.setAnnotationType(AnnotationBean.AnnotationType.TEXT);
							annotation.setThreadID(threadID);
							createAnnotation(annotation);
							break;
						}
						// The dialog hides right after the asynchronous call starts, so a server
						// failure is reported only by the alert in the callback.
						AnnotationEditor.this.hide();	
					}
				}
			}
		});
		Button cancel = new Button("Cancel");
		cancel.setStyleName("my-Button");
		cancel.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				AnnotationEditor.this.hide();
			}
		});
		buttonsPanel.add(ok);
		buttonsPanel.add(cancel);
		textAnnotationEditorPanel.setWidget(2, 1, buttonsPanel);
	}
	private boolean checkField(HasText widget, String msg) {
		// A null or whitespace-only value counts as empty: "  " trims to length 0, so the alert
		// shows and false is returned.
		if (widget.getText() == null || widget.getText().trim().length() == 0) {
			Window.alert(msg);
			return false;
		}
		return true;
	}
	private void clearTextAnnotationEditor() {
		textAnnotationTitleBox.setText("");
		textAnnotationTextBox.setText("");
	}
	// #############################################################

	protected ListBox getListBoxWithBasketObjects() {
		// This class puts no items into the list itself; its options are whatever callers add
		// through this getter.
		return this.relateBasketAnnotationListBox;
	}
	
	// #############################################################
	// relate basket annotation editor
	private TextBox relateBasketAnnotationTitleBox = new TextBox();
	private ListBox relateBasketAnnotationListBox = new ListBox();
	private Grid relateBasketAnnotationEditorPanel = new Grid(3, 2);
	private void createRelateBasketAnnotationGrid() {
		relateBasketAnnotationEditorPanel.setText(0, 0, "Title");
		relateBasketAnnotationTitleBox.setVisibleLength(50);
		relateBasketAnnotationEditorPanel.setWidget(0, 1, relateBasketAnnotationTitleBox);
		
		relateBasketAnnotationEditorPanel.setText(1, 0, "Object");
		relateBasketAnnotationListBox.setWidth("400px");
		relateBasketAnnotationEditorPanel.setWidget(1, 1, relateBasketAnnotationListBox);
		
		HorizontalPanel buttonsPanel = new HorizontalPanel();
		Button ok = new Button("OK");
		ok.setStyleName("my-Button");
		ok.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				if (AnnotationEditor.this.checkField(relateBasketAnnotationTitleBox, "Title of annotation not set.")) {
					// getSelectedIndex gives -1 when nothing is selected, which includes an empty
					// list.
					if (relateBasketAnnotationListBox.getSelectedIndex() < 0) {
						Window.alert("Object of annotation not selected.");
						return;
					}
					// This grid is added only in ALLCREATE, which show() uses in create mode, so
					// only CREATE_ANNOTATION is handled.
					switch (method) {
					case CREATE_ANNOTATION:
						AnnotationBean annotation = new AnnotationBean();
						annotation.setTitle(relateBasketAnnotationTitleBox.getText());
						// The visible item text becomes the annotation text and the item value
						// becomes the association ID. For example, an item "Report" with value
						// "42" gives text "Report" and associationID "42".
						annotation.setText(relateBasketAnnotationListBox.getItemText(relateBasketAnnotationListBox.getSelectedIndex()));
						annotation.setAssociationID(relateBasketAnnotationListBox.getValue(relateBasketAnnotationListBox.getSelectedIndex()));
						annotation.setAnnotationType(AnnotationBean.AnnotationType.ASSOCIATION);
						annotation.setThreadID(threadID);
						createAnnotation(annotation);
						break;
					}
					AnnotationEditor.this.hide();	
				}
			}
		});
		Button cancel = new Button("Cancel");
		cancel.setStyleName("my-Button");
		cancel.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				AnnotationEditor.this.hide();
			}
		});
		buttonsPanel.add(ok);
		buttonsPanel.add(cancel);
		relateBasketAnnotationEditorPanel.setWidget(2, 1, buttonsPanel);
	}
	// #############################################################
	
	// #############################################################
	// edit relate basket annotation editor
	private TextBox editRelateBasketAnnotationTitleBox = new TextBox();
	/**
	 * A read-only label, because the related object cannot be changed once the annotation exists.
	 */
	private Label editRelateBasketAnnotationRelated = new Label();
	private Grid editRelateBasketAnnotationEditorPanel = new Grid(3, 2);
	/**
	 * These three fields are set by the upload reply and read when a binary annotation is created.
	 * clearAllEditors does not reset them.
	 */
	private String uploadedDocumentNameVar;
	private String uploadedDocumentContentTypeVar;
	private String uploadedDocumentFileIDVar;
	private void createEditRelateBasketAnnotationGrid() {
		editRelateBasketAnnotationEditorPanel.setText(0, 0, "Title");
		editRelateBasketAnnotationTitleBox.setVisibleLength(50);
		editRelateBasketAnnotationEditorPanel.setWidget(0, 1, editRelateBasketAnnotationTitleBox);
		
		editRelateBasketAnnotationEditorPanel.setText(1, 0, "Object");
		editRelateBasketAnnotationEditorPanel.setWidget(1, 1, editRelateBasketAnnotationRelated);
		
		HorizontalPanel buttonsPanel = new HorizontalPanel();
		Button ok = new Button("OK");
		ok.setStyleName("my-Button");
		ok.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				if (AnnotationEditor.this.checkField(editRelateBasketAnnotationTitleBox, "Title of annotation not set.")) {
					// This grid is shown only through EDITASSOCIATION, which is used in edit mode,
					// so only EDIT is handled and only the title changes.
					switch (method) {
					case EDIT:
						AnnotationBean annotationToUpdate = panelOfAnnotationToEdit.getAnnotation();
						annotationToUpdate.setTitle(editRelateBasketAnnotationTitleBox.getText());
						updateAnnotation(annotationToUpdate, panelOfAnnotationToEdit);
						break;
					}
					AnnotationEditor.this.hide();	
				}
			}
		});
		Button cancel = new Button("Cancel");
		cancel.setStyleName("my-Button");
		cancel.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				AnnotationEditor.this.hide();
			}
		});
		buttonsPanel.add(ok);
		buttonsPanel.add(cancel);
		editRelateBasketAnnotationEditorPanel.setWidget(2, 1, buttonsPanel);
	}
	/**
	 * Only the create grid's title is reset. The edit grid's title is overwritten by show() before
	 * that grid is displayed.
	 */
	private void clearRelateEditor() {
		relateBasketAnnotationTitleBox.setText("");
	}
	// #############################################################
	
	// #############################################################
	// upload document
	private TextBox uploadAnnotationDocumentNameBox = new TextBox();
	private FormPanel externalFileForm = new FormPanel();
	private MyFileUpload uploadFileBox = new MyFileUpload(); 
	private Grid externalFileUploadPanel = new Grid(3, 2);
	private void createUploadDocumentGrid() {
		uploadFileBox.setName("uploadFormElement");
		// Multipart POST is needed to carry the file contents to the fileUploader path under the
		// module base URL.
		externalFileForm.setAction(GWT.getModuleBaseURL() + "fileUploader");
		externalFileForm.setEncoding(FormPanel.ENCODING_MULTIPART);
		externalFileForm.setMethod(FormPanel.METHOD_POST);
		externalFileForm.setWidget(externalFileUploadPanel);
		externalFileForm.addSubmitCompleteHandler(new FormPanel.SubmitCompleteHandler() {
			public void onSubmitComplete(FormPanel.SubmitCompleteEvent event) {        		
				String responseMessage= event.getResults();
				// The upload tab stays open on this reply, so the user can retry.
				if (responseMessage.equals("NO-SCRIPT-DATA")) {
					Window.alert("Did not manage to upload file");
					return;
				}
				// response format: name;contentType;fileID
				String[] results = responseMessage.split(";");
				uploadedDocumentNameVar = results[0];
				uploadedDocumentContentTypeVar = results[1];
				uploadedDocumentFileIDVar = results[2];
				// setting the name of the uploaded file & starting to edit the create external file annotation grid
				uploadedDocumentName.setText(uploadedDocumentNameVar);
				// This replaces the upload tab with the binary grid. `method` is still
				// CREATE_ANNOTATION, so its OK button creates a new annotation from the values
				// just stored.
				showTabs(ShowTabs.BINARYANNOT);
			}
		});
		uploadAnnotationDocumentNameBox.setVisibleLength(50);
		// This text box is sent with the form under this field name, together with the file.
		uploadAnnotationDocumentNameBox.setName("documentNameField");
		externalFileUploadPanel.setText(0, 0, "Document");
		externalFileUploadPanel.setWidget(0, 1, uploadAnnotationDocumentNameBox);
		externalFileUploadPanel.setText(1, 0, "File");
		externalFileUploadPanel.setWidget(1, 1, uploadFileBox);

		HorizontalPanel uploadButtonsPanel = new HorizontalPanel();
		Button upload = new Button("Upload");
		upload.setStyleName("my-Button");
		upload.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// Only the document name is checked before submitting; whether a file was chosen
				// is left to the server's reply.
				if (AnnotationEditor.this.checkField(uploadAnnotationDocumentNameBox, "Document name not set.")) {
					externalFileForm.submit();
				}
			}
		});
		Button cancelUpload = new Button("Cancel");
		cancelUpload.setStyleName("my-Button");
		cancelUpload.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				AnnotationEditor.this.hide();
			}
		});
		uploadButtonsPanel.add(upload);
		uploadButtonsPanel.add(cancelUpload);
		externalFileUploadPanel.setWidget(2, 1, uploadButtonsPanel);
	}
	// #############################################################
	
	// #############################################################
	// create binary annotation (after binary document IS UPLOADED) 
	private Label uploadedDocumentName = new Label();  
	private TextBox uploadAnnotationTitleBox = new TextBox();
	/**
	 * This grid is used twice: after an upload to create the annotation, and by show() for editing
	 * an existing BINARY annotation.
	 */
	private Grid externalFileCreateAnnotationPanel = new Grid(3, 2);
	private void createBinaryAnnotationGrid() {
		uploadAnnotationTitleBox.setVisibleLength(50);
		externalFileCreateAnnotationPanel.setText(0, 0, "Title");
		externalFileCreateAnnotationPanel.setWidget(0, 1, uploadAnnotationTitleBox);
		externalFileCreateAnnotationPanel.setText(1, 0, "Document");
		externalFileCreateAnnotationPanel.setWidget(1, 1, uploadedDocumentName);
		HorizontalPanel createButtonsPanel = new HorizontalPanel();
		Button ok = new Button("OK");
		ok.setStyleName("my-Button");
		ok.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				if (AnnotationEditor.this.checkField(uploadAnnotationTitleBox, "Title of annotation not set.")) {
					// EDIT changes only the title and keeps the stored document. CREATE_ANNOTATION
					// links the document from the last upload reply through its file ID and
					// content type.
					switch (method) {
					case EDIT:
						AnnotationBean annotationToUpdate = panelOfAnnotationToEdit.getAnnotation();
						annotationToUpdate.setTitle(uploadAnnotationTitleBox.getText());
						updateAnnotation(annotationToUpdate, panelOfAnnotationToEdit);
						break;
					case CREATE_ANNOTATION:
						AnnotationBean annotation = new AnnotationBean();
						annotation.setThreadID(threadID);
						annotation.setTitle(uploadAnnotationTitleBox.getText());
						annotation.setAnnotationType(AnnotationBean.AnnotationType.BINARY);
						annotation.setText(uploadedDocumentNameVar);
						annotation.setAssociationID(uploadedDocumentFileIDVar);
						annotation.setAssociationContentType(uploadedDocumentContentTypeVar);
						createAnnotation(annotation);
						break;
					}
					AnnotationEditor.this.hide();	
				}
			}
		});
		Button cancel = new Button("Cancel");
		cancel.setStyleName("my-Button");
		cancel.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				AnnotationEditor.this.hide();
			}
		});
		createButtonsPanel.add(ok);
		createButtonsPanel.add(cancel);
		externalFileCreateAnnotationPanel.setWidget(2, 1, createButtonsPanel);
	}
	private void clearUploadEditor() {
		// The chosen file is not reset in place. Instead a new input replaces the old one in row 1
		// of the upload grid, and only when a file was picked.
		if (uploadFileBox.getFilename() != null && uploadFileBox.getFilename().trim().length() > 0) {
			uploadFileBox = new MyFileUpload();
			uploadFileBox.setName("uploadFormElement");
			externalFileUploadPanel.setWidget(1, 1, uploadFileBox);						
		}
		uploadAnnotationTitleBox.setText("");
		uploadAnnotationDocumentNameBox.setText("");
	}
	// #############################################################
	
	protected void createAnnotation(AnnotationBean newAnnotation) {
		// Every annotation created here is chained to the thread and annotation IDs passed to the
		// last show(), overriding any values the caller set.
		newAnnotation.setThreadID(threadID);
		newAnnotation.setPreviousID(this.lastAnnotationIDofCurrentThread);

		AsyncCallback<AnnotationBean> createAnnotationCallback = 
			new AsyncCallback<AnnotationBean>() {
			public void onFailure(Throwable caught) {
				Window.alert("Did not manage to create annotation "+caught.getMessage());
			}
			@Override
			public void onSuccess(AnnotationBean result) {
				// On success the server's copy, which has all fields set, is added to the viewer.
				// Its date is then recorded as the viewer's latest annotation date.
				annotationViewer.addAnnotation(result);
				annotationViewer.changePerformed();
				annotationViewer.lastAnnDate = result.getDate();
			}
		};
		AnnotationsPortletG.annotationFrontEndService.createAnnotation(newAnnotation, createAnnotationCallback);		
	}
	
	private void updateAnnotation(AnnotationBean editedAnnotation, final AnnotationPanel panel) {
		AsyncCallback<AnnotationBean> updateAnnotationCallback = 
			new AsyncCallback<AnnotationBean>() {
			public void onFailure(Throwable caught) {
				// The same message as for a failed create is shown here.
				Window.alert("Did not manage to create annotation "+caught.getMessage());
			}
			@Override
			public void onSuccess(AnnotationBean result) {
				// The panel gets the server's returned bean, replacing the one that was edited
				// locally.
				panel.setAnnotation(result);
				annotationViewer.changePerformed();
				// The flag comes from the last show() call.
				if (setThreadListDeprecatedOnUpdate) {
					annotationViewer.setThreadListDeprecated();
				}
			}
		};
		AnnotationsPortletG.annotationFrontEndService.updateAnnotation(editedAnnotation, updateAnnotationCallback);		
	}
	/**
	 * The edit-relation grid is not cleared here, because show() fills it before displaying it.
	 */
	private void clearAllEditors() {
		// clear all fields of all editors
		clearTextAnnotationEditor();
		clearRelateEditor();
		clearUploadEditor();
	}
	
	/**
	 * A null panel means create mode. Otherwise the panel's annotation type picks the single
	 * editing tab. lastAnnotationID becomes the previous ID of any annotation created before the
	 * next show().
	 */
	public void show(AnnotationPanel panel, String threadID, String lastAnnotationID, boolean setThreadListDeprecatedOnUpdate) {
		this.panelOfAnnotationToEdit = panel;
		this.threadID = threadID;
		this.lastAnnotationIDofCurrentThread = lastAnnotationID;
		this.setThreadListDeprecatedOnUpdate  = setThreadListDeprecatedOnUpdate; 
		if (panel != null) {
			// an existing annotation panel is provided, setting edit method of editor
			this.method = Method.EDIT;
			// clear all fields of all editors
			clearAllEditors();
			// get local updated annotation object
			AnnotationBean annotationToEdit = panel.getAnnotation();
			// Each type gets only its own tab. For example, a BINARY annotation opens the binary
			// grid, where only the title can change and the document name is just displayed.
			switch (annotationToEdit.getAnnotationType()) {
			case ASSOCIATION:
				editRelateBasketAnnotationTitleBox.setText(annotationToEdit.getTitle());
				editRelateBasketAnnotationRelated.setText(annotationToEdit.getText());
				showTabs(ShowTabs.EDITASSOCIATION);
				break;
			case BINARY:
				uploadAnnotationTitleBox.setText(annotationToEdit.getTitle());
				uploadedDocumentName.setText(annotationToEdit.getText());
				showTabs(ShowTabs.BINARYANNOT);
				break;
			case TEXT:
				textAnnotationTitleBox.setText(annotationToEdit.getTitle());
				textAnnotationTextBox.setText(annotationToEdit.getText());
				showTabs(ShowTabs.TEXT);
				break;
			}
		}
		else {
			// it is a new annotation, setting create method of editor
			this.method = Method.CREATE_ANNOTATION;
			// clear all fields of all editors
			clearAllEditors();
			showTabs(ShowTabs.ALLCREATE);
		}
		// The dialog is shown only after the tabs and fields for this mode are ready.
		super.show();
	}

	/**
	 * Clears all tabs, then adds the panels for the chosen set. Every case adds at least one tab,
	 * so selecting index 0 always succeeds.
	 */
	private void showTabs(ShowTabs whichTabs) {
		tabs.clear();
		switch (whichTabs) {
		case ALLCREATE:
			tabs.add(textAnnotationEditorPanel, "Text");
			tabs.add(relateBasketAnnotationEditorPanel, "Relate");
			tabs.add(externalFileForm, "Upload");
			break;
		case TEXT:
			tabs.add(textAnnotationEditorPanel, "Text");
			break;
		case ASSOCIATION:
			tabs.add(relateBasketAnnotationEditorPanel, "Relate");
			break;
		case EDITASSOCIATION:
			tabs.add(editRelateBasketAnnotationEditorPanel, "Relate");
			break;
		case BINARYUPLOAD:
			tabs.add(externalFileForm, "Upload");
			break;
		case BINARYANNOT:
			tabs.add(externalFileCreateAnnotationPanel, "Upload");
			break;
		}
		tabs.selectTab(0);
	}
	
	/**
	 * Read by updateAnnotation's callback and reset on every show() call.
	 */
	boolean setThreadListDeprecatedOnUpdate = false;
	/**
	 * Set by show() and read by every OK handler to choose between updating and creating.
	 */
	private Method method;
	private AnnotationPanel panelOfAnnotationToEdit;
	private String threadID;
	private String lastAnnotationIDofCurrentThread;
	private AnnotationsPortletG annotationViewer;
	private enum Method {
		EDIT, CREATE_ANNOTATION        
	}
	/**
	 * Names the sets of panels that showTabs can put on the tab panel.
	 */
	private enum ShowTabs {
		ALLCREATE, TEXT, ASSOCIATION, EDITASSOCIATION, BINARYUPLOAD, BINARYANNOT
	}
	
	/**
	 * A wider file input that, when a file is chosen, writes the file's base name into the
	 * document name box.
	 */
	private class MyFileUpload extends FileUpload {
		public MyFileUpload() {
			setWidth("500px");
			getElement().setAttribute("size", "40");
			// Without sinking ONCHANGE, onBrowserEvent would never receive the change event fired
			// when a file is picked.
			sinkEvents(Event.ONCHANGE);		
		}
		public void onBrowserEvent(com.google.gwt.user.client.Event event) {
			if (event.getTypeInt() == Event.ONCHANGE) {
				// derive the document name from the last path segment of the chosen file
				String filename = getFilename();
				String docName = "";
				try {
				    // Backslash is tested first. For example, "C:\docs\report.pdf" gives
				    // "report.pdf", "/home/u/a.txt" gives "a.txt", and "a.txt" stays as is. The
				    // regex "\\\\" matches one literal backslash.
				    if (filename.contains("\\")) {
				    	String[] split = filename.split("\\\\");
				    	docName = split[split.length-1];
				    }
				    else if (filename.contains("/")) {
				    	String[] split = filename.split("/");
				       	docName = split[split.length-1];
				     }
					else docName = filename;
				} catch (Exception e) {}
				// This overwrites any document name the user had typed.
				uploadAnnotationDocumentNameBox.setText(docName);
			}
		}
	}
}
