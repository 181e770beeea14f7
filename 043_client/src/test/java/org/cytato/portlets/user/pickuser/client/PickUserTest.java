/*
 * Drives the pick dialog the way a text area would, sending key codes and the current text. It
 * records each PickedUserEvent from the bus to check which user was picked, and reads the dialog's
 * elements to check which row is highlighted.
 */
package org.cytato.portlets.user.pickuser.client;

import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.junit.client.GWTTestCase;

import java.util.ArrayList;

import org.cytato.portlets.user.pickuser.client.dialog.PickUsersDialog;
import org.cytato.portlets.user.pickuser.client.events.PickedUserEvent;
import org.cytato.portlets.user.pickuser.client.events.PickedUserEventHandler;
import org.cytato.portlets.user.pickuser.shared.PickingUser;

/** The pick-user dialog as a text box drives it. */
public class PickUserTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "org.cytato.portlets.user.pickuser.PickUser";
	}

	public void testArrowsAndEnterPickTheMatchedUser() {
		ArrayList<PickingUser> users = new ArrayList<PickingUser>();
		users.add(new PickingUser("1", "anna", "Anna Smith", null));
		users.add(new PickingUser("2", "andrea", "Andrea Rossi", null));
		users.add(new PickingUser("3", "bob", "Bob Marley", null));
		HandlerManager bus = new HandlerManager(null);
		final ArrayList<PickingUser> picked = new ArrayList<PickingUser>();
		bus.addHandler(PickedUserEvent.TYPE, new PickedUserEventHandler() {
			public void onSelectedUser(PickedUserEvent event) {
				picked.add(event.getSelectedUser());
			}
		});
		PickUsersDialog dialog = new PickUsersDialog(users, bus, 250);
		// A bare "@" keeps the dialog closed; once "@an" is typed it opens.
		dialog.onKeyUp('@', 10, 10, "hi @");
		assertFalse(dialog.isShowing());
		dialog.onKeyUp('n', 10, 10, "hi @an");
		assertTrue(dialog.isShowing());
		// One arrow down then ENTER picks anna and closes the dialog, firing exactly one event.
		dialog.onKeyUp(PickUsersDialog.ARROW_DOWN, 10, 10, "hi @an");
		dialog.onKeyUp(PickUsersDialog.ENTER, 10, 10, "hi @an");
		assertFalse(dialog.isShowing());
		assertEquals(1, picked.size());
		assertEquals("anna", picked.get(0).getUsername());
		dialog.onKeyUp('n', 10, 10, "hi @an");
		dialog.onKeyUp(PickUsersDialog.ARROW_DOWN, 10, 10, "hi @an");
		dialog.onKeyUp(PickUsersDialog.ARROW_DOWN, 10, 10, "hi @an");
		// After reopening with the same text, two arrow downs are expected to leave Anna Smith
		// highlighted.
		assertEquals("Anna Smith", highlighted(dialog));
		dialog.onKeyUp('d', 10, 10, "hi @and");
		// Key code 8 is backspace. Narrowing to "@and" and widening back to "@an" must leave
		// Andrea Rossi highlighted.
		dialog.onKeyUp(8, 10, 10, "hi @an");
		assertEquals("Andrea Rossi", highlighted(dialog));
		dialog.onKeyUp(PickUsersDialog.ENTER, 10, 10, "hi @an\n");
		assertEquals("andrea", picked.get(1).getUsername());
	}

	/** The text of the row shown as selected. */
	private static String highlighted(PickUsersDialog dialog) {
		// Searches every descendant element. contains also matches a class name that holds the
		// marker inside a longer word, and the first match wins.
		com.google.gwt.dom.client.NodeList<com.google.gwt.dom.client.Element> all = dialog.getElement().getElementsByTagName("*");
		for (int i = 0; i < all.getLength(); i++)
			if (all.getItem(i).getClassName().contains("pickperson-selected"))
				return all.getItem(i).getInnerText().trim();
		return null;
	}
}
