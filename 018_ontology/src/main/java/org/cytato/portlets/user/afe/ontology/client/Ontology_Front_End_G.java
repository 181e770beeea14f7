package org.cytato.portlets.user.afe.ontology.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Tree;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.user.client.ui.TreeListener;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.xml.client.DOMException;
import com.google.gwt.xml.client.Document;
import com.google.gwt.xml.client.Element;
import com.google.gwt.xml.client.Node;
import com.google.gwt.xml.client.XMLParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class Ontology_Front_End_G implements EntryPoint {

	// Create a remote ontology editor service proxy to talk to the server-side ontology editor service.
	public static OntologyEditorServiceAsync ontologyEditorService = (OntologyEditorServiceAsync) GWT.create(OntologyEditorService.class);

	// Used to set the URL of the ontology editor service
	private static ServiceDefTarget endpoint = (ServiceDefTarget) ontologyEditorService;

	/**
	 * Item titles hold the bare class names, and item text adds the instance count.
	 */
	final Tree ontTree = new Tree();
	private final Button addButton = new Button("Add");
	private final Button delButton = new Button("Delete");
	private final Button annotateButton = new Button("Annotate");
	private final Button relateButton = new Button("Relate");

	/**
	 * Static and shared by every handler. Item values are individual URIs.
	 */
	static final ListBox instancesBOX = new ListBox(false); 
	private final HorizontalPanel controlsPanel = new HorizontalPanel();
	/// Object properties panel
	final VerticalPanel objPropertiesPanel = new VerticalPanel(); 
	/// DataType properties panel
	final VerticalPanel datatypePropertiesPanel = new VerticalPanel();
	/// This is pop-up that enables user to edit the values of datatypeproperties declared for a specific instance
	final DialogBox editDTPropertiesPopUp = new DialogBox();

	ObjectPropertiesEditor objectPropertiesEditor = new ObjectPropertiesEditor(); 

	static  Label statusMSG = new Label();

	static HorizontalPanel statusBarPanel = new HorizontalPanel();

	public static final String styleMyButton                = "my-Button";

	public static final String styleDiligentHeader          = "diligent-header";

	/**
	 * This has the same value as styleDiligentHeader. The success paths use styleDiligentHeader
	 * directly.
	 */
	public static final String styleStatusBarSuccessful     = "diligent-header";

	public static final String styleStatusBarError                = "status-bar-error";

	public static final String styleCLSPanel					  = "clsPanel";

	public static final String styleTreeContainerPanel            = "treeContainerPanel";

	public static final String styleSubTreeContainerPanel         = "subTreeContainerPanel";

	public static final String styleInstsPanel                    = "instsPanel";

	public static final String styleSelectInstsPanel                    = "selectInstsPanel";	

	public static final String styleInstancesBox             = "instancesBOX";

	public static final String styleSelectInstancesBox             = "selectInstancesBOX";

	public static final String stylePropertiesPanel                         = "propsPanel";

	public static final String stylePropLabel					  = "prop-label";

	public static final String styleIntPropLabel				  = "prop-intlabel";

	public static final String stylePropGrid						  = "prop-grid";

	public static final String stylePropEditTextBox                       = "prop-edit-textbox";

	// Number of instances in each class
	private HashMap<String, Integer> classesAndInstCNT = new HashMap<String, Integer>(); 

	// Number of the latest instance load request
	private int instancesLoadRequest = 0;

	// Property tables keyed by property URI
	static HashMap<String, PropertyTable> dataTypePropNameAndTable = new HashMap<String, PropertyTable>(); 

	/**
	 * Object property tables, keyed by property URI in the same way as the datatype tables.
	 */
	static HashMap<String, ObjectPropertyTable> objectPropNameAndTable = new HashMap<String, ObjectPropertyTable>(); 

	private VerticalPanel objectDescriptionPanel = new VerticalPanel();

	private VerticalPanel objectInModelPanel = new VerticalPanel();

	private final Image loadingIcon = new Image(GWT.getModuleBaseURL()+"loading.gif");

	private final Image loadingIcon2 = new Image(GWT.getModuleBaseURL()+"loading.gif");

	private final Image loadingIcon3 = new Image(GWT.getModuleBaseURL()+"loading.gif");

	private AbsolutePanel loadingPanel = new AbsolutePanel();

	private AbsolutePanel loadingPanel400 = new AbsolutePanel();

	static AbsolutePanel loadingPanel250x250 = new AbsolutePanel();

	private static int frameWidth = 300;

	private static int frameWidth400 = 400;

	private static int frameHeight = 500;

	private static int frameWidth250 = 250;

	private static int frameHeight250 = 250;

	private static final int loadingGifWidth  = 32;

	private static final int loadingGifHeight = 32;

	/**
	 * Centres each 32x32 loading icon in its frame. Example: (300/2 - 16, 500/2 - 16) gives (134,
	 * 234). The 400x500 frame gives (184, 234) and the 250x250 frame gives (109, 109).
	 */
	private void createLoadingImagePanels()
	{
		this.loadingPanel.setSize(frameWidth+"px", frameHeight+"px");
		this.loadingPanel.add(this.loadingIcon, frameWidth/2 - loadingGifWidth/2 , frameHeight/2 - loadingGifHeight/2 );

		this.loadingPanel400.setSize(frameWidth400+"px", frameHeight+"px");
		this.loadingPanel400.add(this.loadingIcon2, frameWidth400/2 - loadingGifWidth/2 , frameHeight/2 - loadingGifHeight/2 );

		this.loadingPanel250x250.setSize(frameWidth250+"px", frameHeight250+"px");
		this.loadingPanel250x250.add(this.loadingIcon3, frameWidth250/2 - loadingGifWidth/2 , frameHeight250/2 - loadingGifHeight/2 );
	}



	/**
	 * This is the entry point method.
	 */
	public void onModuleLoad() {
		// Set the URL of the service
		endpoint.setServiceEntryPoint(GWT.getModuleBaseURL()+"ontologyEditorServlet");

		// Set the style for selecting an instance of some class
		instancesBOX.setStyleName(styleInstancesBox);
		// With more than one visible item the ListBox renders as a list instead of a drop-down.
		instancesBOX.setVisibleItemCount(20);

		// Create a VerticalPanel for all of the widgets in the project
		VerticalPanel containerPanel = new VerticalPanel(); 

		// Create the object description
		createObjectDescriptionPanel();
		// 664px matches the object title panel and the placeholder labels.
		this.objectDescriptionPanel.setWidth("664px");
		containerPanel.add(this.objectDescriptionPanel);

		// Create a HorizontalPanel for the ontology classes, instances of a class and the selected instance properties
		HorizontalPanel ontContainerPanel = new HorizontalPanel();

		// Initialize panels
		VerticalPanel browserPanel = initializeClassBrowser();
		VerticalPanel instancePanel = initializeInstancesBrowser();
		VerticalPanel propertiesPanel = initializePropertiesEditor();

		// Add each of the panels to the horizontal panel
		ontContainerPanel.add(browserPanel);
		ontContainerPanel.add(instancePanel);
		ontContainerPanel.add(propertiesPanel);
		// Add the horizontal panel to the container panel
		containerPanel.add(ontContainerPanel);

		// Built before any user action can trigger the loading panels they hold.
		createLoadingImagePanels();

		// Add the status bar message with the corresponding style to the container panel 
		statusBarPanel.setStyleName(styleDiligentHeader);
		statusBarPanel.add(statusMSG);
		containerPanel.add(statusBarPanel);

		// Place the container vertical panel in root panel
		RootPanel.get("AFEOntologiesDIV").add(containerPanel);
	}

	private String objectTitle = null;

	private boolean annotating = false;

	private void createObjectDescriptionPanel()
	{

		// Create a callback to be called when the annotated object description is returned.
		AsyncCallback<ObjectDescription> callbackGetAnnotatedObject = new AsyncCallback<ObjectDescription>() {
			public void onFailure(Throwable caught) {

				statusMSG.setText("Could not find info for the annotated object");
				statusBarPanel.setStyleName(styleStatusBarError);

				annotating = false;
				fillControlsPanelWithBrowseOntology();
			}

			public void onSuccess(ObjectDescription description) {
				objectDescriptionPanel.clear();

				// The object counts as absent when the description is null or its URL is null or
				// blank.
				if(description == null || description.getObjectURL() == null || description.getObjectURL().trim().length() <= 0 )
				{
					Label label = new Label("No object is selected to be annotated");
					label.setStyleName(styleDiligentHeader);
					objectDescriptionPanel.add(label);

					fillControlsPanelWithBrowseOntology();
					annotating = false;
					return;
				}


				HorizontalPanel objectTitlePanel = new HorizontalPanel();
				objectTitlePanel.setStyleName(styleDiligentHeader);
				objectTitlePanel.setWidth("664px");

				objectTitlePanel.add(new Label("Object: " +description.getObjectTitle(), false));


				Anchor linkToContent = new Anchor("View Content");
				linkToContent.addClickListener	(
						new ClickListener() {
							public void onClick(Widget sender) {
								// Open the content in a new window
								Window.open(description.getObjectURL(),"Content",
								"left=200,top=200,resizable=yes,width=888,height=500");                                               
							}
						}
				);

				objectTitlePanel.add(linkToContent);
				objectTitlePanel.setCellHorizontalAlignment(linkToContent, HorizontalPanel.ALIGN_RIGHT);

				objectDescriptionPanel.add(objectTitlePanel);

				// Kept so the label box can be prefilled when an individual is created or related.
				objectTitle = description.getObjectTitle();

				objectDescriptionPanel.add(objectInModelPanel);
				objectInModelPanel.setWidth("100%");

				objectDescriptionPanel.setCellWidth(objectInModelPanel, "100%");




				fillControlsPanelWithAnnotateObject();
				// When set, loading a tree also loads the object's individual from the model.
				annotating = true;
			}
		};

		// Call the getAnnotatedObject service
		ontologyEditorService.getAnnotatedObjectDescription(callbackGetAnnotatedObject);
	}

	// The relate button is a button for relating the object selected for annotation with an existing individual in the model
	private void relateButtonOperation()
	{
		// Create the popup dialog box
		final DialogBox relatePopUp = new DialogBox();
		relatePopUp.setAnimationEnabled(true);
		relatePopUp.hide();


		VerticalPanel panel = new VerticalPanel();

		relatePopUp.setText("Label of the individual");		

		final TextBox individualLabelBox = new TextBox();

		panel.add(individualLabelBox);

		final RadioButton rb0 = new RadioButton("relateRadioGroup", "sameAs");

		final RadioButton rb1 = new RadioButton("relateRadioGroup", "seeAlso");

		rb0.setChecked(true);


		HorizontalPanel radioButtonsPanel = new HorizontalPanel();

		radioButtonsPanel.add(rb0);
		radioButtonsPanel.add(rb1);

		panel.add(radioButtonsPanel);


		// Add a button to close the dialog
		HorizontalPanel buttonsPanel = new HorizontalPanel();

		Button relateButtonConfirm = new Button("OK");
		relateButtonConfirm.setStyleName(styleMyButton);
		buttonsPanel.add(relateButtonConfirm);

		Button cancelRelateButton = new Button("Cancel");
		cancelRelateButton.setStyleName(styleMyButton);
		buttonsPanel.add(cancelRelateButton);

		panel.add(buttonsPanel);

		relatePopUp.add(panel);

		// Respond to relate button clicked
		relateButton.addClickListener	(
				new ClickListener() {
					public void onClick(Widget sender) {
						// Once hasLabel is set, the box is filled with the model label and locked.
						// hasLabel is reset whenever the object's individual is looked up again.
						if(hasLabel)
						{
							// The annotated object already has a label in the model so the label must be used 
							// as a rdfs:Label annotation property for the created individual 
							individualLabelBox.setText(annotatedObjectLabel) ;
							individualLabelBox.setEnabled(false);
						}
						else{
							individualLabelBox.setEnabled(true);
							if(objectTitle != null)
								individualLabelBox.setText(objectTitle);
							else
								individualLabelBox.setText("");

						}


						// The popup is placed at the centre of the button: left plus half the
						// width, top plus half the height.
						relatePopUp.setPopupPosition(relateButton.getAbsoluteLeft() + relateButton.getOffsetWidth()/2, 
								relateButton.getAbsoluteTop()
								+relateButton.getOffsetHeight()/2 );
						relatePopUp.show();
					}
				}
		);

		//Take care of relateButtonConfirm being clicked
		relateButtonConfirm.addClickListener	(
				new ClickListener() {
					public void onClick(Widget sender) {
						final String objectLabel = individualLabelBox.getText();
						// rb0 starts checked, so "sameAs" is the default relationship.
						final String relationship = rb0.isChecked()?"sameAs":"seeAlso";
						if(objectLabel != null && objectLabel.trim().length() != 0)
						{

							// Create a callback to be called when the relationship has been set.
							AsyncCallback callbackRelateObject =  new AsyncCallback() {
								public void onFailure(Throwable caught) {

									statusMSG.setText("Could not relate object "+caught.getMessage());
									statusBarPanel.setStyleName(styleStatusBarError);

								}

								public void onSuccess(Object result) {

									statusMSG.setText("Relationship set successfully");
									statusBarPanel.setStyleName(styleDiligentHeader);
								}
							};

							// Call the relateAnnotatedObjectWithIndividual service
							ontologyEditorService.relateAnnotatedObjectWithIndividual(objectLabel, instancesBOX.getValue(instancesBOX.getSelectedIndex()), relationship, callbackRelateObject);
						}
						else {

							statusMSG.setText("Label was empty");
							statusBarPanel.setStyleName(styleStatusBarError);
						}
						relatePopUp.hide();
					}
				}
		);

		//Take care of cancelPopupButton being clicked
		cancelRelateButton.addClickListener	(
				new ClickListener() {
					public void onClick(Widget sender) {
						relatePopUp.hide();
					}
				}
		);
	} 

	// The annotate button is a button for creating an individual in the model for the object selected for annotation
	private void annotateButtonOperation()
	{
		// Create the popup dialog box
		final DialogBox annotatePopUp = new DialogBox();
		annotatePopUp.setAnimationEnabled(true);
		annotatePopUp.hide();


		VerticalPanel panel = new VerticalPanel();

		annotatePopUp.setText("Label of the individual");		

		final TextBox individualLabelBox = new TextBox();

		panel.add(individualLabelBox);

		// Add a button to close the dialog
		HorizontalPanel buttonsPanel = new HorizontalPanel();

		Button annotateButtonConfirm = new Button("OK");
		annotateButtonConfirm.setStyleName(styleMyButton);
		buttonsPanel.add(annotateButtonConfirm);

		Button cancelAddButton = new Button("Cancel");
		cancelAddButton.setStyleName(styleMyButton);
		buttonsPanel.add(cancelAddButton);

		panel.add(buttonsPanel);

		annotatePopUp.add(panel);

		// Respond to annotate button clicked
		annotateButton.addClickListener	(
				new ClickListener() {
					public void onClick(Widget sender) {
						// Same prefill rule as the relate dialog. A model label wins over the
						// object title, and an empty string is used when neither exists.
						if(hasLabel)
						{
							// The annotated object already has a label in the model so the label must be used 
							// as a rdfs:Label annotation property for the created individual 
							individualLabelBox.setText(annotatedObjectLabel) ;
							individualLabelBox.setEnabled(false);
						}
						else{
							individualLabelBox.setEnabled(true);
							if(objectTitle != null)
								individualLabelBox.setText(objectTitle);
							else
								individualLabelBox.setText("");

						}


						annotatePopUp.setPopupPosition(annotateButton.getAbsoluteLeft() + annotateButton.getOffsetWidth()/2, 
								annotateButton.getAbsoluteTop()
								+annotateButton.getOffsetHeight()/2 );
						annotatePopUp.show();
					}
				}
		);

		//Take care of annotateButtonConfirm being clicked
		annotateButtonConfirm.addClickListener	(
				new ClickListener() {
					public void onClick(Widget sender) {
						final String objectLabel = individualLabelBox.getText();
						if(objectLabel != null && objectLabel.trim().length() != 0)
						{

							// Create a callback to be called when the created individual is returned.
							AsyncCallback callbackAnnotateObject =  new AsyncCallback() {
								public void onFailure(Throwable caught) {

									statusMSG.setText("Could not annotate object "+caught.getMessage());
									statusBarPanel.setStyleName(styleStatusBarError);

								}

								public void onSuccess(Object result) {


									IndividualDescription resultIndividual = (IndividualDescription) result;

									// Add a counter and reflect the changed number
									String clsName = ontTree.getSelectedItem().getTitle();

									// The count was stored by the instance load for this class.
									// Add and annotate are enabled only after that load succeeds
									// for a class other than owl:Thing. Example: 4 becomes 5, and
									// the item shows "Person (5)".
									Integer cnt = classesAndInstCNT.get(clsName);

									cnt++;

									classesAndInstCNT.put(clsName, cnt);

									ontTree.getSelectedItem().setText(clsName+" ("+cnt+")");

									// The new individual is appended to the list, and its class is
									// added to the object's displayed types.
									instancesBOX.addItem(resultIndividual.getLabel(),resultIndividual.getIndividualURI());

									addTypeInTheDescriptionOfAnnotatedObject(resultIndividual.getAddedClassURI());

									setSuccessMessage("New instance created successfully");
								}
							};

							// Call the annotateObjectAsIndividual service
							ontologyEditorService.annotateObjectAsIndividual((ontTree.getSelectedItem().getTitle()), objectLabel, callbackAnnotateObject);
						}
						else {

							statusMSG.setText("Label was empty");
							statusBarPanel.setStyleName(styleStatusBarError);
						}
						// Close the popup
						annotatePopUp.hide();
					}
				}
		);

		//Take care of cancelPopupButton being clicked
		cancelAddButton.addClickListener	(
				new ClickListener() {
					public void onClick(Widget sender) {
						annotatePopUp.hide();
					}
				}
		);
	} 

	private void addButtonOperation()
	{

		// Create the popup dialog box
		final DialogBox addPopUp = new DialogBox();
		addPopUp.setAnimationEnabled(true);
		addPopUp.hide();

		
		VerticalPanel panel = new VerticalPanel();

		addPopUp.setText("Name of the instance");		


		final TextBox newInstanceNameBox = new TextBox();

		panel.add(newInstanceNameBox);

		// Add a button to close the dialog
		HorizontalPanel buttonsPanel = new HorizontalPanel();

		Button insertInstanceButton = new Button("OK");
		insertInstanceButton.setStyleName(styleMyButton);
		buttonsPanel.add(insertInstanceButton);

		Button cancelAddButton = new Button("Cancel");
		cancelAddButton.setStyleName(styleMyButton);
		buttonsPanel.add(cancelAddButton);

		panel.add(buttonsPanel);

		addPopUp.add(panel);

		// Respond to the addButton being clicked
		addButton.addClickListener	(
				new ClickListener() {
					public void onClick(Widget sender) {



						// The box is cleared on every open, so a previous name never carries over.
						newInstanceNameBox.setText("");

						// Show the popup next to the button
						addPopUp.setPopupPosition(addButton.getAbsoluteLeft() + addButton.getOffsetWidth()/2, 
								addButton.getAbsoluteTop()
								+addButton.getOffsetHeight()/2 );
						addPopUp.show();
					}
				}
		);

		//Take care of insertInstanceButton being clicked
		insertInstanceButton.addClickListener(
				new ClickListener() {
					public void onClick(Widget sender) {
						final String newInstanceLocalName = newInstanceNameBox.getText();

						// Blank or whitespace-only names are rejected here. Otherwise the text is
						// sent exactly as typed, without trimming.
						if(newInstanceLocalName != null && newInstanceLocalName.trim().length() != 0)
						{
							// Create a callback to be called when the new instance is returned.
							AsyncCallback<IndividualDescription> callbackInsertNewInstance =  new AsyncCallback<IndividualDescription>() {
								public void onFailure(Throwable caught) {

									statusMSG.setText(caught.getMessage());
									statusBarPanel.setStyleName(styleStatusBarError);

								}

								public void onSuccess(IndividualDescription newInstanceDesc) {

									statusMSG.setText("New instance created successfully");
									statusBarPanel.setStyleName(styleDiligentHeader);

									// Add a counter and reflect the changed number
									String clsName = ontTree.getSelectedItem().getTitle();

									// Same rule as for annotate. The count comes from the instance
									// load that enabled this button, so it is never the -1
									// placeholder.
									Integer cnt = classesAndInstCNT.get(clsName);

									cnt++;

									classesAndInstCNT.put(clsName, cnt);

									ontTree.getSelectedItem().setText(clsName+" ("+cnt+")");

									instancesBOX.addItem(newInstanceDesc.getLabel(),newInstanceDesc.getIndividualURI());

									// Delete checks for a selection itself when clicked, so
									// enabling it here is enough.
									delButton.setEnabled(true);
									relateButton.setEnabled(true);
								}
							};

							// Call the addInstance service
							ontologyEditorService.addInstance((ontTree.getSelectedItem().getTitle()), newInstanceLocalName, callbackInsertNewInstance);

						}
						else {

							statusMSG.setText("New Instance Name was empty");
							statusBarPanel.setStyleName(styleStatusBarError);
						}

						// Close the popup
						addPopUp.hide();
					}
				}
		);

		//Take care of cancelPopupButton being clicked
		cancelAddButton.addClickListener(
				new ClickListener() {
					public void onClick(Widget sender) {						
						// Close the popup
						addPopUp.hide();
					}
				}
		);



	}

	private void delButtonOperation()
	{
		// Create the popup dialog box
		final DialogBox deletePopUp = new DialogBox();
		deletePopUp.setAnimationEnabled(true);
		deletePopUp.hide();

		VerticalPanel panel = new VerticalPanel();
		deletePopUp.setText("Delete Instance");


		final Label deleteInstanceLabel = new Label("");

		panel.add(deleteInstanceLabel);


		// Add a button to close the dialog
		HorizontalPanel buttonsPanel = new HorizontalPanel();

		Button deleteInstanceButton = new Button("Yes");
		deleteInstanceButton.setStyleName(styleMyButton);
		buttonsPanel.add(deleteInstanceButton);

		Button cancelDeleteButton = new Button("Cancel");
		cancelDeleteButton.setStyleName(styleMyButton);
		buttonsPanel.add(cancelDeleteButton);

		panel.add(buttonsPanel);

		deletePopUp.add(panel);

		//Take care of delButton being clicked
		delButton.addClickListener	(
				new ClickListener() {
					public void onClick(Widget sender) {
						// The confirmation opens only when an instance is selected. Otherwise an
						// error is shown.
						if(instancesBOX.getSelectedIndex() >= 0)
						{
							deleteInstanceLabel.setText("Are you sure you want to delete "+instancesBOX.getItemText(instancesBOX.getSelectedIndex())+"?");
							deletePopUp.setPopupPosition(delButton.getAbsoluteLeft() + delButton.getOffsetWidth()/2, 
									delButton.getAbsoluteTop()
									+delButton.getOffsetHeight()/2 );
							deletePopUp.show();
						}
						else {

							statusMSG.setText("No instance selected");
							statusBarPanel.setStyleName(styleStatusBarError);
						}
					}
				}
		);

		// Respond to the deleteInstanceButton button being clicked
		deleteInstanceButton.addClickListener	(
				new ClickListener() {
					// Deletes the instance that is selected at confirmation time.
					public void onClick(Widget sender) {

						final TreeItem clsItem = ontTree.getSelectedItem();
						final String instanceURI = instancesBOX.getValue(instancesBOX.getSelectedIndex());

						// Create a callback to be called when the instance has been deleted.
						AsyncCallback<Object> callbackDeleteInstance =  new AsyncCallback<Object>() {
							public void onFailure(Throwable caught) {

								statusMSG.setText(caught.getMessage());
								statusBarPanel.setStyleName(styleStatusBarError);

							}

							public void onSuccess(Object result) {

								// Decrease the counter and reflect the changed number
								String clsName = clsItem.getTitle();

								// Example: 1 becomes 0. The item then shows "(0)" and deleting is
								// switched off below.
								Integer cnt = classesAndInstCNT.get(clsName);

								cnt--;

								classesAndInstCNT.put(clsName, cnt);

								clsItem.setText(clsName+" ("+cnt+")");

								// Removes the deleted instance if it is still listed.
								for (int i = 0; i < instancesBOX.getItemCount(); i++)
									if (instanceURI.equals(instancesBOX.getValue(i))) {
										instancesBOX.removeItem(i);
										break;
									}

								// Nothing stays selected, so the properties panels are cleared to
								// match.
								instancesBOX.setSelectedIndex(-1);

								// An empty list has nothing to delete. Adding an instance enables
								// the button again.
								if(cnt.intValue() == 0)
									delButton.setEnabled(false);

								objPropertiesPanel.clear();
								datatypePropertiesPanel.clear();

								statusMSG.setText("Instance deleted successfully");
								statusBarPanel.setStyleName(styleDiligentHeader);

							}
						};

						// Call the deleteInstance service
						ontologyEditorService.deleteInstance(instanceURI, callbackDeleteInstance);

						// Close the popup
						deletePopUp.hide();

					}
				}
		);

		//Take care of cancelPopupButton being clicked
		cancelDeleteButton.addClickListener	(
				new ClickListener() {
					public void onClick(Widget sender) {						
						// Close the popup
						deletePopUp.hide();
					}
				}
		);
	}

	/**
	 * Builds the browsing controls. The description callback calls this once, when no annotated
	 * object is found or the lookup fails. The buttons stay disabled until a class's instances
	 * load.
	 */
	private void fillControlsPanelWithBrowseOntology()
	{
		addButton.setStyleName(styleMyButton);
		addButton.setEnabled(false);
		addButtonOperation();

		delButton.setStyleName(styleMyButton);
		delButton.setEnabled(false);
		delButtonOperation();

		controlsPanel.add(addButton);
		controlsPanel.add(delButton);
	}

	/**
	 * Builds the annotation controls, used when an annotated object exists. The buttons stay
	 * disabled until a class's instances load.
	 */
	private void fillControlsPanelWithAnnotateObject()
	{
		annotateButton.setStyleName(styleMyButton);
		annotateButton.setEnabled(false);
		annotateButtonOperation();

		relateButton.setStyleName(styleMyButton);
		relateButton.setEnabled(false);
		relateButtonOperation();

		controlsPanel.add(annotateButton);
		controlsPanel.add(relateButton);
	}

	/* 
	 * Initialize instances panel from which instances can be selected in order
	 * to display selected instance specific properties in properties editor panel and  
	 * also provides buttons for operations on instances
	 */
	private VerticalPanel initializeInstancesBrowser() {

		VerticalPanel instancePanel = new VerticalPanel();
		instancePanel.setStyleName(styleInstsPanel);
		Label instsHeader = new Label("Instance Browser", false);
		instsHeader.setStyleName(styleDiligentHeader);
		instancePanel.add(instsHeader);

		// Add the buttons to the panel
		instancePanel.add(controlsPanel);

		final SimplePanel instancesBOXContainer = new SimplePanel();
		instancesBOXContainer.add(instancesBOX);

		instancePanel.add(instancesBOXContainer);

		//Take care of the selection change of the class tree
		ontTree.addTreeListener (new TreeListener(){
			// If Thing is selected the panel does not work

			public void onTreeItemStateChanged(TreeItem item) {
			}

			public void onTreeItemSelected(TreeItem item) {
				final int requestNo = ++instancesLoadRequest;
				instancesBOX.clear();

				objPropertiesPanel.clear();
				datatypePropertiesPanel.clear();

				// The list box is swapped out for the loading panel while the request runs.
				instancesBOXContainer.setWidget(loadingPanel);

				// Create a callback to be called when the class instances are returned.
				AsyncCallback callbackLoadInstances = new AsyncCallback() {
					public void onFailure(Throwable caught) {

						statusMSG.setText("Did not manage to load individuals for this class: "+caught.getMessage());
						statusBarPanel.setStyleName(styleStatusBarError);

						// On failure the container is left empty, which hides the list until a
						// later selection succeeds.
						instancesBOXContainer.setWidget(null);
					}

					public void onSuccess(Object result) {
						if(requestNo != instancesLoadRequest)
							return;
						ArrayList<IndividualDescription> instances = (ArrayList<IndividualDescription>) result;

						String clsName = ontTree.getSelectedItem().getTitle();

						// owl:Thing lists no instances. All buttons are disabled and no count is
						// stored for it.
						if	 (clsName.equals("owl:Thing")) {
							addButton.setEnabled(false);
							delButton.setEnabled(false);
							annotateButton.setEnabled(false);
							relateButton.setEnabled(false);

							statusMSG.setText("No instances available for this class");
							statusBarPanel.setStyleName(styleDiligentHeader);
						}

						else {

							if(instances.size()!=0){
								for (Iterator<IndividualDescription> iterator = instances.iterator(); iterator.hasNext();) {
									IndividualDescription inst = iterator.next();
									
									// The label is shown and the individual URI is kept as the
									// value. The services receive the value.
									instancesBOX.addItem(inst.getLabel(),inst.getIndividualURI());

								}
								addButton.setEnabled(true);
								delButton.setEnabled(false);
								annotateButton.setEnabled(true);
								relateButton.setEnabled(false);

								// Nothing is preselected, so delete and relate stay off until the
								// user picks an instance.
								instancesBOX.setSelectedIndex(-1);
								statusMSG.setText("Instances Loaded");
								statusBarPanel.setStyleName(styleDiligentHeader);
							}
							else {
								addButton.setEnabled(true);
								delButton.setEnabled(false);
								annotateButton.setEnabled(true);
								relateButton.setEnabled(false);
								statusMSG.setText("No instances available for this class");
								statusBarPanel.setStyleName(styleDiligentHeader);
							}

							// This stored count is the starting point for the later increments and
							// decrements on add, annotate and delete.
							Integer cnt = new Integer(instances.size());

							classesAndInstCNT.put(clsName, cnt);

							ontTree.getSelectedItem().setText(clsName+" ("+cnt+")");

						}

						instancesBOXContainer.setWidget(instancesBOX);
					}
				};

				// Call the getInstances service
				ontologyEditorService.getInstances((ontTree.getSelectedItem().getTitle()), callbackLoadInstances);

			}
		});


		return instancePanel;
	}

	/* This method initializes the popup widget  which provides the datatype properties editor interface
	 */
	private void initializeDataTypePropertiesEditorPopUp()
	{
		// Give the dialog box a titile
		editDTPropertiesPopUp.setAnimationEnabled(true);
		editDTPropertiesPopUp.setText("Datatype Properties Editor");


		VerticalPanel inpopup = new VerticalPanel();

		final Label propName = new Label();

		final Label propType = new Label("Type: ");


		final Grid editPropGrid = new Grid(0,2);


		// Add a button for adding a value row to the grid
		Button addProp = new Button("Add");
		addProp.setStyleName(styleMyButton);
		addProp.addClickListener(
				new ClickListener() {
					public void onClick(Widget sender) {

						// The new row goes at the end. Example: a grid of 2 rows gets row index 2
						// and grows to 3 rows.
						int row = editPropGrid.getRowCount();

						// Add an empty row 
						editPropGrid.resizeRows(row+1);

						// Each row must hold a CheckBox in column 0 and a TextBox in column 1. The
						// delete loop and the submit handler cast to exactly those types.
						PropertyTable.fillNewRowOfEditPropertiesGrid(editPropGrid, row,null,IndividualProperty.PropertyType.DATATYPE);

					}
				}
		);

		// Add a button for deleting the checked value rows from the grid
		Button delProps = new Button("Del");
		delProps.setStyleName(styleMyButton);
		delProps.addClickListener(
				new ClickListener() {
					public void onClick(Widget sender) {

						// Deleting row i moves every later row up by one and drops the last row.
						// Example: rows 0..3 with row 1 checked become rows 0..2, and the old row
						// 2 is now row 1, so i is not advanced.
						for (int i = 0; i < editPropGrid.getRowCount();) {
							CheckBox cb = (CheckBox)editPropGrid.getWidget(i,0);
							if(cb.isChecked())
							{
								cb.setChecked(false);
								for (int j = i; j < editPropGrid.getRowCount()-1; j++) {
									editPropGrid.setWidget(j, 0, editPropGrid.getWidget(j+1,0));
									editPropGrid.setWidget(j, 1, editPropGrid.getWidget(j+1,1));
								}
								editPropGrid.resizeRows(editPropGrid.getRowCount()-1);
							}
							else
								i++;// if a row has been deleted the same row should be tested for delete again
						}
					}
				}
		);


		HorizontalPanel addDelPropButtonsPanel = new HorizontalPanel();
		addDelPropButtonsPanel.add(delProps);
		addDelPropButtonsPanel.add(addProp);

		// Add a button to close the dialog
		HorizontalPanel commitPropButtonsPanel = new HorizontalPanel();

		Button submitProps = new Button("OK");
		submitProps.setStyleName(styleMyButton);
		Button cancelProps = new Button("Cancel");
		cancelProps.setStyleName(styleMyButton);
		commitPropButtonsPanel.add(submitProps);
		commitPropButtonsPanel.add(cancelProps);

		submitProps.addClickListener(
				new ClickListener() {

					public void onClick(Widget sender) {

						PropertyTable table;

						// Tables are stored under the property URI, so the propName label text
						// must equal that URI for the lookup to find one. If none is found,
						// nothing is sent and the dialog just closes.
						if ((table = dataTypePropNameAndTable.get(propName.getText())) != null) {

							final Grid grid = table.getPropertyTable();

							final ArrayList<String> oldValues = table.getValues();

							final String propertyType = table.getPropertyType();



							// Store the values of the corresponding property and show them in the table 

							final ArrayList<String> newValues = new ArrayList<String>();


							// Every row is sent, including empty text from blank rows.
							for(int i = 0; i < editPropGrid.getRowCount(); i++)
							{
								String value = ((TextBox)editPropGrid.getWidget(i,1)).getText();

								newValues.add(value);

							}

							// Create a callback to be called when the property values have been stored.
							AsyncCallback callbackSetPropertyValues =  new AsyncCallback() {
								public void onFailure(Throwable caught) {

									statusMSG.setText(caught.getMessage());
									statusBarPanel.setStyleName(styleStatusBarError);

								}

								public void onSuccess(Object result) {

									// oldValues is the table's own list. It is refilled only after
									// the server accepts the change, so a failure leaves the shown
									// values untouched.
									oldValues.clear();

									// Row 0 is kept and values go in rows 1..n, with the property
									// type repeated in column 1. Example: 3 values make a 4-row
									// grid.
									grid.resizeRows(1+newValues.size());

									for(int i = 0; i < newValues.size();i++)
									{
										grid.setText(i+1, 0,newValues.get(i));
										oldValues.add(newValues.get(i));
										grid.setText(i+1, 1, propertyType);

										statusMSG.setText("Property values stored successfully");
										statusBarPanel.setStyleName(styleDiligentHeader);
									}
								}
							};

							// Uses the instance selected at submit time, not the one selected when
							// the dialog opened.
							ontologyEditorService.setPropertyValues(instancesBOX.getValue(instancesBOX.getSelectedIndex()), propName.getText(), newValues, IndividualProperty.PropertyType.DATATYPE, callbackSetPropertyValues);
						}

						editDTPropertiesPopUp.hide();
					}
				}
		);

		cancelProps.addClickListener(
				new ClickListener() {
					public void onClick(Widget sender) {

						editDTPropertiesPopUp.hide();
					}
				}
		);

		inpopup.add(propName);
		inpopup.add(propType);
		inpopup.add(addDelPropButtonsPanel);
		inpopup.add(editPropGrid);
		inpopup.add(commitPropButtonsPanel);

		editDTPropertiesPopUp.add(inpopup);


		// Stays hidden until a PropertyTable opens it. The same dialog is handed to every datatype
		// table.
		editDTPropertiesPopUp.hide();

	}

	/* Initialize the properties editor
	 * 
	 */	
	private VerticalPanel initializePropertiesEditor() {
		VerticalPanel propertiesPanel = new VerticalPanel();

		Label propsHeader = new Label("Properties Editor", false);
		propsHeader.setStyleName(styleDiligentHeader);
		propertiesPanel.add(propsHeader);

		final SimplePanel divWithProps = new SimplePanel();
		divWithProps.setStyleName(stylePropertiesPanel);

		final VerticalPanel propertiesContainer = new VerticalPanel();
		Label objPropLabel = new Label("Object Properties");

		objPropLabel.addStyleName(styleIntPropLabel);

		propertiesContainer.add(objPropLabel);

		propertiesContainer.add(objPropertiesPanel);

		propertiesContainer.setCellWidth(objPropertiesPanel, "100%");

		objPropertiesPanel.setWidth("100%");


		Label dtPropLabel = new Label("Datatype Properties");
		dtPropLabel.addStyleName(styleIntPropLabel);
		propertiesContainer.add(dtPropLabel);

		propertiesContainer.add(datatypePropertiesPanel);

		propertiesContainer.setCellWidth(datatypePropertiesPanel, "100%");

		datatypePropertiesPanel.setWidth("100%");


		divWithProps.add(propertiesContainer);


		propertiesPanel.add(divWithProps);

		// When a new instance is selected then load
		// the available properties (object and data type)
		// for this instance
		instancesBOX.addChangeListener(
				new ChangeListener() {
					public void onChange(Widget sender) {
						objPropertiesPanel.clear();
						datatypePropertiesPanel.clear();

						// The loading panel replaces the properties container until the response
						// comes back.
						divWithProps.setWidget(loadingPanel400);
						// Create a callback to be called when the instance properties are returned.
						AsyncCallback<ArrayList<IndividualProperty>> callbackLoadProperties =  new AsyncCallback<ArrayList<IndividualProperty>>() {
							public void onFailure(Throwable caught) {

								statusMSG.setText("Servlet failed to load properties!!!!!");
								statusBarPanel.setStyleName(styleStatusBarError);

								// On failure the area stays empty until another instance is
								// selected.
								divWithProps.setWidget(null);
							}

							public void onSuccess(ArrayList<IndividualProperty> properties) {

								for (Iterator<IndividualProperty> iterator = properties.iterator(); iterator.hasNext();) {

									IndividualProperty property = iterator.next();

									if(property.getType().equals(IndividualProperty.PropertyType.OBJECT))
									{
										ObjectPropertyTable propertytable = new ObjectPropertyTable(property.getPropertyURI(),property.getRange(),property.getResourceValues(),objectPropertiesEditor);

										// These static maps are keyed by property URI. Each load
										// overwrites the entries it touches, and this class never
										// removes any.
										objectPropNameAndTable.put(property.getPropertyURI(), propertytable);

										objPropertiesPanel.add(propertytable.getPropertyTable());
									}
									else if(property.getType().equals(IndividualProperty.PropertyType.DATATYPE))
									{
										PropertyTable propertytable = new PropertyTable(property.getPropertyURI(),property.getRange(),property.getLiteralValues(),editDTPropertiesPopUp, false);

										dataTypePropNameAndTable.put(property.getPropertyURI(), propertytable);

										datatypePropertiesPanel.add(propertytable.getPropertyTable());
									}
								}

								// A selected instance now exists, so delete and relate become
								// usable together with add and annotate.
								addButton.setEnabled(true);
								delButton.setEnabled(true);
								annotateButton.setEnabled(true);
								relateButton.setEnabled(true);

								if(properties.size()>0 )
									statusMSG.setText("Properties Loaded Successfully");
								else statusMSG.setText("There are no declared properties for this instance");
								statusBarPanel.setStyleName(styleDiligentHeader);

								// Puts the container back after the loading panel was shown.
								divWithProps.setWidget(propertiesContainer);

							}
						};

						// Call the getDeclaredPropertyValues service
						ontologyEditorService.getDeclaredPropertyValues(instancesBOX.getValue(instancesBOX.getSelectedIndex()), callbackLoadProperties);

					}
				}
		);


		initializeDataTypePropertiesEditorPopUp();



		return propertiesPanel;

	}

	private SimplePanel treeContainerPanel = new SimplePanel();

	private VerticalPanel initializeClassBrowser()
	{
		VerticalPanel browserPanel = new VerticalPanel(); 

		browserPanel.addStyleName(styleCLSPanel);

		browserPanel.setHorizontalAlignment(VerticalPanel.ALIGN_LEFT);	


		Label clsBrowser = new Label("Class Browser", false);
		clsBrowser.setStyleName(styleDiligentHeader);
		browserPanel.add(clsBrowser);

		HorizontalPanel ontselPanel = new HorizontalPanel();

		ontselPanel.setVerticalAlignment(VerticalPanel.ALIGN_MIDDLE);

		Label ontologieslabel = new Label("Ontologies");

		final ListBox ontologiesBox = new ListBox();

		ontologiesBox.setWidth("150px");

		Button button = new Button("Select");

		button.setStyleName(styleMyButton);

		ontselPanel.add(ontologieslabel);
		ontselPanel.add(ontologiesBox);
		ontselPanel.add(button);
		browserPanel.add(ontselPanel);


		// Create a callback to be called when the ontology names are returned.
		AsyncCallback callbackForOnts =  new AsyncCallback() {
			public void onFailure(Throwable caught) {

				statusMSG.setText("Servlet failed to load the available ontologies!!!");
				statusBarPanel.setStyleName(styleStatusBarError);

			}

			public void onSuccess(Object result) {
				String[] ontologies = (String[]) result;

				if(ontologies == null)
				{
					statusMSG.setText("Servlet failed to load the available ontologies!!!");
					statusBarPanel.setStyleName(styleStatusBarError);
					return;
				}

				if(ontologies.length == 0)
				{
					statusMSG.setText("There are no any ontologies available");
					statusBarPanel.setStyleName(styleStatusBarError);
					return;
				}

				// If an error message is returned by the service then set it and return
				if(ontologies.length == 1 && ontologies[0].startsWith("errmsg_") )
				{
					statusMSG.setText(ontologies[0].replaceAll("errmsg_", ""));
					statusBarPanel.setStyleName(styleStatusBarError);
					return;
				}

				// Only a single-element array that starts with "errmsg_" counts as an error. Any
				// other array is listed, and each entry serves as both text and value.
				for (int i = 0; i < ontologies.length; i++) {
					String string = ontologies[i];
					ontologiesBox.addItem(string, string);

				}

				statusMSG.setText("Available Ontologies Loaded");
				statusBarPanel.setStyleName(styleDiligentHeader);
			}

		};

		// Make a call to the service in order to get available ontology names

		ontologyEditorService.getOntologyNames(callbackForOnts);

		// Toggle with animation on child selection
		ontTree.setAnimationEnabled(true);

		//Set style to the TreeContainerPanel

		treeContainerPanel.addStyleName(styleTreeContainerPanel);

		treeContainerPanel.add(ontTree);



		//add the tree to the vertical panel
		browserPanel.add(treeContainerPanel);

		//Take care of the selection of the ontology from the ontology list box
		button.addClickListener	(
				new ClickListener() {

					public void onClick(Widget sender) {

						if(ontologiesBox.getSelectedIndex() < 0)
						{
							statusMSG.setText("No ontology selected");
							statusBarPanel.setStyleName(styleStatusBarError);
							return;
						}

						// Clears everything tied to the previous ontology before the request, so
						// counts, instances and properties from the old model are never mixed with
						// the new one.
						ontTree.removeItems();

						classesAndInstCNT.clear();

						instancesBOX.clear();

						objPropertiesPanel.clear();
						datatypePropertiesPanel.clear();

						treeContainerPanel.setWidget(loadingPanel);

						// Static, because the static type-list code puts it in its labels.
						ontologyModelName = ontologiesBox.getValue(ontologiesBox.getSelectedIndex());


						// Create a callback to be called when the selected tree is returned.
						AsyncCallback callbackLoadTree = new AsyncCallback() {
							public void onFailure(Throwable caught) {

								statusMSG.setText("Servlet failed to load the selected ontology!!!");
								statusBarPanel.setStyleName(styleStatusBarError);

								treeContainerPanel.setWidget(null);
							}

							public void onSuccess(Object result) {
								String xml = (String) result;

								// If an error message is returned by the service then set it and return
								if(xml.startsWith("errmsg_") )
								{
									statusMSG.setText(xml.replaceAll("errmsg_", ""));
									statusBarPanel.setStyleName(styleStatusBarError);
									treeContainerPanel.setWidget(null);
									return;
								}

								Node tree=null;


								tree = parseTree(xml);

								if(tree == null)
								{
									statusMSG.setText("Could not read the selected ontology tree");
									statusBarPanel.setStyleName(styleStatusBarError);
									treeContainerPanel.setWidget(null);
									return;
								}

								// The synthetic root is never put in classesAndInstCNT. Selecting
								// it takes the owl:Thing branch, which leaves the counter map
								// alone.
								TreeItem rootitem = new TreeItem(com.google.gwt.safehtml.shared.SafeHtmlUtils.fromString("owl:Thing"));
								rootitem.setTitle("owl:Thing");
								ontTree.addItem(rootitem);

								createTree(rootitem, tree);

								treeContainerPanel.setWidget(ontTree);

								statusMSG.setText("Tree Parsed");
								statusBarPanel.setStyleName(styleDiligentHeader);
								// Runs only after the tree is in place, because type entries added
								// later look up classes of this model.
								if(annotating)
									loadObjectsIndividualOfModel();

							}
						};

						// Call the getTree service
						ontologyEditorService.getTree(ontologiesBox.getValue(ontologiesBox.getSelectedIndex()), callbackLoadTree);
					}
				}
		);

		return browserPanel;
	}

	private boolean hasLabel = false;

	private String annotatedObjectLabel = null;

	/**
	 * Static so that addTypeInTheDescriptionOfAnnotatedObject can put it in its header label.
	 */
	private static String ontologyModelName = null;

	private void loadObjectsIndividualOfModel()
	{
		
		 AsyncCallback loadObjectsIndividual = new AsyncCallback() {
			
			public void onFailure(Throwable caught) {

				
				statusMSG.setText("There is no individual in the model for the annotated object");
				statusBarPanel.setStyleName(styleDiligentHeader);

				hasLabel = false;
				annotatedObjectLabel = null;
				objectInModelPanel.clear();

				Label label1 = new Label("There is no individual in the model "+ontologyModelName+" for the annotated object");
				label1.setStyleName(styleDiligentHeader);
				objectInModelPanel.add(label1);
				
			}

			public void onSuccess(Object result) {
				
				IndividualFullDescription description = (IndividualFullDescription) result;
				
				
				
				// The panel is cleared before the new description is shown.
				objectInModelPanel.clear();
				hasLabel = false;
				annotatedObjectLabel = null;
				
				if(description == null)
				{
						  statusMSG.setText("There is no individual in the model for the annotated object");
						  statusBarPanel.setStyleName(styleDiligentHeader);
						  
						  return;
				}
				
				if(description.getLabel() != null && description.getLabel().trim().length() > 0)
				{
						 // This is the only place hasLabel is set to true. It then locks the label box in
						 // both the annotate and relate dialogs.
						 hasLabel = true;
						 annotatedObjectLabel = description.getLabel();
				}
				
				// The static type list is emptied and re-added after every clear, so it always sits
				// above the sameAs and seeAlso labels.
				typesOfAnnotatedObjectList.clear();
				typesCNT = 0;
				objectInModelPanel.add(typesOfAnnotatedObjectList);
				
				if(description.hasTypes())
				{

						for(int i=0;i<description.sizeOfTypes();i++)
							 addTypeInTheDescriptionOfAnnotatedObject(description.getType(i));
				}
				else 
				{
						// The placeholder is not counted in typesCNT, so the next type added at
						// count 0 clears it.
						Label label = new Label("Object does not have any types in the model");
						label.setStyleName(styleDiligentHeader);
						label.setWidth("664px");
						typesOfAnnotatedObjectList.add(label);
				}
				
				if(description.getSameAs().size() > 0 )
				{
						Label label1 = new Label("Object in model "+ontologyModelName+" is same with individual(s):");
						label1.setStyleName(styleDiligentHeader);
						objectInModelPanel.add(label1);
					
						for(int i=0;i<description.getSameAs().size();i++)
						{
							 Label label = new Label(description.getSameAs().get(i));
							 label.setStyleName(styleDiligentHeader);
							 objectInModelPanel.add(label);
						}

				}
				
				if(description.getSeeAlso().size() > 0 )
				{
					Label label1 = new Label("SeeAlso:");
					label1.setStyleName(styleDiligentHeader);
					objectInModelPanel.add(label1);
					
					for(int i=0;i<description.getSeeAlso().size();i++)
					{
						 Label label= new Label(description.getSeeAlso().get(i));
						 label.setStyleName(styleDiligentHeader);
						 objectInModelPanel.add(label);
					}

				}
				
				 statusMSG.setText("Successfully managed to find individual in the model for the annotated object");
				 statusBarPanel.setStyleName(styleDiligentHeader);
				
			}
		};
		
		// Make a call to the service in order to get the description of the annotated object
		ontologyEditorService.getAnnotatedObjectsIndividualDescription(loadObjectsIndividual);

	}
	
	static VerticalPanel typesOfAnnotatedObjectList = new VerticalPanel();
	
	static int typesCNT = 0;
	
	/**
	 * typesCNT counts the type entries shown. The first entry clears the placeholder and adds the
	 * header. Example: adding two types brings it from 0 to 2.
	 */
	static void addTypeInTheDescriptionOfAnnotatedObject(String classURI)
	{
		
		if(typesCNT>0)
		 typesOfAnnotatedObjectList.add(new InstanceOfClassDescription(classURI,typesOfAnnotatedObjectList));
        else 
        {
        	typesOfAnnotatedObjectList.clear();
        	Label label1 = new Label("Object in model "+ontologyModelName+" is instance of the class(es):");
        	label1.setStyleName(styleDiligentHeader);
        	typesOfAnnotatedObjectList.add(label1);
        	typesOfAnnotatedObjectList.add(new InstanceOfClassDescription(classURI,typesOfAnnotatedObjectList));
        }
        typesCNT++;
    }
		
	/**
	 * Must be called once for every type entry removed. When the count returns to 0 the
	 * placeholder label comes back.
	 */
	static void typeInTheDescriptionOfAnnotatedObjectRemoved()
	{
		typesCNT--;
        if(typesCNT == 0)
        {
        	typesOfAnnotatedObjectList.clear();
        	Label label = new Label("Object does not have any types in the model");
			label.setStyleName(styleDiligentHeader);
			label.setWidth("664px");
			typesOfAnnotatedObjectList.add(label);
        }
    }
	

	/**
	 * Returns the first Taxonomy element. On a parse failure an alert is shown and null is
	 * returned, and that null is handed to createTree.
	 */
	private Node parseTree(String messageXml) {
		//		 parse the XML document into a DOM

		Node tree = null;
		try {
			Document messageDom = XMLParser.parse(messageXml);
			// item(0) yields null when the document has no Taxonomy element.
			tree = messageDom.getElementsByTagName("Taxonomy").item(0);

		} catch (com.google.gwt.xml.client.DOMException e) {
			Window.alert("Could not parse XML document.");
		}
		return tree;
	}


	/**
	 * Recursively mirrors the Taxonomy XML under the given item. Every child node is cast to
	 * Element, so the XML must hold element children only, with no whitespace text nodes between
	 * them. Each class starts with count -1 and is shown as "name (-)" until its instances are
	 * loaded.
	 */
	private void createTree(TreeItem ontTree,Node parent)
	{
		Node tmpnode;

		for (tmpnode = parent.getFirstChild(); tmpnode!=null; tmpnode = tmpnode.getNextSibling()) {

			TreeItem newItem = new TreeItem();

			String clsname = ((Element)tmpnode).getAttribute("name");

			// The title keeps the bare class name, and service calls and the count map read it.
			// The visible text carries the "(n)" suffix, so it cannot serve as a key.
			newItem.setTitle(clsname);

			// -1 means the class has not been counted yet. The real count replaces it when the
			// class is selected and its instances load.
			classesAndInstCNT.put(clsname, new Integer(-1));

			newItem.setText(clsname+" (-)");

			ontTree.addItem(newItem);

			createTree(newItem,tmpnode);

		}

	}

	public static void setSuccessMessage(String message)
	{
		statusMSG.setText(message);
		statusBarPanel.setStyleName(styleDiligentHeader);
	}

	public static void setFailMessage(String message)
	{
		statusMSG.setText(message);
		statusBarPanel.setStyleName(styleStatusBarError);
	}
}
