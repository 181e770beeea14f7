/*
 * Decides, for each tree node, whether it stays visible while the search filter runs, and builds
 * the menu of check items that choose which item fields are searched. getMenu must run before
 * execute, because the check methods read the check items it creates, and setField must supply the
 * search field. Matching is a case-insensitive substring test: a node is kept when any checked
 * field contains the search text, and nodes with no user object or of other types are kept.
 */
package org.cytato.portlets.user.codelistmanagement.client.tstree;

import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.menu.CheckItem;
import com.gwtext.client.widgets.menu.Menu;
import com.gwtext.client.widgets.menu.event.CheckItemListener;
import com.gwtext.client.widgets.tree.TreeNode;
import com.gwtext.client.widgets.tree.TreeTraversalCallback;

import org.cytato.portlets.user.codelistmanagement.client.data.GWTCSV;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCodeList;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCuration;

/**
 * Implements a TreeTraversalCallback.
 */
public class TSTreeFilter implements TreeTraversalCallback {
	

	/**
	 * Search field whose text is read on every execute call; set by setField.
	 */
	protected TextField field;
	
	/**
	 * Check items created by getMenu, all checked at first; each one enables one field in the
	 * check methods below.
	 */
	protected CheckItem nameCheck;
	protected CheckItem ownerCheck;
	protected CheckItem descriptionCheck;
	protected CheckItem creationDateCheck;
	protected CheckItem typeCheck;
	protected CheckItem agencyIdCheck;
	protected CheckItem versionCheck;
	protected CheckItem dimensionCheck;
	
	public void setField(TextField field) {
		this.field = field;
	}
	
	/**
	 * Every item gets the same listener, so toggling any field triggers the caller's refilter.
	 */
	public Menu getMenu(CheckItemListener checkItemListener) {
		
		Menu fieldsMenu = new Menu();
		
		fieldsMenu.setShadow(true);
		fieldsMenu.setMinWidth(10);
		
		nameCheck = new CheckItem("Name");
		nameCheck.addListener(checkItemListener);
		nameCheck.setChecked(true);
		fieldsMenu.addItem(nameCheck);
		
		ownerCheck = new CheckItem("Owner");
		ownerCheck.addListener(checkItemListener);
		ownerCheck.setChecked(true);
		fieldsMenu.addItem(ownerCheck);
		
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
		
		agencyIdCheck = new CheckItem("AgencyId");
		agencyIdCheck.addListener(checkItemListener);
		agencyIdCheck.setChecked(true);
		fieldsMenu.addItem(agencyIdCheck);
		
		versionCheck = new CheckItem("Version");
		versionCheck.addListener(checkItemListener);
		versionCheck.setChecked(true);
		fieldsMenu.addItem(versionCheck);
		
		dimensionCheck = new CheckItem("Dimension");
		dimensionCheck.addListener(checkItemListener);
		dimensionCheck.setChecked(true);
		fieldsMenu.addItem(dimensionCheck);
		
		return fieldsMenu;
	}
	
	/**
	 * Returns true to keep the node visible. Basket and folder nodes carry a basket type and the
	 * root has no user object, so they fall through to true whatever the text; only CSV, curation
	 * and code list leaves are tested.
	 */
	public boolean execute(TreeNode node) {
		
		String fieldValue = field.getText();
		
		if (fieldValue == null) {
			return true;
		}
		
		// Lowered once here; contains lowers only the item side, so both sides are compared in
		// lower case.
		fieldValue = fieldValue.toLowerCase();
		
		Object userObject = node.getUserObject();
		
		if (userObject == null) {
			return true;
		}
		else if (userObject instanceof GWTCSV) {
			GWTCSV csv = (GWTCSV) userObject;
			return checkCSV(csv, fieldValue);
		}
		else if (userObject instanceof GWTCuration) {
			GWTCuration curation = (GWTCuration) userObject;
			return checkCuration(curation, fieldValue);
		}
		else if (userObject instanceof GWTCodeList) {
			GWTCodeList cl = (GWTCodeList) userObject;
			return checkCodeList(cl, fieldValue);
		}
		
		return true;
	}
	
	/**
	 * Tests the CSV's name, owner, description, creation date and size in turn; the first checked
	 * field that contains the text returns true. If every check item is unchecked, no field is
	 * tested and the result is false.
	 */
	protected boolean checkCSV(GWTCSV csv, String value) {
		
		if (nameCheck.isChecked() && contains(csv.getName(), value)) {
			return true;
		}
		
		if (ownerCheck.isChecked() && contains(csv.getOwner(), value)) {
			return true;
		}
		
		if (descriptionCheck.isChecked() && contains(csv.getDescription(), value)) {
			return true;
		}
		
		if (creationDateCheck.isChecked() && contains(csv.getCreationDate(), value)) {
			return true;
		}
		
		// The size is matched as decimal text, so a search for '12' matches a size of 120.
		if (dimensionCheck.isChecked() && contains(String.valueOf(csv.getSize()), value)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Like checkCSV, with agency id and version added.
	 */
	protected boolean checkCuration(GWTCuration curation, String value) {
		
		if (nameCheck.isChecked() && contains(curation.getName(), value)) {
			return true;
		}
		
		if (ownerCheck.isChecked() && contains(curation.getOwner(), value)) {
			return true;
		}
		
		if (descriptionCheck.isChecked() && contains(curation.getDescription(), value)) {
			return true;
		}
		
		if (creationDateCheck.isChecked() && contains(curation.getCreationDate(), value)) {
			return true;
		}
		
		if (agencyIdCheck.isChecked() && contains(curation.getAgencyId(), value)) {
			return true;
		}
		
		// The version goes through String.valueOf, so it is matched as its text form.
		if (versionCheck.isChecked() && contains(String.valueOf(curation.getVersion()), value)) {
			return true;
		}
		
		if (dimensionCheck.isChecked() && contains(String.valueOf(curation.getSize()), value)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Same fields and order as checkCuration, applied to code lists.
	 */
	protected boolean checkCodeList(GWTCodeList codeList, String value) {
		
		if (nameCheck.isChecked() && contains(codeList.getName(), value)) {
			return true;
		}
		
		if (ownerCheck.isChecked() && contains(codeList.getOwner(), value)) {
			return true;
		}
		
		if (descriptionCheck.isChecked() && contains(codeList.getDescription(), value)) {
			return true;
		}
		
		if (creationDateCheck.isChecked() && contains(codeList.getCreationDate(), value)) {
			return true;
		}
		
		if (agencyIdCheck.isChecked() && contains(codeList.getAgencyId(), value)) {
			return true;
		}
		
		if (versionCheck.isChecked() && contains(String.valueOf(codeList.getVersion()), value)) {
			return true;
		}
		
		if (dimensionCheck.isChecked() && contains(String.valueOf(codeList.getSize()), value)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Case-insensitive only because callers pass value2 already lowered: 'Rainfall' and 'rain'
	 * give 'rainfall'.contains('rain'), which is true. An empty value2 matches any value1.
	 */
	protected static boolean contains(String value1, String value2) {
		return value1.toLowerCase().contains(value2);
	}
}
