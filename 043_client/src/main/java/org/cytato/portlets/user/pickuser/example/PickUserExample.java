/*
 * Runs the user picker in a page with three fixed users, a text area and a label. Each key release
 * in the text area is forwarded to the dialog with the key code, the point just below the text
 * area and the whole text. The dialog reports a pick as a PickedUserEvent on the shared bus, where
 * the handler writes the picked user's full name and user name into the label.
 */
package org.cytato.portlets.user.pickuser.example;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.TextArea;

import java.util.ArrayList;

import org.cytato.portlets.user.pickuser.client.dialog.PickUsersDialog;
import org.cytato.portlets.user.pickuser.client.events.PickedUserEvent;
import org.cytato.portlets.user.pickuser.client.events.PickedUserEventHandler;
import org.cytato.portlets.user.pickuser.shared.PickingUser;

/**
 * Example of the pick-user library: typing "@" and part of a name in the text box lists the matching
 * users; ENTER or a click picks one.
 */
public class PickUserExample implements EntryPoint {

	public void onModuleLoad() {
		ArrayList<PickingUser> users = new ArrayList<PickingUser>();
		users.add(new PickingUser("1", "anna", "Anna Smith", null));
		users.add(new PickingUser("2", "andrea", "Andrea Rossi", null));
		users.add(new PickingUser("3", "bob", "Bob Marley", null));
		// The dialog fires on this bus and the handler below listens on it, so both must share
		// this one instance.
		HandlerManager bus = new HandlerManager(null);
		final PickUsersDialog dialog = new PickUsersDialog(users, bus, 250);
		final TextArea text = new TextArea();
		final Label picked = new Label("Type @ and a name");
		text.setSize("400px", "60px");
		text.addKeyUpHandler(new KeyUpHandler() {
			public void onKeyUp(KeyUpEvent event) {
				// Passes the text area's bottom-left corner in page coordinates: its left edge,
				// and its top plus its height.
				dialog.onKeyUp(event.getNativeKeyCode(), text.getAbsoluteLeft(), text.getAbsoluteTop() + text.getOffsetHeight(), text.getText());
			}
		});
		bus.addHandler(PickedUserEvent.TYPE, new PickedUserEventHandler() {
			public void onSelectedUser(PickedUserEvent event) {
				picked.setText("Picked " + event.getSelectedUser().getFullName() + " (" + event.getSelectedUser().getUsername() + ")");
			}
		});
		RootPanel.get().add(text);
		RootPanel.get().add(picked);
	}
}
