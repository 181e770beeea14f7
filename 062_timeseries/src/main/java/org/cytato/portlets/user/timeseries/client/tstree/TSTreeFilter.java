/*
 * Decides, node by node, whether a tree node matches the search text, and builds the menu of
 * checkboxes that choose which metadata fields are searched. TSTree passes it to a TreeFilter as
 * the traversal callback. It reads the current text from the field given by setField, so both
 * setField and getMenu must be called before execute runs. Matching is a case-insensitive
 * substring test, and a node passes when any checked field contains the text.
 */
package org.cytato.portlets.user.timeseries.client.tstree;

import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.menu.CheckItem;
import com.gwtext.client.widgets.menu.Menu;
import com.gwtext.client.widgets.menu.event.CheckItemListener;
import com.gwtext.client.widgets.tree.TreeNode;
import com.gwtext.client.widgets.tree.TreeTraversalCallback;

import org.cytato.portlets.user.timeseries.client.tstree.model.AbstractGWTTS;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCSV;

public class TSTreeFilter implements TreeTraversalCallback {
	
	/**
	 * Search box whose current text is read on each execute call.
	 */
	protected TextField field;
	
	/**
	 * Created by getMenu and null until then; checkCSV and checkAbstractTS read their state.
	 */
	protected CheckItem titleCheck;
	protected CheckItem creatorCheck;
	protected CheckItem descriptionCheck;
	protected CheckItem creationDateCheck;	
	protected CheckItem typeCheck;
	protected CheckItem publisherCheck;
	protected CheckItem sourceCheck;
	protected CheckItem rightsCheck;	
	protected CheckItem dimensionCheck;	

	
	public void setField(TextField field) {
		this.field = field;
	}
	
	/**
	 * All nine fields start checked, and the same listener is added to each, so any toggle reaches
	 * the caller.
	 */
	public Menu getMenu(CheckItemListener checkItemListener) {
		Menu fieldsMenu = new Menu();  
		fieldsMenu.setShadow(true);
		fieldsMenu.setMinWidth(10);
		
	    titleCheck = new CheckItem("Title");  
	    titleCheck.addListener(checkItemListener);
	    titleCheck.setChecked(true);
	    fieldsMenu.addItem(titleCheck);
	    
	    creatorCheck = new CheckItem("Creator");
	    creatorCheck.addListener(checkItemListener);
	    creatorCheck.setChecked(true);
	    fieldsMenu.addItem(creatorCheck);	    
	    
	    descriptionCheck = new CheckItem("Description");
	    descriptionCheck.addListener(checkItemListener);
	    descriptionCheck.setChecked(true);
	    fieldsMenu.addItem(descriptionCheck);
	    
	    creationDateCheck = new CheckItem("Creation Date");
	    creationDateCheck.addListener(checkItemListener);
	    creationDateCheck.setChecked(true);
	    fieldsMenu.addItem(creationDateCheck);
	    
	    typeCheck = new CheckItem("Type");
	    typeCheck.addListener(checkItemListener);
	    typeCheck.setChecked(true);
	    fieldsMenu.addItem(typeCheck);	    
	    
	    publisherCheck = new CheckItem("Publisher");
	    publisherCheck.addListener(checkItemListener);
	    publisherCheck.setChecked(true);
	    fieldsMenu.addItem(publisherCheck);
	    
	    sourceCheck = new CheckItem("Source");
	    sourceCheck.addListener(checkItemListener);
	    sourceCheck.setChecked(true);
	    fieldsMenu.addItem(sourceCheck);
	    
	    rightsCheck = new CheckItem("Rights");
	    rightsCheck.addListener(checkItemListener);
	    rightsCheck.setChecked(true);
	    fieldsMenu.addItem(rightsCheck);
	    
	    dimensionCheck = new CheckItem("Dimension");
	    dimensionCheck.addListener(checkItemListener);
	    dimensionCheck.setChecked(true);
	    fieldsMenu.addItem(dimensionCheck);	    
	    
	    return fieldsMenu;
	}

	@Override
	public boolean execute(TreeNode node) {
		String fieldValue = field.getText();
		// With no text, every node passes.
		if (fieldValue == null) return true;
		// The search text is lowercased once here and contains lowercases the node's value, so
		// "TEMP" matches a title "Temperature".
		fieldValue = fieldValue.toLowerCase();
		Object userObject = node.getUserObject();
		// Nodes without a user object, such as the root, pass.
		if (userObject==null) return true;
		if (userObject instanceof GWTCSV) {
			return checkCSV((GWTCSV)userObject,fieldValue);		
		}
		if (userObject instanceof AbstractGWTTS) {
			return checkAbstractTS((AbstractGWTTS)userObject,fieldValue);
		}
		// Any other user object, such as a basket's BasketType, passes.
		return true;
	}
	
	
	/**
	 * Returns true at the first checked field that contains the text. If every box is unchecked,
	 * no CSV node matches.
	 */
	protected boolean checkCSV(GWTCSV csv, String value) {
		if (titleCheck.isChecked() && contains(csv.getTitle(),value)) return true;
		if (creatorCheck.isChecked() && contains(csv.getCreator(),value)) return true;
		if (descriptionCheck.isChecked() && contains(csv.getDescription(),value)) return true;
		if (creationDateCheck.isChecked() && contains(csv.getCreationDate(),value)) return true;
		if (typeCheck.isChecked() && contains(csv.getType(),value)) return true;
		if (publisherCheck.isChecked() && contains(csv.getPublisher(),value)) return true;
		if (sourceCheck.isChecked() && contains(csv.getSource(),value)) return true;
		if (rightsCheck.isChecked() && contains(csv.getRights(),value)) return true;
		// The dimension is matched as text, so dimension 12 matches both "1" and "12".
		if (dimensionCheck.isChecked() && contains(String.valueOf(csv.getDimension()),value)) return true;
		return false;
	}
	
	protected boolean checkAbstractTS(AbstractGWTTS csv, String value) {
		if (titleCheck.isChecked() && contains(csv.getTitle(),value)) return true;
		if (creatorCheck.isChecked() && contains(csv.getCreator(),value)) return true;
		if (descriptionCheck.isChecked() && contains(csv.getDescription(),value)) return true;
		if (creationDateCheck.isChecked() && contains(csv.getCreationDate(),value)) return true;
		if (typeCheck.isChecked() && contains(csv.getType(),value)) return true;
		if (publisherCheck.isChecked() && contains(csv.getPublisher(),value)) return true;
		// The Source option matches either the source id or the source name.
		if (sourceCheck.isChecked() && (contains(csv.getSourceId(),value) || contains(csv.getSourceName(),value))) return true;
		if (rightsCheck.isChecked() && contains(csv.getRights(),value)) return true;
		if (dimensionCheck.isChecked() && contains(String.valueOf(csv.getDimension()),value)) return true;
		return false;
	}
	
	/**
	 * Only value1 is lowercased here, so value2 must already be lower case, as execute ensures.
	 */
	protected static boolean contains(String value1, String value2) {
		return value1.toLowerCase().contains(value2);
	}
}
