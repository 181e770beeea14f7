/*
 * Shows a workspace item's name and description for editing, beside read-only owner, creation time
 * and dimension fields in a second column. setData stores the item in showedItem, which the name
 * listener, changeName and changeDescription all read, so it must run before the user edits
 * anything. A name edit is checked by NodeNameValidator when the field loses focus or gets a
 * special key, then either committed through workspace.renameItem or reset to the stored name. A
 * description change goes straight to workspace.setItemDescription. Root items have both editable
 * fields locked.
 */
package org.cytato.portlets.user.workspace.client.details;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.form.Field;
import com.gwtext.client.widgets.form.FieldSet;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.TextArea;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.form.ValidationException;
import com.gwtext.client.widgets.form.event.TextFieldListenerAdapter;
import com.gwtext.client.widgets.layout.AnchorLayoutData;
import com.gwtext.client.widgets.layout.FormLayout;
import com.gwtext.client.widgets.layout.HorizontalLayout;

import org.cytato.portlets.user.workspace.client.Util;
import org.cytato.portlets.user.workspace.client.tree.events.NodeNameValidator;
import org.cytato.portlets.user.workspace.client.util.GWTUtil;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspace;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItem;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItemType;
import org.cytato.portlets.user.workspace.client.workspace.folder.GWTFolderItem;

/**
 * Shows the item details 
 * 
 *
 */
public class ItemDetailPanel extends FormPanel {

	/**
	 * Receives every rename and description update made from this panel.
	 */
	protected GWTWorkspace workspace;

	/**
	 * The item now on display; null until the first setData call.
	 */
	protected GWTWorkspaceItem showedItem;

	protected TextField name;
	protected TextArea description;
	protected TextField owner;
	protected TextField creationTime;
	protected TextField dimension;

	/**
	 * Shared by the name field and updateValue; setData passes it the item being renamed through
	 * setRenameItem.
	 */
	protected NodeNameValidator validator;

	/**
	 * @param workspace
	 */
	public ItemDetailPanel(GWTWorkspace workspace){
		this.workspace=workspace;
		int panelHeight= 120;

		setFrame(false);
		setWidth(440);
		setHeight(panelHeight);
		setBorder(false);
		setPaddings(2,2,0,2);
		setLabelWidth(58);

		FieldSet itemSet= new FieldSet();
		itemSet.setTitle("Item details");

		Panel contentPanel= new Panel();		
		contentPanel.setLayout(new HorizontalLayout(5));
		contentPanel.setBorder(false);

		int columnHeight=98;

		Panel column1= new Panel();
		column1.setWidth(230);
		column1.setLayout(new FormLayout());
		column1.setHeight(columnHeight);
		column1.setBorder(false);

		/* FIRST COLUMN */

		validator= new NodeNameValidator();
		name = new TextField("Name", "name", 230, "name");
		name.setSelectOnFocus(true);
		// The character class holds only '/', so any name containing a slash, such as "a/b", fails
		// this check.
		name.setRegex("^[^//]*$");
		name.setRegexText("The name can't contain / character.");
		name.setValidator(validator);
		name.setAllowBlank(false);
		name.setBlankText("The name can't be void.");
		// Validation messages for this field appear as a quick tip rather than under the field.
		name.setFieldMsgTarget("qtip");
		name.addListener(new TextFieldListenerAdapter(){

			/* (non-Javadoc)
			 * @see com.gwtext.client.widgets.form.event.EventListenerAdapter#onBlur(com.gwtext.client.widgets.form.Field)
			 */
			@Override
			public void onBlur(Field field) {
				// Leaving the field commits or resets the name.
				updateValue();
			}

			/* (non-Javadoc)
			 * @see com.gwtext.client.widgets.form.event.EventListenerAdapter#onSpecialKey(com.gwtext.client.widgets.form.Field, com.gwtext.client.core.EventObject)
			 */
			@Override
			public void onSpecialKey(Field field, EventObject e) {
				// Special keys such as Enter also commit, so the user need not leave the field.
				updateValue();
			}

			// Commits only when the validator returns true; a false result, a ValidationException
			// or null text all fall through to the reset below.
			private void updateValue(){
				String value=name.getText();
				if(value!=null)
					try {
						if(validator.validate(value)){
							changeName(value);
							return;
						}
					}catch (ValidationException e) {}
				// Puts the stored name back, so a rejected name never stays visible in the field.
				name.setValue(showedItem.getName());	
			}

		});
		column1.add(name, new AnchorLayoutData("99%"));		

		description= new TextArea("Description","description");
		description.setId("ItemDetailPanel-description");
		description.setWidth(200);
		description.setHeight(75);
		description.setValue("n/a");
		description.addListener(new TextFieldListenerAdapter(){

			/* (non-Javadoc)
			 * @see com.gwtext.client.widgets.form.event.EventListenerAdapter#onChange(com.gwtext.client.widgets.form.Field, java.lang.Object, java.lang.Object)
			 */
			@Override
			public void onChange(Field field, Object newVal, Object oldVal) {
				// newVal goes through String.valueOf, so the stored description is always a
				// string.
				changeDescription(String.valueOf(newVal));	
			}

		});
		column1.add(description, new AnchorLayoutData("99%"));

		/* SECOND COLUMN */
		Panel column2 = new Panel();		
		column2.setLayout(new FormLayout());
		column2.setBorder(false);
		column2.setHeight(columnHeight);
		column2.setWidth(190);

		owner= new TextField("Owner", "owner", 100, "owner");
		owner.setValue("n/a");
		GWTUtil.setFieldUnEditable(owner);
		column2.add(owner, new AnchorLayoutData("99%"));

		creationTime = new TextField("Creation Time", "creationTime", 100, "creationTime");
		creationTime.setValue("n/a");
		GWTUtil.setFieldUnEditable(creationTime);
		column2.add(creationTime, new AnchorLayoutData("99%"));

		dimension = new TextField("Dimension", "dimension", 100, "dimension");
		dimension.setValue("n/a");
		GWTUtil.setFieldUnEditable(dimension);
		column2.add(dimension, new AnchorLayoutData("99%"));

		contentPanel.add(column1);
		contentPanel.add(column2);	
		itemSet.add(contentPanel, new AnchorLayoutData("99%"));
		add(itemSet, new AnchorLayoutData("100%"));
	}

	/**
	 * Set the item details inside the panel view
	 * @param item 
	 */
	public void setData(GWTWorkspaceItem item){
		showedItem=item;

		// Tells the validator which item is being renamed before its name becomes the field value.
		validator.setRenameItem(item);
		name.setValue(item.getName()); 	

		description.setValue(item.getDescription());
		owner.setValue(item.getOwner()); 		
		owner.setTitle(item.getOwner()); 
		creationTime.setValue(Util.dateFormat(item.getCreationTime()));
		creationTime.setTitle(Util.dateFormat(item.getCreationTime()));
		// Folders show how many items their subtree holds, e.g. "12"; any other item must be a
		// GWTFolderItem and shows its length formatted by Util.toAutoMetric.
		if(item.getType()==GWTWorkspaceItemType.FOLDER){
			dimension.setValue(String.valueOf(item.countSubTreeChildren())); 
			dimension.setTitle(String.valueOf(item.countSubTreeChildren())); 
		}
		else{ 
			GWTFolderItem folderItem=(GWTFolderItem) item;
			dimension.setValue(Util.toAutoMetric(folderItem.getLength()));
			dimension.setTitle(Util.toAutoMetric(folderItem.getLength()));
		}


		// Both branches set editability on every call, so a root item's locked fields are unlocked
		// again when the next non-root item is shown in the same panel.
		if(showedItem.isRoot()){
			GWTUtil.setFieldUnEditable(name);
			GWTUtil.setFieldUnEditable(description);
		}
		else{
			GWTUtil.setFieldEditable(name);
			GWTUtil.setFieldEditable(description);
		}

	}

	/**
	 * Renames the shown item through the workspace when the name has changed.
	 */
	protected void changeName(String newName){
		// An unchanged name, e.g. on a blur with no edit, makes no rename call.
		if(!showedItem.getName().equals(newName))
			workspace.renameItem(showedItem, newName);
	}

	/**
	 * Updates the shown item's description through the workspace when it has changed.
	 */
	protected void changeDescription(String newDescription){
		// Compares against the stored description, so re-entering the same text sends no update.
		if(!showedItem.getDescription().equals(newDescription))
			workspace.setItemDescription(showedItem, newDescription);
	}

}
