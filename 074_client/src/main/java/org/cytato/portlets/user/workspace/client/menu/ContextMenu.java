/*
 * Builds a context menu with one entry per Operations constant, labelled from TEXTS by ordinal and
 * identified by the constant's name. manageEvent maps a clicked entry back through that name. It
 * acts on REMOVE, NEW_FOLDER and NEW_URL, prompting for names before calling the workspace. RENAME
 * and CLONE fall to the default branch and do nothing here.
 */
package org.cytato.portlets.user.workspace.client.menu;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.util.Format;
import com.gwtext.client.widgets.MessageBox;
import com.gwtext.client.widgets.menu.BaseItem;
import com.gwtext.client.widgets.menu.Item;
import com.gwtext.client.widgets.menu.Menu;
import com.gwtext.client.widgets.menu.event.BaseItemListener;

import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspace;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceFolder;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItem;

/**
 * The context menu of a workspace item, and the operations that need no editing in place.
 */
public class ContextMenu {

	/**
	 * Indexed by Operations ordinal, so it must list texts in the enum's order; a constant added
	 * without a text makes showContextMenu throw ArrayIndexOutOfBoundsException.
	 */
	protected static final String[] TEXTS = {"Rename", "Clone", "Remove", "New folder", "New URL"};

	/** Shows the menu of the item where the event happened; the listener gets the clicks. */
	public static void showContextMenu(EventObject e, GWTWorkspaceItem item, BaseItemListener listener, boolean isTree) {
		// Stopping the event keeps the browser's own context menu from opening over this one.
		e.stopEvent();
		Menu menu = new Menu();
		for (Operations operation : Operations.values()) {
			Item menuItem = new Item(TEXTS[operation.ordinal()]);
			menuItem.setId(operation.name());
			menuItem.addListener(listener);
			menu.addItem(menuItem);
		}
		menu.showAt(e.getXY());
	}

	public static void manageEvent(BaseItem menuItem, GWTWorkspaceItem item, EventObject e, final GWTWorkspace workspace) {
		// New items go into the item itself when it is a folder, otherwise into its parent.
		final GWTWorkspaceFolder folder = (GWTWorkspaceFolder) (item instanceof GWTWorkspaceFolder ? item : item.getParent());
		// An id that names no constant makes valueOf throw IllegalArgumentException.
		switch (Operations.valueOf(menuItem.getId())) {
		case REMOVE:
			workspace.removeItem(item);
			break;
		case NEW_FOLDER:
			// The prompt returns at once; the callback runs later, which is why folder and
			// workspace are final captures.
			MessageBox.prompt("New folder", "Folder name:", new MessageBox.PromptCallback() {
				public void execute(String btnID, String name) {
					if ("ok".equals(btnID) && validName(folder, name)) workspace.createFolder(folder, name);
				}
			});
			break;
		case NEW_URL:
			MessageBox.prompt("New URL", "URL name:", new MessageBox.PromptCallback() {
				public void execute(String btnID, final String name) {
					// The URL prompt opens only after a valid name, and a cancelled or empty URL
					// creates nothing.
					if ("ok".equals(btnID) && validName(folder, name))
						MessageBox.prompt("New URL", "URL:", new MessageBox.PromptCallback() {
							public void execute(String btnID, String url) {
								if ("ok".equals(btnID) && url != null && url.length() > 0) workspace.createUrl(folder, name, url);
							}
						});
				}
			});
			break;
		default:
			break;
		}
	}

	/** A name that is not empty, has no "/" and is no other item's of the folder. */
	protected static boolean validName(GWTWorkspaceFolder folder, String name) {
		// Duplicate check covers only the folder's direct children, with case-sensitive equals.
		if (name == null || name.length() == 0 || name.contains("/")) {
			MessageBox.alert("New item", "The name can't be void or contain / character.");
			return false;
		}
		for (GWTWorkspaceItem child : folder.getChildren())
			if (name.equals(child.getName())) {
				// The name is HTML-encoded because the alert renders its text as HTML.
				MessageBox.alert("New item", "An item named " + Format.htmlEncode(name) + " already exists.");
				return false;
			}
		return true;
	}
}
