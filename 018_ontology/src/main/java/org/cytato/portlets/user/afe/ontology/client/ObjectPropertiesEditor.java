/*
 * A popup dialog that edits the resource values of one object property. setPropertyToEdit loads
 * the property's name, range and current values into a two-column grid of value labels and delete
 * icons. A second popup lets the user add a value: it browses a class taxonomy that the server
 * returns for the property's range, then picks one of the selected class's instances. OK sends the
 * grid's resource URIs to the server for the instance selected in the front end's instance list.
 * Once they are stored, it rewrites the matching ObjectPropertyTable's display grid and its shared
 * value list.
 */
package org.cytato.portlets.user.afe.ontology.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Tree;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.user.client.ui.TreeListener;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.xml.client.DOMException;
import com.google.gwt.xml.client.Document;
import com.google.gwt.xml.client.Node;
import com.google.gwt.xml.client.XMLParser;

import java.util.ArrayList;

public class ObjectPropertiesEditor extends DialogBox {

	
	/**
	 * Column 0 holds an ObjectPropertyValueWidget and column 1 its DeleteImage. DeleteImage shifts
	 * rows up in place when one is removed.
	 */
	final Grid  editPropGrid = new Grid(0, 2);
	
	public ObjectPropertiesEditor() {
		setAnimationEnabled(true);
		
		setText("Object Properties Editor");
		
	
		
		// Child order matters here. The Select Resource handler reads the range label as widget 1
		// of widget 1, so propRangeHPanel must stay the second child.
		VerticalPanel inpopup = new VerticalPanel();
		
		

		HorizontalPanel propNameHPanel = new HorizontalPanel();
		HorizontalPanel propRangeHPanel = new HorizontalPanel();

		Label propNameLabel = new Label("Name: ", false);
		Label propRangeLabel = new Label("Range: ", false);

		propNameHPanel.add(propNameLabel);
		// propName and propRange are field initializers, which Java runs before this constructor
		// body. They are already built here, even though they are declared further down.
		propNameHPanel.add(propName);

		propRangeHPanel.add(propRangeLabel);
		propRangeHPanel.add(propRange);

		
		Anchor findInstance = new Anchor("Select Resource");
		
		
		

		findInstance.addClickListener(new ClickListener() {

			public void onClick(Widget sender) {
				
				
				fillSubTreePanel(((Label) ((HorizontalPanel)inpopup
					.getWidget(1)).getWidget(1)).getText());
				
				// Places the chooser's top-left corner at the anchor's center. For example, an
				// anchor at left 100, width 80, top 40 and height 20 opens the chooser at (140,
				// 50).
				subTreePopUp
						.setPopupPosition(findInstance.getAbsoluteLeft()
								+ findInstance.getOffsetWidth()
								/ 2, findInstance.getAbsoluteTop()
										+ findInstance
												.getOffsetHeight() / 2);
				subTreePopUp.show();
				
			}

		});
		

		HorizontalPanel addDelPropButtonsPanel = new HorizontalPanel();

		addDelPropButtonsPanel.add(findInstance);
		

		HorizontalPanel commitPropButtonsPanel = new HorizontalPanel();

		Button submitProps = new Button("OK");
		submitProps.setStyleName("my-Button");
		Button cancelProps = new Button("Cancel");
		cancelProps.setStyleName("my-Button");

		commitPropButtonsPanel.add(submitProps);
		commitPropButtonsPanel.add(cancelProps);

		
		submitProps.addClickListener(new ClickListener() {

			public void onClick(Widget sender) {
				
				ObjectPropertyTable table;
				
				// Only a property that is already shown as a table gets saved. The table supplies
				// the display grid, the value list and the type text that the success handler
				// rewrites. With no matching table, the dialog just closes.
				if((table = Ontology_Front_End_G.objectPropNameAndTable.get(propName.getText()))!= null) {
					
					final Grid grid = table.getPropertyTable();
					// oldValues is the same list that the table's Edit button passes back to
					// setPropertyToEdit. Refilling it makes the next edit start from the stored
					// values.
					final ArrayList<IndividualDescription> oldValues = table.getValues();
					final String propertyType = table.getPropertyType();
					
					ArrayList<String> newValues = new ArrayList<String>();
					final ArrayList<String> newValuesLabels = new  ArrayList<String>();
					
					
					// Rows are read top to bottom, so the saved order is the grid's order after
					// any deletions.
					for (int i = 0; i < editPropGrid.getRowCount(); i++) {
						String value = ((ObjectPropertyValueWidget) editPropGrid.getWidget(i, 0)).getResourceURI();
						String label = ((ObjectPropertyValueWidget) editPropGrid.getWidget(i, 0)).getText();
						newValues.add(value);	
						newValuesLabels.add(label);
					}

					AsyncCallback<Object> callbackSetPropertyValues = new AsyncCallback<Object>() {

						public void onFailure(Throwable e) {
							Ontology_Front_End_G.setFailMessage(e.getMessage());
						}

						public void onSuccess(Object result) {
							// Rebuilds the display grid below header row 0. Three values resize it
							// to four rows and fill rows 1 to 3 with label and type. No values
							// leave a single placeholder row showing "-".
							oldValues.clear();
							
							if(newValues.size()==0){
								grid.resizeRows(2);
								grid.setText(1,0,"-");
								grid.setText(1,1,propertyType);
								
							}else{
								grid.resizeRows(1+newValues.size());				
								for(int i=0;i<newValues.size();i++){
										grid.setText(i+1,0,newValuesLabels.get(i));
										IndividualDescription newvaldesc = new IndividualDescription();
										newvaldesc.setLabel(newValuesLabels.get(i));
										newvaldesc.setIndividualURI(newValues.get(i));
										oldValues.add(newvaldesc);
									grid.setText(i+1,1,propertyType);
								}
							}
							
							
							
							Ontology_Front_End_G
							.setSuccessMessage("Property values stored successfully");

						}
					};
					
					
					// Values are stored for the individual currently selected in the front end's
					// instance list, as OBJECT values named by this property.
					Ontology_Front_End_G.ontologyEditorService.setPropertyValues(Ontology_Front_End_G.instancesBOX.getValue(Ontology_Front_End_G.instancesBOX.getSelectedIndex()),
							propName.getText(), newValues,IndividualProperty.PropertyType.OBJECT,callbackSetPropertyValues);
					
					
				}

				
				// The dialog closes at once; the success or failure message appears later, when
				// the server answers.
				hide();
			}
		});

		cancelProps.addClickListener(new ClickListener() {

			public void onClick(Widget sender) {
				hide();
			}
		});

		

		inpopup.add(propNameHPanel);
		inpopup.add(propRangeHPanel);

		inpopup.add(addDelPropButtonsPanel);

		inpopup.add(editPropGrid);

		inpopup.add(commitPropButtonsPanel);

		add(inpopup);
		
		initializeSubtreePanel();
		
	}
	
	/**
	 * Shared by every editor and used only as the source of the icon URL that each DeleteImage
	 * copies.
	 */
	private static Image deleteImage = new Image(GWT.getModuleBaseURL() + "delete.gif");

	final Label propName = new Label();
	final Label propRange = new Label();
	
	
	
	public void setPropertyToEdit(String propertyName, String propertyRange, ArrayList<IndividualDescription> initialValues){
		
		propName.setText(propertyName);
		propRange.setText(propertyRange);
		
		editPropGrid.clear();
		
		
		// After clear removes the old widgets, the row count is set to exactly the number of
		// initial values. An empty list leaves zero rows.
		editPropGrid.resizeRows(initialValues.size());
				
		for(int i=0;i<initialValues.size();i++){
			ObjectPropertyValueWidget value = new ObjectPropertyValueWidget(initialValues.get(i).getLabel(),initialValues.get(i).getIndividualURI());
			
			DeleteImage delimg = new DeleteImage();
			delimg.setUrl(deleteImage.getUrl());
			// Each icon gets its starting row and the grid it edits, so DeleteImage can renumber
			// it when rows above it are removed.
			delimg.row2del=i;
			delimg.editPropGrid = editPropGrid;
			
			editPropGrid.setWidget(i, 0, value);
			editPropGrid.setWidget(i, 1, delimg);
		}
		
	
	}

	public void addPropertyValue(String label, String resourceURI) {

		ObjectPropertyValueWidget value = new ObjectPropertyValueWidget(label,resourceURI);

		// The new value goes into a new last row whose index is the old row count. For example,
		// two existing rows put it at row 2 and leave a count of three.
		int row=editPropGrid.getRowCount();
		
		DeleteImage delimg = new DeleteImage();
		delimg.setUrl(deleteImage.getUrl());
		delimg.row2del=row;
		delimg.editPropGrid = editPropGrid;
		
		editPropGrid.resizeRows(row+1);
		
		editPropGrid.setWidget(row, 0, value);
		editPropGrid.setWidget(row, 1, delimg);
		
	}

	private final ListBox selectInstancesBOX = new ListBox(false);

	// the tree that will display the resource hierarchy
	private Tree subTree = new Tree();
	
	/**
	 * Second dialog: the class tree on the left and the selected class's instances on the right.
	 * Its OK button adds the chosen instance to editPropGrid.
	 */
	private final DialogBox subTreePopUp = new DialogBox();
	
	private final SimplePanel subTreeContainer = new SimplePanel();

	private final SimplePanel selectInstancesBoxContainer = new SimplePanel();

	private final Button selectok = new Button("OK");

	// Counts instance loads; only the answer to the latest one fills the list.
	private int instancesRequest = 0;

	/**
	 * Called once from the constructor to wire the listeners and lay out the chooser, which starts
	 * hidden.
	 */
	private void initializeSubtreePanel() {
		
		subTree.setAnimationEnabled(true);
		
		startUpSubTreeOperation();

		selectInstanceOperation();
		
		selectInstancesBOX.setStyleName("selectInstancesBOX");
		selectInstancesBOX.setVisibleItemCount(10);
		selectInstancesBoxContainer.setStyleName("selectInstsPanel");

		subTreePopUp.setAnimationEnabled(true);
		subTreePopUp.setText("Select Resource");

		VerticalPanel subTreeContentsContainer = new VerticalPanel();

		HorizontalPanel subTreeAndInstancesContainerPanel = new HorizontalPanel();

		subTreeContainer.setStyleName("subTreeContainerPanel");

		HorizontalPanel subTreeButtonsContainerPanel = new HorizontalPanel();

		

		selectok.setStyleName("my-Button");
		// OK stays disabled until the user changes the instance list selection, so it is only
		// clicked after an instance has been picked.
		selectok.setEnabled(false);

		selectionDoneOperation();

		Button cancel = new Button("Cancel");
		
		cancel.setStyleName("my-Button");

		cancel.addClickListener(new ClickListener() {
			public void onClick(Widget sender) {

				subTreePopUp.hide();
			}
		});

		subTreeAndInstancesContainerPanel.add(subTreeContainer);

		selectInstancesBoxContainer.setWidget(selectInstancesBOX);

		subTreeAndInstancesContainerPanel.add(selectInstancesBoxContainer);

		subTreeContentsContainer.add(subTreeAndInstancesContainerPanel);
		
		subTreeButtonsContainerPanel.add(selectok);
		subTreeButtonsContainerPanel.add(cancel);

		subTreeContentsContainer.add(subTreeButtonsContainerPanel);
		
		subTreePopUp.setWidget(subTreeContentsContainer);
		
		subTreePopUp.hide();
			
	}



	private void startUpSubTreeOperation() {
		// The selected item's title holds the unescaped class name set when the tree was built,
		// and that name is what gets sent to getInstances.
		subTree.addTreeListener(new TreeListener() {
			public void onTreeItemSelected(TreeItem item) {

				
				// Clearing the list and disabling OK first stops a value from the previously
				// selected class being added while the new list loads.
				selectInstancesBOX.clear();
				selectok.setEnabled(false);
				// Tags this load. With two quick selections, only the answer carrying request 2
				// passes the check in onSuccess.
				final int request = ++instancesRequest;
				selectInstancesBoxContainer.setWidget(Ontology_Front_End_G.loadingPanel250x250);

				// initialize callback to read all instances of the selected
				// class of the tree
				AsyncCallback<ArrayList<IndividualDescription>> callbackLoadInstances = new AsyncCallback<ArrayList<IndividualDescription>>() {
					public void onFailure(Throwable caught) {
						
						Ontology_Front_End_G.setFailMessage("Did not manage to load individuals for this class: "
								+ caught.getMessage());

						selectInstancesBoxContainer.setWidget(null);
					}

					public void onSuccess(ArrayList<IndividualDescription> instances) {

						if(request != instancesRequest){
							return;
						}
						if(instances.size()!=0){
							for (IndividualDescription inst : instances) {
								selectInstancesBOX.addItem(inst.getLabel(), inst
										.getIndividualURI());
							}

							selectok.setEnabled(false);
							// No entry is preselected, so OK stays off until the user picks one.
							selectInstancesBOX.setSelectedIndex(-1);
							Ontology_Front_End_G.setSuccessMessage("Instances Loaded");
						}else{
							Ontology_Front_End_G.setSuccessMessage("No instances available for this class");
						}
						selectInstancesBoxContainer.setWidget(selectInstancesBOX);
					}
				};

				// actually calling the getInstances service passing to it the
				// callback that will handle the later selected class
				Ontology_Front_End_G.ontologyEditorService
						.getInstances(subTree.getSelectedItem().getTitle(),
								callbackLoadInstances);
			}

			public void onTreeItemStateChanged(TreeItem item) {
			}
		});

	}

	private void selectInstanceOperation() {
		selectInstancesBOX.addChangeListener(new ChangeListener() {
			public void onChange(Widget sender) {
				selectok.setEnabled(true);
			}
		});
	}

	private void selectionDoneOperation() {
		selectok.addClickListener(new ClickListener() {
			public void onClick(Widget sender) {

				// Passes the selected entry's visible text as the label and its item value, the
				// individual URI, as resourceURI.
				addPropertyValue(selectInstancesBOX.getItemText(selectInstancesBOX
						.getSelectedIndex()), selectInstancesBOX.getValue(selectInstancesBOX
								.getSelectedIndex()));

				subTreePopUp.hide();
			}
		});
	}

	/**
	 * Resets the chooser and asks the server for the class hierarchy below propertyRange. The
	 * loading panel is replaced by the tree once the hierarchy arrives.
	 */
	private void fillSubTreePanel(String propertyRange) {
		
		subTreeContainer.setWidget(Ontology_Front_End_G.loadingPanel250x250);
		
		subTree.removeItems();
		selectInstancesBOX.clear();
		selectok.setEnabled(false);
		
		AsyncCallback<String> callbackLoadSubTaxonomy = new AsyncCallback<String>() {
			public void onFailure(Throwable caught) {

				Ontology_Front_End_G.setFailMessage("Failed to load the subtaxonomy tree!!!");
				
				subTreeContainer.setWidget(null);

			}

			public void onSuccess(String subTaxonomy) {
				
				Node root = parseSubTaxonomyTree(subTaxonomy);

				// The root's name is escaped as plain text for display and also stored unescaped
				// as the title, which tree selection later sends to getInstances.
				TreeItem rootitem = new TreeItem(com.google.gwt.safehtml.shared.SafeHtmlUtils.fromString(((com.google.gwt.xml.client.Element)root).getAttribute("name")));
				
				rootitem.setTitle(((com.google.gwt.xml.client.Element)root).getAttribute("name"));
				subTree.addItem(rootitem);

				createSubTaxonomyTree(rootitem, root);
				subTreeContainer.setWidget(subTree);
				
				Ontology_Front_End_G.setSuccessMessage("Subtaxonomy loaded");
			}

		};
		
		// A null or blank range, for example "  ", becomes owl:Thing, so the tree is requested
		// from owl:Thing.
		if(propertyRange == null || propertyRange.trim().length() == 0){
			propertyRange = "owl:Thing";
		}
		
		Ontology_Front_End_G.ontologyEditorService.getSubTaxonomy(propertyRange, callbackLoadSubTaxonomy);
		
	}
	
	
	
	
	
	
	/**
	 * Returns the first child of the first Taxonomy element, which becomes the tree root. If
	 * parsing throws a DOMException, the user is alerted and null is returned.
	 */
	static Node parseSubTaxonomyTree(String messageXml) {
		Node tree = null;
		try {
			Document messageDom = XMLParser.parse(messageXml);

			tree = messageDom.getElementsByTagName("Taxonomy").item(0);
			
			Node parentNode = tree.getFirstChild();
			
			return parentNode;
			
		} catch (DOMException e) {

			Window.alert("Could not parse XML document.");

		} 
		return tree;
	}
	
	
	
	/*
	 * Recursively adds the child nodes of parent as items below ontTree.
	 */

	static void createSubTaxonomyTree(TreeItem ontTree, Node parent) {
		
		// Each child node is cast to Element to read its name attribute, so the XML must contain
		// only element children, with no whitespace text nodes between them. The walk is depth
		// first: each item's subtree is built before its next sibling is visited.
		Node tmpnode = parent.getFirstChild();
				
		while(tmpnode != null) {

			TreeItem newItem = new TreeItem();
			
			String clsname = ((com.google.gwt.xml.client.Element)tmpnode).getAttribute("name");
			
			newItem.setTitle(clsname);
			newItem.setText(clsname);

			ontTree.addItem(newItem);
			
			createSubTaxonomyTree(newItem, tmpnode);
			
			tmpnode = tmpnode.getNextSibling();
		}
	}

	

}
