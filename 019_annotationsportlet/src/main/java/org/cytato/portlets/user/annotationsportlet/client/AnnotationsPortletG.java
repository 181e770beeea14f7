package org.cytato.portlets.user.annotationsportlet.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HTMLTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.UIObject;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;

import org.cytato.portlets.user.annotationsportlet.client.annotations.AnnotationBean;
import org.cytato.portlets.user.annotationsportlet.client.annotations.Fragment;
import org.cytato.portlets.user.annotationsportlet.client.contentviewers.ConsumesFragmentSelectionEvents;
import org.cytato.portlets.user.annotationsportlet.client.contentviewers.ContentDescriptionBean;
import org.cytato.portlets.user.annotationsportlet.client.contentviewers.ContentViewer;
import org.cytato.portlets.user.annotationsportlet.client.contentviewers.GenericContentViewer;
import org.cytato.portlets.user.annotationsportlet.client.contentviewers.HasSelector;
import org.cytato.portlets.user.annotationsportlet.client.contentviewers.ImageContentViewer;
import org.cytato.portlets.user.annotationsportlet.client.contentviewers.ProducesFragmentSelectionEvents;
import org.cytato.portlets.user.annotationsportlet.client.quicktourwidgets.QuickGuidedTour;
import org.cytato.portlets.user.gcubewidgets.client.CytaToPanel;

/**
 * Entry point class for the annotations portlet.
 */
public class AnnotationsPortletG implements EntryPoint,ConsumesFragmentSelectionEvents,HasSelector{
	
	/** Panels containing the dynamic widgets of graphical interface.  **/
	
	/** Container of the content to be displayed (document or image) **/
	private SimplePanel contentContainer = new SimplePanel();
	
	/** Container of threads management controls **/
	private SimplePanel controlsPanel = new SimplePanel();
	
	/** Container of the threads list **/
	private SimplePanel threadListContainer = new SimplePanel();
	
	/** Container of the annotations list **/
	private SimplePanel annotationsListContainer = new SimplePanel();
	
	/** Constant numbers holding the size of the content region **/
	public final static int contentWidthInt = 664;
	public final static int contentHeightInt = 400;
	
	/**
	 * With 664 this gives "664px". The grids and label panels use the same width, so all rows line
	 * up.
	 */
	public final static String contentWidth = contentWidthInt+"px";
	public final static String contentHeight = contentHeightInt+"px";
	
	/** Proxy for calling server side **/
	public static AnnotationFrontEndServiceAsync annotationFrontEndService = GWT.create(AnnotationFrontEndService.class);
	/**
	 * Casting the async proxy to ServiceDefTarget is what allows onModuleLoad to set the servlet
	 * URL.
	 */
	private static ServiceDefTarget endpoint = (ServiceDefTarget)annotationFrontEndService; 	
	
	/** Container of annotations labels **/ 
	private SimplePanel labelContainer = new SimplePanel();
	
	/** Container of annotations / threads or main Annotation Editor **/
	private SimplePanel payloadContainer = new SimplePanel();

	private static final String moduleContainerDIVID = "AFE_V2_DIV";
	
	//Images
	private Image createThreadImage = new Image(GWT.getModuleBaseURL()+"../icons/create_thread.png");
	private Image enterThreadImage = new Image(GWT.getModuleBaseURL()+"../icons/enter_thread.png");
	private Image threadsImage = new Image(GWT.getModuleBaseURL()+"../icons/threads.png");
	private Image threadImage = new Image(GWT.getModuleBaseURL()+"../icons/thread.png");
	private Image addAnnotationImage = new Image(GWT.getModuleBaseURL()+"../icons/add_annotation.png");
	private Image deleteAnnotationImage = new Image(GWT.getModuleBaseURL()+"../icons/delete_annotation.png");
	private Image editAnnotationImage = new Image(GWT.getModuleBaseURL()+"../icons/edit_annotation.png");
	private Image backToThreadsImage = new Image(GWT.getModuleBaseURL()+"../icons/back_threads2.png");
	private Image annotationsImage = new Image(GWT.getModuleBaseURL()+"../icons/annotations.png");
	private Image saveChangesImage1 = new Image(GWT.getModuleBaseURL()+"../icons/save_changes.png");
	/**
	 * Each save button needs its own Image, because a widget can have only one parent.
	 */
	private Image saveChangesImage2 = new Image(GWT.getModuleBaseURL()+"../icons/save_changes.png");
	
	//Annotation Editors
	private AnnotationEditor annotatationEditor = new AnnotationEditor(this);
	private ThreadEditor createThreadEditor = new ThreadEditor(this);
	
	private final Image loadingIcon = new Image(GWT.getModuleBaseURL()+"../loading.gif");
	private AbsolutePanel loadingPanel = new AbsolutePanel();
	
	private final static int loadingGifWidth = 32;
	private final static int loadingGifHeight = 32;
	
	//Portlet title
	private static String portlettitle = "Annotations";
	private static String wikipage = "https://cytato.wiki.cytato-system.org/cytato/index.php/Common_Functionality#Annotations";
	

	/**
	  * Entry point method.
	  */
	 public void onModuleLoad() {
		 	
		 	// The service URL must be set before any RPC call is made, and onModuleLoad issues
		 	// several calls right after this line.
		 	endpoint.setServiceEntryPoint(GWT.getModuleBaseURL()+"AnnotationFrontEndServlet");
		 	
		 	//Set Loading AbsolutePanel
		 	loadingPanel.setSize(contentWidth, contentHeight);
		 	// Centres the 32x32 icon in the 664x400 region. For example, (664-32)/2 = 316 from the
		 	// left and (400-32)/2 = 184 from the top.
		 	loadingPanel.add(loadingIcon,(contentWidthInt-loadingGifWidth)/2,(contentHeightInt-loadingGifHeight)/2);
		 	
		 	contentContainer.setWidth(contentWidth);
		 	contentContainer.setHeight(contentHeight);
		 	
		 	//Set Loading Panel	
			contentContainer.setWidget(loadingPanel);
			
			//Fill list boxes asynchronous request
			fillBasketListBoxes(annotatationEditor.getListBoxWithBasketObjects(), createThreadEditor.getListBoxWithBasketObjects());
				
			//Build labels of containers of the content and description of it
			createTitleAndContentTypeLabels();
			
			//Fill Content Container asynchronous request
			fillContentContainer();
			
			//Build Controls to manage threads
			createThreadManagementControls();
			
			//Build Controls to manage annotations
			createAnnotationManagementControls();
			
			//Initialize labels of Thread panel view
			initializeThreadLabels();
			
			//Initialize labels of Annotation panel view
			initializeAnnotationLabels();
			
			//Create Threads List
			initThreadListContainer();
			
			//Create Annotations list
			initAnnotationsListContainer();
			
			//Load Threads of remote Annotation objects but do not display them 
			loadDoNotDisplayThreads();
			
			CytaToPanel mainLayout= new CytaToPanel(portlettitle, wikipage);
			VerticalPanel containerPanel = new VerticalPanel();
			
			//Add labels
			containerPanel.add(objectTitleLabel);
			containerPanel.add(contentTypeLabel);
			
			//Add Content Container
			containerPanel.add(contentContainer);
			
			//Add controls panel
			containerPanel.add(controlsPanel);
			
			//Add container of list labels and threads/annotations panel
		   	VerticalPanel labelAndPayloadContainer = new VerticalPanel();
			labelAndPayloadContainer.add(labelContainer);
			labelAndPayloadContainer.add(payloadContainer);
			
		   	containerPanel.add(labelAndPayloadContainer);
			
		   	mainLayout.add(containerPanel);
		   	
		   	// The host page must contain an element with this ID, because RootPanel.get returns
		   	// null when no such element exists.
		   	RootPanel.get(moduleContainerDIVID).add(mainLayout);
			
		   	QuickGuidedTour  tour = new QuickGuidedTour();
		   	tour.showGuide();
	 }
	 
	 /** Initialize Content and Content Type labels **/
	 private HTML objectTitleLabel = new HTML();
	 private HTML contentTypeLabel = new HTML(); 
	 private void createTitleAndContentTypeLabels(){
		 objectTitleLabel.setWidth(contentWidth);
		 objectTitleLabel.setStyleName("cytato_inner_header_background");
		  
		 contentTypeLabel.setWidth(contentWidth);
		 contentTypeLabel.setStyleName("cytato_inner_header_background");
	 }
	 
	 /** Fill list boxes asynchronously **/
	 private void fillBasketListBoxes(final ListBox listOfAnnotationEditor, final ListBox listOfThreadEditor){
		
		// Each basket object goes into both editors' list boxes, with its name as the text and its
		// ID as the value. On failure both lists stay empty.
		AsyncCallback<ArrayList<BasketObjectBean>> getBasketObjectsCallback = new AsyncCallback<ArrayList<BasketObjectBean>>(){

			public void onFailure(Throwable caught) {
				Window.alert("Did not manage to get basket objects "+caught.getMessage());
			}

			@Override
			public void onSuccess(ArrayList<BasketObjectBean> result) {
				for(BasketObjectBean basketObject: result){
					listOfAnnotationEditor.addItem(basketObject.getObjectName(),basketObject.getObjectID());
					listOfThreadEditor.addItem(basketObject.getObjectName(),basketObject.getObjectID());
				}
			}
			
		};	
		
		annotationFrontEndService.getBasketObjects(getBasketObjectsCallback);
	 }
	 
	 /** Initialize thread view **/
	 private void initThreadListContainer(){
		 threadListContainer.setStyleName("threadContainerPanel");
		 threadListContainer.setWidget(threadList);
	 }
	 
	 /** Initialize annotations list container **/
	 private void initAnnotationsListContainer(){
		 annotationsListContainer.setStyleName("annotationsContainerPanel");
		 annotationsListContainer.setWidget(annotationsList);
	 }
	 
	 public void removeAllFragments(){
		if(currentContentViewerHasSelector) ((HasSelector) contentViewer).removeAllFragments();
	 }
	 
	 /** Thread Management **/
	 
	 /** Displays annotation editor **/
	 private void displayAnnotationEditor(UIObject object, AnnotationPanel panelOfAnnotationToEdit,boolean setThreadListDeprecatedOnUpdate){
		// Position accordingly and display annotation editor for current thread
		 annotatationEditor.setPopupPosition(object.getAbsoluteLeft()+(object.getOffsetWidth()/2),
				 												 object.getAbsoluteTop()+(object.getOffsetHeight()/2));
		 // The editor opens at the centre of the given widget. For example, a widget at left 100
		 // with width 40 puts the popup at x 120.
		 annotatationEditor.show(panelOfAnnotationToEdit,currentThreadID,lastAnnotationIDofCurrentThread,setThreadListDeprecatedOnUpdate);
	 }
	 
	 //Thread Management Controls
	 private HorizontalPanel threadManagementControls = new HorizontalPanel();
	 private PushButton enterThreadButton = new PushButton(enterThreadImage);
	 private PushButton saveChangesButton = new PushButton(saveChangesImage1);
	 private void createThreadManagementControls(){

		 threadManagementControls.setWidth("100%");
		 
		 HorizontalPanel thrManagementControls = new HorizontalPanel();
		  
		 PushButton createThreadButton = new PushButton(createThreadImage);
		 createThreadButton.addStyleName("smallmargin");
		 createThreadButton.setTitle("Creates a new thread");  
		 createThreadButton.addClickHandler(new ClickHandler(){
			 public void onClick(ClickEvent event){
				 // Starting a new thread clears the row selection, hides every fragment and clears
				 // the selected fragment before the editor opens.
				 threadList.clearGridSelection();
				 hideAllFragments();
				 setSelectedFragment(null);
				 createThreadEditor.show();
			 }		 
		 });
		 thrManagementControls.add(createThreadButton);
	  
		 
		 enterThreadButton.addStyleName("smallmargin");
		 enterThreadButton.setTitle("Displays the annotations of the selected thread");
		 enterThreadButton.setEnabled(false);
		 enterThreadButton.addClickHandler(new ClickHandler(){
		 	 public void onClick(ClickEvent event){
		 		// The button is enabled only while a row is selected, so selectedThreadRow is not
		 		// -1 here.
		 		enterThread(currentThreads.get(threadList.selectedThreadRow).getThreadID());
			 }		 
		 });
		 thrManagementControls.add(enterThreadButton);
		 
		
		 saveChangesButton.addStyleName("smallmargin");
		 saveChangesButton.setTitle("Commits any changes made in annotations");
		 saveChangesButton.setEnabled(false);
		 saveChangesButton.addClickHandler(new ClickHandler(){
			public void onClick(ClickEvent event){
				commitChanges();
			} 
		 });
		 
		 threadManagementControls.add(thrManagementControls);
		 
		 HorizontalPanel savePanel = new HorizontalPanel();
		 savePanel.add(saveChangesButton);
		 threadManagementControls.add(savePanel);
		 // The save button sits at the right, apart from the create and enter buttons.
		 threadManagementControls.setCellHorizontalAlignment(savePanel, HasHorizontalAlignment.ALIGN_RIGHT);
		 
	 }
	 
	/** Remotely commits changes to server**/
	 private void commitChanges(){
	 	
	 	//callback to commit changes
		AsyncCallback<Object> callbackCommit = new AsyncCallback<Object>(){

			public void onFailure(Throwable caught) {
				Window.alert("Did not manage to commit changes: "+caught.getMessage());
			}

			// Both save buttons are reset together. Fragments are removed before the reload
			// because loadThreads adds every thread's fragment again.
			public void onSuccess(Object result) {
				saveChangesButton.setEnabled(false);
				saveChangesButtonInAnnotations.setEnabled(false);
				
				//Reload threads and their fragments
				removeAllFragments();
				loadThreads();
			}
			
		};
		
		annotationFrontEndService.commitChanges(callbackCommit);
	 }
	 
	 /** Make "Save Changes" button enabled **/
	 protected void changePerformed(){
		 // There are two save buttons, one per controls bar, and they are always enabled or
		 // disabled together.
		 saveChangesButton.setEnabled(true);
		 saveChangesButtonInAnnotations.setEnabled(true);
	 }
	 
	 /** Sets thread management controls **/
	private void setThreadManagementControls(){
		controlsPanel.setWidget(threadManagementControls);
	}
	
	/**
	 * Controls and labels are emptied so only the thread editor is shown.
	 */
	protected void setCreateThreadEditor(ThreadEditor threadEditor){
		controlsPanel.clear();
		labelContainer.clear();
		payloadContainer.setWidget(threadEditor);
	}
	
	//Annotation Management Controls
	 private HorizontalPanel annotationManagementControls = new HorizontalPanel();
	 private PushButton editAnnotationButton = new PushButton(editAnnotationImage);
	 private PushButton deleteAnnotationButton = new PushButton(deleteAnnotationImage);
	 private PushButton saveChangesButtonInAnnotations = new PushButton(saveChangesImage2);
	 private void createAnnotationManagementControls(){

		 annotationManagementControls.setWidth("100%");
		 
		 HorizontalPanel annotManagementControls = new HorizontalPanel();
		  
		 PushButton createAnnotationButton = new PushButton(addAnnotationImage);
		 createAnnotationButton.addStyleName("smallmargin");
		 createAnnotationButton.setTitle("Creates a new annotation");  
		 createAnnotationButton.addClickHandler(new ClickHandler(){
			 // Adding is refused while the thread's last annotation has the date "Today".
			 // Otherwise the editor opens at the centre of this button with no annotation to edit.
			 public void onClick(ClickEvent event){
				// Position accordingly and display annotation editor for current thread
				if(lastAnnDate.equals("Today")) 
					Window.alert("Please commit changes first and then try to add a new annotation in the current thread");
				else displayAnnotationEditor(createAnnotationButton,null,false);
				 				
			 }		 
		 });
		 annotManagementControls.add(createAnnotationButton);
	  
		 editAnnotationButton.addStyleName("smallmargin");
		 editAnnotationButton.setTitle("Edits the selected annotation");
		 editAnnotationButton.setEnabled(false);
		 editAnnotationButton.addClickHandler(new ClickHandler(){
		 	 public void onClick(ClickEvent event){
			    // Only edits to row 0 ask the editor to mark the thread list deprecated. Deletion
			    // follows the same rule, where removing row 0 deprecates the thread list.
			    displayAnnotationEditor(editAnnotationButton,(AnnotationPanel)annotationsList.getWidget(annotationsList.selectedAnnotationRow,0),annotationsList.selectedAnnotationRow == 0); 
			 }		 
		 });
		 annotManagementControls.add(editAnnotationButton);
		 
		 deleteAnnotationButton.addStyleName("smallmargin");
		 deleteAnnotationButton.setTitle("Deletes the selected annotation");
		 deleteAnnotationButton.setEnabled(false);
		 deleteAnnotationButton.addClickHandler(new ClickHandler(){
			public void onClick(ClickEvent event){
				deleteAnnotation();
		 }		 
		 });
		 annotManagementControls.add(deleteAnnotationButton);
		 
		 PushButton goToThreadsButton = new PushButton(backToThreadsImage);
		 goToThreadsButton.addStyleName("smallmargin");
		 goToThreadsButton.setTitle("Displays the available threads"); 
		 goToThreadsButton.addClickHandler(new ClickHandler(){
			public void onClick(ClickEvent event){
				// Going back clears the annotation selection, which disables edit and delete. It
				// restores all fragments hidden on entering the thread and then reloads threads if
				// they are deprecated.
				annotationsList.clearGridSelection();
				showAllFragments();
				setSelectedFragment(null);
				setThreadBrowser();	
			}	
		 });
		 
		 HorizontalPanel otherManagementControls = new HorizontalPanel();
		 otherManagementControls.add(goToThreadsButton);
		 
		 saveChangesButtonInAnnotations.addStyleName("smallmargin");
		 saveChangesButtonInAnnotations.setTitle("Commits any changes made in annotations");
		 saveChangesButtonInAnnotations.setEnabled(false);
		 saveChangesButtonInAnnotations.addClickHandler(new ClickHandler(){
			public void onClick(ClickEvent event){
				commitChanges();
			}
		 });
		 
		 otherManagementControls.add(saveChangesButtonInAnnotations);
		 
		 annotationManagementControls.add(annotManagementControls);
		 annotationManagementControls.add(otherManagementControls);
		 annotationManagementControls.setCellHorizontalAlignment(otherManagementControls, HasHorizontalAlignment.ALIGN_RIGHT);
		 
	 }
	 
	 /** Deletes the selected annotation asynchronously from the database **/
		  protected void deleteAnnotation(){
		  
			//We cannot delete an annotation if it is not the last
		    if(annotationsList.selectedAnnotationRow < annotationsList.getRowCount()-1){
		    	// Reached for any row above the last; only the last row of a thread can be
		    	// deleted. For example, with 3 rows, rows 0 and 1 are refused and row 2 is
		    	// allowed.
		    	Window.alert("Cannot delete an annotation that have replies under it. " +
					"If you want to delete the annotation all replies should be deleted first");
		    }else{
			  final int deletedRow = annotationsList.selectedAnnotationRow;
			  final String deletedAnnotationID = ((AnnotationPanel)annotationsList.getWidget(deletedRow,0)).getAnnotation().getAnnotationID();
			  //In case of deletion success remove the deleted annotation
				AsyncCallback<Object> callbackDeleteAnnotation = new AsyncCallback<Object>(){
					
					public void onFailure(Throwable caught) {
						Window.alert("Did not manage to delete annotation: "+caught.getMessage());
					}
	
					// The row and annotation ID are taken when delete is pressed, so a later change
					// of selection does not affect them. The saved index and annotation ID
					// are what the rest of this callback works with.
					public void onSuccess(Object result) {
						
						
						//maintain the annotation that should move
						int annotationListIDToDelete = deletedRow;
						
						//Get annotation ID of the fragment to be removed if that happens
						String annotationID = deletedAnnotationID;
					
						//so that clear AnnotationGrid selection method will not break
						annotationsList.clearGridSelection();
						
						//remove deleted
						annotationsList.remove(annotationsList.getWidget(annotationListIDToDelete,0));
						
						//under deleted put everything else
						for(int i=annotationListIDToDelete;i<annotationsList.getRowCount()-1;i++){
							// Each later row's widget moves up one, so the emptied row ends up
							// last, where resizeRows below drops it.
							annotationsList.setWidget(i,0,annotationsList.getWidget(i+1,0));
						}
						
						//Now it is safe to resize rows 
						annotationsList.resizeRows(annotationsList.getRowCount()-1);
						
						
						//Save changes button got enabled
						changePerformed();
						
						// An emptied thread is removed from the viewer by the deleted annotation's
						// ID. Returning to the thread browser then reloads the list, since it was
						// just marked deprecated.
						if(annotationsList.getRowCount() == 0){
							setThreadListDeprecated();
							removeFragment(annotationID);
							setSelectedFragment(null);
							setThreadBrowser();
							
						}
						else if(annotationListIDToDelete == 0){
							//If the deleted annotation was first in the list then it is going to moved element
							setThreadListDeprecated();
						}
						
						// Keeps the last ID and date in step with the new last row, for the editor
						// and the add guard.
						if(annotationsList.getRowCount() > 0){
							lastAnnotationIDofCurrentThread = ((AnnotationPanel)annotationsList.getWidget(annotationsList.getRowCount()-1,0)).getAnnotation().getAnnotationID();
							lastAnnDate = ((AnnotationPanel)annotationsList.getWidget(annotationsList.getRowCount()-1,0)).getAnnotation().getDate();
						}
					}
						
				};
				// The delete button is enabled only while a row is selected, and the context menu
				// selects a row before showing the popup.
				annotationFrontEndService.deleteAnnotation(((AnnotationPanel)annotationsList.getWidget(annotationsList.selectedAnnotationRow,0)).getAnnotation().getAnnotationID(), callbackDeleteAnnotation);
		    }
		}
	 
	
	/** Sets annotation management controls **/
	private void setAnnotationManagementControls(){
		controlsPanel.setWidget(annotationManagementControls);
	}
	
	/** Content Management **/
	private ContentDescriptionBean.ContentViewerType contentViewerType; //wrapper to enums for all possible types of ContentViewers (useful for switch)
	private Widget contentViewer; //this will be the concrete ContentViewer to be displayed inside the contentContainer
	private void fillContentContainer(){
		//Getting annotated object content asynchronously
		
	  AsyncCallback<ContentDescriptionBean> getContentOfAnnotationObjectCallback = new AsyncCallback<ContentDescriptionBean>(){
			// A failure still marks the viewer as loaded. Otherwise the join would never complete
			// and the loading icon would stay up; instead the error message replaces it.
			public void onFailure(Throwable caught) {
				Window.alert("Did not manage to get content of annotated object");
				loadingContentViewerFailed = true;
				setContentViewerLoaded();
			}

			@Override
			public void onSuccess(ContentDescriptionBean result) {
				
				//Based on the result create the appropriate content viewer, initialize it and put it into the contentContainer
				objectTitleLabel.setText("Title: "+result.getContentTitle());  
				contentTypeLabel.setText("Content Type: "+result.getContentType());
				
				contentViewerType = result.getContentViewerType();
				
				//Based on the ContentViewerType create the appropriate concrete ContentViewer
				 switch(contentViewerType){
					 // Only GENERIC and IMAGE map to a viewer.
					 case GENERIC : contentViewer = new GenericContentViewer(); break;
					 case IMAGE : contentViewer = new ImageContentViewer(); break;
					 default: break;
				 }
				 
				 //Check if currentContentViewer hasSelector
				if(contentViewer instanceof HasSelector) {
					currentContentViewerHasSelector = true;
				}
				 
				//Add itself as the centralized fragment selection event consumer
				if(contentViewer instanceof ProducesFragmentSelectionEvents){
					((ProducesFragmentSelectionEvents)contentViewer).setFragmentSelectionConsumer(AnnotationsPortletG.this);
				}
				
				//Initialize the ContentViewer with the contentURL
				((ContentViewer)contentViewer).setContentURL(result.getContentURL()); 
				
				//Notifies that ContentViewer loaded and checks if both ContentViewer and threads are loaded in 
				//order to display them
				setContentViewerLoaded();
			}
			
	  };
		
	  annotationFrontEndService.getContentOfAnnotatedObject(getContentOfAnnotationObjectCallback);
	} 
	
	//Methods to stop loading Loading and start content - thread view
	private boolean contentViewerIsLoaded = false;
	private boolean loadingContentViewerFailed = false;
	/**
	 * Start-up waits on two requests: the content and the threads. Each callback sets its own
	 * flag, and the display step below does its work only once both flags are true. So its body
	 * runs exactly once, when the second of the two replies arrives, whichever that is.
	 */
	private void setContentViewerLoaded(){
		contentViewerIsLoaded = true;
		displayIfContentViewerAndThreadsAreBothLoaded();
	}
	private boolean threadsAreLoaded = false;
	private boolean loadingThreadsFailed = false;
	private void setThreadsLoaded(){
		threadsAreLoaded =true;
		displayIfContentViewerAndThreadsAreBothLoaded();
	}
	
	/** When both content viewer and threads are loaded the loading screen is stopped and the viewer is displayed **/
	private void displayIfContentViewerAndThreadsAreBothLoaded(){
		if(threadsAreLoaded && contentViewerIsLoaded){
			// When both requests failed, the threads message takes priority over the content
			// message.
			if(somethingHasFailedInInitialization()){
				HTML errorMessage = new HTML();
 				errorMessage.setStyleName("error-message");
				if(loadingThreadsFailed) errorMessage.setHTML("Did not manage to load annotations for the selected information object." +
						"<br/>Please try again later...");
				else errorMessage.setHTML("Did not manage to load the content of the selected information object." +
				"<br/>Please try again later...");
				contentContainer.setWidget(errorMessage);
			}
			else{
				// The viewer is put in place before displayLoadedThreads, which adds each thread's
				// fragment to that viewer.
				contentContainer.setWidget(contentViewer);
				displayLoadedThreads();
				setThreadBrowserWidgets();
			}
		}
	}
	
	/** Checks if something has failed to initialize **/
	private boolean somethingHasFailedInInitialization(){
		return loadingContentViewerFailed || loadingThreadsFailed;
	}
	
	/** Flag specifying if the current content viewer implements the HasSelector interface **/
	private boolean currentContentViewerHasSelector = false;
	
	public boolean hasCurrentContentViewerSelector(){
		return currentContentViewerHasSelector;
	}
	
	
	/** Threads/Annotations Management **/
	
	//Grid with threads
	
	private ThreadsGrid threadList = new ThreadsGrid(0,4); //construct empty list
	
	//Displays list of threads
	protected void setThreadBrowser(){
		//Check if we have to refresh threads list
		if(threadListIsDeprecated){
			removeAllFragments();
			loadThreads();
		} 
		else setThreadBrowserWidgets();
	}
	
	private void setThreadBrowserWidgets(){
		// With no threads, the "no annotations" message is shown in place of the column headers.
		payloadContainer.setWidget(threadListContainer);
		//If there are threads add threadLabels to labelContainer otherwise the appropriate message
		if(currentThreads.size() > 0) labelContainer.setWidget(threadLabelsPanel);
		else labelContainer.setWidget(noAnnotationsAvailablePanel);
		setThreadManagementControls();
	}
	
	//Flag that shows whether to reload threads for the annotated object
	private boolean threadListIsDeprecated = true;
	protected void setThreadListDeprecated(){
		threadListIsDeprecated = true;
	}
	
	
	//Locally stored threads
	private ArrayList<AnnotationBean> currentThreads = new ArrayList<AnnotationBean>();
	
	//Gets current threads of the object and may throw errors in case getting available threads fails
	private void loadThreads(){
		
		//callback to load available threads for the object and display them in the threadList
		AsyncCallback<ArrayList<AnnotationBean>> callbackGetAvailableThreads = new AsyncCallback<ArrayList<AnnotationBean>>(){
			
			public void onFailure(Throwable caught) {
				Window.alert("Could not load available threads: "+caught.getMessage());
			}

			@Override
			public void onSuccess(ArrayList<AnnotationBean> threads) {
				// Replaces the local list with the server's list. The grid is then resized to
				// match it.
				currentThreads = threads;
				displayLoadedThreads();
				setThreadBrowserWidgets();
			}
			
		};
		
		annotationFrontEndService.getAvailableThreads(callbackGetAvailableThreads);
	}
	
	//Gets current threads of the object and may throw errors in case getting available threads fails
	private void loadDoNotDisplayThreads(){
		
		//callback to load available threads for the object
		AsyncCallback<ArrayList<AnnotationBean>> callbackGetAvailableThreads = new AsyncCallback<ArrayList<AnnotationBean>>(){
			// As with the content request, a failure still marks the threads as loaded, so the
			// join completes and shows the threads error message.
			public void onFailure(Throwable caught) {
				Window.alert("Could not load available threads: "+caught.getMessage());
				loadingThreadsFailed = true;
				setThreadsLoaded();
			}

			@Override
			public void onSuccess(ArrayList<AnnotationBean> threads) {
				currentThreads = threads;
				setThreadsLoaded();
			}
			
		};
		annotationFrontEndService.getAvailableThreads(callbackGetAvailableThreads);
	}
	
	/**
	 * The grid is resized to exactly the number of threads, and each thread is written at the same
	 * index it has in currentThreads. Every thread's fragment is also added to the viewer, so
	 * callers remove old fragments first to avoid duplicates.
	 */
	private void displayLoadedThreads(){
		 //Create rows to contain threads 
		 threadList.resizeRows(currentThreads.size());
		 
		 //Put every thread with formatting
		 int cnt=0;
		 for(AnnotationBean thread: currentThreads){
			 // A new Image is created per row from the URL, because one widget can be attached in
			 // only one place.
			 threadList.setWidget(cnt,0,new Image(threadImage.getUrl()));
			 threadList.setWidget(cnt,1,new DisabledSelectionText(thread.getTitle(),true));
			 threadList.setWidget(cnt,2,new DisabledSelectionText(thread.getUser(),true));
			 threadList.setWidget(cnt++,3,new DisabledSelectionText(thread.getDate(),true));
			 
			 //Add corresponding fragments to ContentViewer if it implements HasSelector interface
			 addFragment(thread.getFragment());
		 }
		
		//Threads have been displayed so turn deprecation flag to false
		threadListIsDeprecated = false;
	}
	
	
	/**
	 * Appends to currentThreads and the grid at the same index, keeping row i matched to thread i.
	 */
	protected void addThread(AnnotationBean annotation) {
		 
		// adds thread to the end of the current list
		currentThreads.add(annotation);
		
		//Adds element to the end of the table
		 int newGridSize = threadList.getRowCount()+1;
		 threadList.resizeRows(newGridSize);
		 threadList.setWidget(newGridSize-1,0,new Image(threadImage.getUrl()));
		 threadList.setWidget(newGridSize-1,1,new DisabledSelectionText(annotation.getTitle(),true));
		 threadList.setWidget(newGridSize-1,2,new DisabledSelectionText(annotation.getUser(),true));
		 threadList.setWidget(newGridSize-1,3,new DisabledSelectionText(annotation.getDate(),true));
		 
		 //Add the fragment of the new thread to the ContentViewer
			addFragment(annotation.getFragment());
	}

	//Grid with annotations
	private AnnotationsGrid annotationsList = new AnnotationsGrid(0,1);
	
	//Initialize labels of a panel of annotations
	private HorizontalPanel annotationLabelsPanel = new HorizontalPanel();
	/**
	 * false turns off word wrap.
	 */
	private HTML noAnnotationsAvailablePanel = new HTML("There are no annotations for this document...",false);
	private void initializeAnnotationLabels(){
		annotationLabelsPanel.setWidth(contentWidth);
		annotationLabelsPanel.setStyleName("cytato_inner_header_background");
		
		annotationLabelsPanel.add(annotationsImage);
		annotationLabelsPanel.setCellWidth(annotationsImage,"24px");
		
		Widget titleLabel = new HTML("<b>Annotations</b>",false);
		annotationLabelsPanel.add(titleLabel);
		annotationLabelsPanel.setCellWidth(titleLabel,"376px");
		
		Widget userLabel = new HTML("<b>Creator</b>",false);
		annotationLabelsPanel.add(userLabel);
		// Same widths as the grid columns (664/5 = 132px), so each header sits over its column.
		annotationLabelsPanel.setCellWidth(userLabel,AnnotationsPortletG.contentWidthInt/5+"px");
		
		Widget dateLabel = new HTML("<b>Date</b>",false);
		annotationLabelsPanel.add(dateLabel);
		annotationLabelsPanel.setCellWidth(dateLabel,AnnotationsPortletG.contentWidthInt/5+"px");
	}
	
	//Initialize labels of thread panel
	private HorizontalPanel threadLabelsPanel = new HorizontalPanel();
	private String currentThreadID;
	protected String lastAnnDate;
	private String lastAnnotationIDofCurrentThread;
	private void initializeThreadLabels(){
		threadLabelsPanel.setWidth(contentWidth);
		threadLabelsPanel.setStyleName("cytato_inner_header_background");
		
		threadLabelsPanel.add(threadsImage);
		threadLabelsPanel.setCellWidth(threadsImage,"24px");
		
		Widget titleLabel = new HTML("<b>Threads</b>",false);
		threadLabelsPanel.add(titleLabel);
		threadLabelsPanel.setCellWidth(titleLabel,"376px");
		
		Widget userLabel = new HTML("<b>Creator</b>",false);
		threadLabelsPanel.add(userLabel);
		threadLabelsPanel.setCellWidth(userLabel,AnnotationsPortletG.contentWidthInt/5+"px");
		
		Widget dateLabel = new HTML("<b>Date</b>",false);
		threadLabelsPanel.add(dateLabel);
		threadLabelsPanel.setCellWidth(dateLabel,AnnotationsPortletG.contentWidthInt/5+"px");
	}
	
	private void setAnnotationEditor(){
		payloadContainer.setWidget(annotationsListContainer);
		labelContainer.setWidget(annotationLabelsPanel);
		setAnnotationManagementControls();
	}
	 
	//Loads annotations of a certain thread
	protected void enterThread(String threadID) {
		
		currentThreadID = threadID;
		
		//clear current annotationsList
		clearAnnotationsGrid();
		  
		AsyncCallback<ArrayList<AnnotationBean>> callbackGetAnnotations = new AsyncCallback<ArrayList<AnnotationBean>>(){

			public void onFailure(Throwable caught) {
				Window.alert("Could not load annotations: "+caught.getMessage());
			}

			@Override
			public void onSuccess(ArrayList<AnnotationBean> annotations) {
				// The last annotation's ID and date are passed to the editor, and the date is
				// checked by the add-annotation guard.
				lastAnnotationIDofCurrentThread = annotations.get(annotations.size()-1).getAnnotationID();
				lastAnnDate = annotations.get(annotations.size()-1).getDate();
				//Create listbox to show annotations
				fillAnnotationsGridWithAnnotations(annotations);

				//clearfragmentselection
				threadList.clearGridSelection();
				//Hide everything except for selected fragment
				hideAllFragmentsButSelected();
				
				//show annotations list
				setAnnotationEditor();
			}
				
		};
		
		annotationFrontEndService.getAnnotations(threadID,callbackGetAnnotations); 
	}
	
	//Clears the annotation grid
	private void clearAnnotationsGrid(){
		// Grid.clear removes the widgets but keeps the rows; the fill step resizes them.
		annotationsList.clear();
	}
	
	private void fillAnnotationsGridWithAnnotations(ArrayList<AnnotationBean> annotations){
		// The grid is resized to exactly one row per annotation.
		annotationsList.resizeRows(annotations.size());
		
		int cnt=0;
		for(AnnotationBean annotation:annotations){
			
			AnnotationPanel annotationViewPanel = new AnnotationPanel(annotation);
			
			annotationsList.setWidget(cnt++,0,annotationViewPanel);
		}
		 
	}
	
	protected void addAnnotation(AnnotationBean annotation){
		
		//Adds widget to the end of the table
		 int newGridSize = annotationsList.getRowCount()+1;
		 annotationsList.resizeRows(newGridSize);
		 
		 AnnotationPanel annotationViewPanel = new AnnotationPanel(annotation);
		 
		 annotationsList.setWidget(newGridSize-1,0,annotationViewPanel);
	}
	
	public void addFragment(Fragment fragment){
		// A null fragment is skipped. Like every HasSelector call here, this does nothing until a
		// viewer with a selector has loaded.
		if(currentContentViewerHasSelector  && fragment != null)((HasSelector) contentViewer).addFragment(fragment);
	}
	
	public void disableSelector(){
		if(currentContentViewerHasSelector) ((HasSelector) contentViewer).disableSelector();
	}
	
	public void enableSelector(){
		if(currentContentViewerHasSelector) ((HasSelector) contentViewer).enableSelector();
	}
	
	/** Asks client for fragment and returns it **/
	public Fragment getFragment(){
		// Returns null when the current viewer has no selector.
		if(currentContentViewerHasSelector) return ((HasSelector) contentViewer).getFragment();
		return null;
	}
	
	public void hideAllFragments(){
		if(currentContentViewerHasSelector) ((HasSelector) contentViewer).hideAllFragments();
	}
	
	@Override
	public void hideAllFragmentsButSelected() {
		if(currentContentViewerHasSelector) ((HasSelector) contentViewer).hideAllFragmentsButSelected();
	}
	
	public void removeFragment(String annotationID){
		if(currentContentViewerHasSelector) ((HasSelector) contentViewer).removeFragment(annotationID);
	}
	
	public void setSelectedFragment(String annotationID){
		if(currentContentViewerHasSelector) ((HasSelector) contentViewer).setSelectedFragment(annotationID);
	}
	
	public void showAllFragments(){
		if(currentContentViewerHasSelector) ((HasSelector) contentViewer).showAllFragments();
	}
	
	// returns true if the threads are displayed in the payloadContainer
	private boolean isThreadListDisplayed() {
		// Compares by identity, because this container is the only widget that holds the thread
		// list.
		return payloadContainer.getWidget() == threadListContainer;
	}

	@Override
	public void onFragmentSelected(String annotationID) {
		// A fragment selected in the viewer selects its thread row only while the thread list is
		// shown; in the annotations view it is ignored.
		if(isThreadListDisplayed()) threadList.selectThreadRow(annotationID);
	}
	
	/**
	 * Four columns per thread: icon, title, creator and date. Row i always corresponds to
	 * currentThreads index i, which the selection and enter handlers rely on.
	 */
	private class ThreadsGrid extends Grid {

		public ThreadsGrid(int rows, int columns){
			super(rows,columns);
			getColumnFormatter().setWidth(0, "24px");
			getColumnFormatter().setWidth(1, "376px");
			// 664/5 is integer division, giving 132px. The four columns then come to 24 + 376 +
			// 132 + 132 = 664, the full content width. The label panels use the same widths so
			// headers sit over their columns.
			getColumnFormatter().setWidth(2, AnnotationsPortletG.contentWidthInt/5+"px");
			getColumnFormatter().setWidth(3, AnnotationsPortletG.contentWidthInt/5+"px");
			setWidth(contentWidth);
			setStyleName("over-hand");
	 	     // Grid does not receive these events unless sunk here. Without ONCONTEXTMENU,
	 	     // right-click would never reach onBrowserEvent to open the Enter popup.
	 	     sinkEvents(Event.ONCLICK | Event.ONDBLCLICK | Event.ONCONTEXTMENU);
		 }
		
	  /**
	   * The selected Thread row.  
	   */
	   protected int selectedThreadRow = -1;

	    /**
	     * Clears selection from row currently selected.
	     */
	     public void clearGridSelection() {
	         if (selectedThreadRow != -1) getRowFormatter().removeStyleName(selectedThreadRow, "threadList-selected");
	         selectedThreadRow = -1;
	         enterThreadButton.setEnabled(false);
	     }
	     
	     /** Selects the the row corresponding to the annotationID passed as parameter
	      * @param annotationID the annotation ID corresponding to the fragment selected on the ContentViewer 
	      */
		protected void selectThreadRow(String annotationID) {
			// Linear search that stops at the first match. An ID not found among the current
			// threads leaves the selection unchanged.
			int i=0;
			int index = -1;
			 	for(AnnotationBean annotation:currentThreads){
			 		if(annotation.getAnnotationID().equals(annotationID)){
			 			index = i;
			 			break;
			 		}
			 		else i++;
			 	}
			
			//If annotationID was found (if it is -1 it means that there is no such annotationID in current thread list)
			// display the selection
			if(index > -1)	{
				displayListElementSelection(index);
			}
		}
	     
	     /** Method that displays row selection **/
	     private void displayListElementSelection(int row){
	    	// Clicking the row already selected does nothing. The first selection enables the
	    	// Enter button, and the matching fragment is highlighted in the viewer.
	    	if (selectedThreadRow != row) {
				 getRowFormatter().addStyleName(row, "threadList-selected");
				 if (selectedThreadRow != -1) getRowFormatter().removeStyleName(selectedThreadRow, "threadList-selected");
				 else enterThreadButton.setEnabled(true);
				 
				 setSelectedFragment(currentThreads.get(row).getAnnotationID());
				 	
				 selectedThreadRow = row;
			}
	     }
	    
		  public void onBrowserEvent(Event event) {
			 // td is null when the event is not on a cell. The row is then the index of the tr
			 // within its table body.
			 Element td = getEventTargetCell(event);
		     if (td == null) return;
		     
			 Element tr = DOM.getParent(td);
		     Element body = DOM.getParent(tr);
		     int row = DOM.getChildIndex(body, tr);
		     
		     switch (DOM.eventGetType(event)){
		     	case Event.ONCLICK :{
							
					displayListElementSelection(row);
					break;
		     	}
		     	case Event.ONDBLCLICK :{
		     		displayListElementSelection(row);
					// A double click selects the row and then enters that thread.
					enterThread(currentThreads.get(row).getThreadID());
					break;
		     	}
		     	case Event.ONCONTEXTMENU : {
					 displayListElementSelection(row);
					 // The popup opens at the cursor position.
					 enterThreadPopUp.setPopupPosition(event.getClientX(), event.getClientY());
					 enterThreadPopUp.show();
					 
					 // prevent browser context menu from appearing
			        DOM.eventPreventDefault(event);
			         // Default handling is prevented so the browser menu does not appear, and
			         // propagation is stopped so enclosing widgets do not handle the same
			         // right-click.
			         DOM.eventCancelBubble(event, true);
		     	}
		     		
	         break;
		     	
	     }
	 }
	}
	
	private class AnnotationsGrid extends Grid {

		public AnnotationsGrid(int rows, int columns){
			super(rows,columns);
			setWidth(contentWidth);
	 	     sinkEvents(Event.ONCLICK | Event.ONDBLCLICK | Event.ONCONTEXTMENU);
		 }
		
	  /**
	   * The selected Annotation row.  
	   */
	   protected int selectedAnnotationRow = -1;

	    /**
	     * Clears selection from row currently selected.
	     */
	     public void clearGridSelection() {
	         if (selectedAnnotationRow != -1) getRowFormatter().removeStyleName(selectedAnnotationRow, "threadList-selected");
	         selectedAnnotationRow = -1;
	         editAnnotationButton.setEnabled(false);
			 deleteAnnotationButton.setEnabled(false);
	     }
		
		 public void onBrowserEvent(Event event) {
			 Element td = getEventTargetCell(event);
		     if (td == null) return;
		     
		     Element tr = DOM.getParent(td);
		     Element body = DOM.getParent(tr);
		     int row = DOM.getChildIndex(body, tr);
		     switch (DOM.eventGetType(event)) {
		     
		     	case Event.ONCLICK :{
				
					// The first selection enables edit and delete. Changing the selection unmarks
					// the previous row and its panel.
					if (selectedAnnotationRow != row) {
						getRowFormatter().addStyleName(row, "threadList-selected");
						if (selectedAnnotationRow != -1){
							getRowFormatter().removeStyleName(selectedAnnotationRow, "threadList-selected");
							AnnotationPanel selectedAnnotation = (AnnotationPanel) getWidget(selectedAnnotationRow,0);
							selectedAnnotation.setSelected(false);
						}else {
							editAnnotationButton.setEnabled(true);
							deleteAnnotationButton.setEnabled(true);
						}
						selectedAnnotationRow = row;
					}
					break;
		     	}
		     	case Event.ONDBLCLICK :{
					
					
					if (selectedAnnotationRow != row) {
						getRowFormatter().addStyleName(row, "threadList-selected");
						
						if (selectedAnnotationRow != -1){
							getRowFormatter().removeStyleName(selectedAnnotationRow, "threadList-selected");
						}else {
							editAnnotationButton.setEnabled(true);
							deleteAnnotationButton.setEnabled(true);
						}
						
						selectedAnnotationRow = row;  
					}
					
			     	// A double click selects the row and opens the editor centred on that row's
			     	// panel.
			     	displayAnnotationEditor(getWidget(row,0),(AnnotationPanel)getWidget(row,0),row == 0);

					break;
		     	}
		     	case Event.ONCONTEXTMENU :{
					 if (selectedAnnotationRow != row) {
							getRowFormatter().addStyleName(row, "threadList-selected");
							if (selectedAnnotationRow != -1) getRowFormatter().removeStyleName(selectedAnnotationRow, "threadList-selected");
							else {
								editAnnotationButton.setEnabled(true);
								deleteAnnotationButton.setEnabled(true);
							}
							
							selectedAnnotationRow = row;
						}
					 // Selection is updated before the popup shows, so its Edit and Delete
					 // commands act on the right-clicked row.
					 commandsPopUp.setPopupPosition(event.getClientX(), event.getClientY());
					 commandsPopUp.show();
					 
					 // prevent browser context menu from appearing
			        DOM.eventPreventDefault(event);
			         DOM.eventCancelBubble(event, true);
					 
					 break;
		     	}
	         
		     }
	 }
	}
	
	private ManageAnnotationPopup commandsPopUp = new ManageAnnotationPopup();
	
	private class ManageAnnotationPopup extends PopupPanel{

		private static final String styleCommands = "commands";
		
		/**
		 * These constants are the grid row indices of the two commands.
		 */
		private static final int EDIT_BUTTON = 0;
		private static final int DELETE_BUTTON = 1;
			
	
		    public ManageAnnotationPopup() {
		   
		    	 // true makes the popup auto-hide when the user clicks outside it.
		    	 super(true);
		    	 
		    	 final Grid commandsGrid = new Grid(2,1);
		    	 
		    	 commandsGrid.setText(EDIT_BUTTON,0, "Edit");
		    	 commandsGrid.getRowFormatter().addStyleName(EDIT_BUTTON,styleCommands);
		    	 
		    	 commandsGrid.setText(DELETE_BUTTON,0,"Delete");
		    	 commandsGrid.getRowFormatter().addStyleName(DELETE_BUTTON,styleCommands);
		    	 
		    	 setWidget(commandsGrid);
		    	 
		    	 commandsGrid.addClickHandler(new ClickHandler(){
		    		 public void onClick(ClickEvent event){
		    			 // Clicks outside a cell return null and leave the popup open.
		    			 HTMLTable.Cell c = commandsGrid.getCellForEvent(event);
		    			 
		    			 if(c != null){
		    				 int rowIndex = c.getRowIndex();
		    				
		    				 switch(rowIndex){
		    				 	case EDIT_BUTTON: {
		    				 		// The context menu has already selected this row, so
		    				 		// selectedAnnotationRow is not -1.
		    				 		AnnotationPanel panel = (AnnotationPanel)annotationsList.getWidget(annotationsList.selectedAnnotationRow,0);
		    				 		displayAnnotationEditor(panel,panel,annotationsList.selectedAnnotationRow == 0);
		    				 		   
		    				 		break;
		    				 	}
		    				 	case DELETE_BUTTON: {
		    				 		deleteAnnotation();
		    				 		break;
		    				 	}
		    				 	default: break;
		    				 }
		    				 
		    				 commandsPopUp.hide();
		    			 }
		    		 }
		    	 });
		    }
	}
	
	private EnterThreadPopup enterThreadPopUp = new EnterThreadPopup();
	
	private class EnterThreadPopup extends PopupPanel{

		private static final String styleCommands = "commands";
		
		private static final int ENTER_BUTTON = 0;
		
	
		    public EnterThreadPopup() {
		   
		    	 super(true);
		    	 
		    	 final Grid commandGrid = new Grid(1,1);
		    	 
		    	 commandGrid.setText(ENTER_BUTTON,0, "Enter");
		    	 commandGrid.getRowFormatter().addStyleName(ENTER_BUTTON,styleCommands);
		    	 
		    	 setWidget(commandGrid);
		    	 
		    	 commandGrid.addClickHandler(new ClickHandler(){
		    		 public void onClick(ClickEvent event){
		    			 HTMLTable.Cell c = commandGrid.getCellForEvent(event);
		    			 
		    			 if(c != null){
		    				 // The grid has a single cell, so the cell index is always 0, which
		    				 // equals ENTER_BUTTON.
		    				 int rowIndex = c.getCellIndex();
		    				
		    				 switch(rowIndex){
		    				 	case ENTER_BUTTON:{
		    				 		// The context menu has already selected this row before the
		    				 		// popup opened.
		    				 		enterThread(currentThreads.get(threadList.selectedThreadRow).getThreadID());
		    				 		break;
		    				 	}
		    				 	default: break;
		    				 }
		    				 
		    				 enterThreadPopUp.hide();
		    			 }
		    		 }
		    	 });
		    }
	}
}
