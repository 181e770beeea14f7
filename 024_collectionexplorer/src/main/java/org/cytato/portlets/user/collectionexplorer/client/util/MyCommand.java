package org.cytato.portlets.user.collectionexplorer.client.util;

import org.cytato.portlets.user.collectionexplorer.client.CollectionsExplorer;
import org.cytato.portlets.user.collectionexplorer.client.model.ActionType;

import com.google.gwt.core.client.GWT;
import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.Window;

/**
 * Opens an object in a new window: its content (VIEW_CONTENT) or its metadata (VIEW_METADATA), served by the content
 * viewer's file servlet.
 */
public class MyCommand implements Command {

	private static MyCommand last;

	private final ActionType action;
	private final String oid, collectionID, metadataCollectionID, title, user;

	public MyCommand(Object source, ActionType action, String oid, String collectionID, String metadataCollectionID, String title, String user) {
		this.action = action;
		this.oid = oid;
		this.collectionID = collectionID;
		this.metadataCollectionID = metadataCollectionID;
		this.title = title;
		this.user = user;
	}

	public void execute() {
		last = this;
		open(action);
	}

	private void open(ActionType type) {
		String uri = CollectionsExplorer.get().getModel().getElementURI(oid);
		if (uri == null) {
			Window.alert("We're sorry, the object " + title + " cannot be shown");
			return;
		}
		String param = type == ActionType.VIEW_METADATA ? "MURI" : "ALURI";
		Window.open(GWT.getHostPageBaseURL() + "contentviewerportletg/contentViewer?" + param + "=" + URL.encodeQueryString(uri), "_blank", "");
	}

	/** Opens the object of the last command again, as ACTION. */
	public static void goToMetadata(ActionType action) {
		if (last != null)
			last.open(action);
	}
}
