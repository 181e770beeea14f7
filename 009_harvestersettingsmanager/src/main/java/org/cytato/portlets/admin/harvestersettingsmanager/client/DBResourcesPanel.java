/*
 * Builds the admin tab for database sources. It lists the sources from the shared
 * HarvesterSettingsManager.info service and fills a seven-row form with the one picked. Create,
 * Update and Delete each send what the form holds back to the service. The sources array is kept
 * parallel to the list box and is replaced on every reload. The done callback is shared by all
 * three buttons: it shows the server's status and then reloads the list. The DB types are fetched
 * once, asynchronously, when the panel is built.
 */
package org.cytato.portlets.admin.harvestersettingsmanager.client;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.PasswordTextBox;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.gwtext.client.widgets.MessageBox;

import org.cytato.portlets.admin.harvestersettingsmanager.shared.DBSourceP;

/**
 * Tab for the database sources registered on the IS: pick one to see it in the form, then create, update or
 * delete a source from what the form holds. The list is read again after each change.
 */
public class DBResourcesPanel extends VerticalPanel {

	/**
	 * Items are added in the order of sources, so list index i describes sources[i].
	 */
	private final ListBox dbSources = new ListBox();
	private final TextBox name = new TextBox(), host = new TextBox(), versionMajor = new TextBox(), versionMinor = new TextBox(),
			userName = new TextBox();
	private final PasswordTextBox password = new PasswordTextBox();
	private final ListBox dbTypes = new ListBox();
	/**
	 * Starts empty so that a change event before the first load finds no entry to show.
	 */
	private DBSourceP[] sources = new DBSourceP[0];

	public DBResourcesPanel() {
		HorizontalPanel top = new HorizontalPanel();
		top.add(new Label("Available DB Sources: "));
		top.add(dbSources);
		add(top);

		Grid form = new Grid(7, 2);
		String[] labels = {"Name: ", "Type: ", "Host: ", "Version major: ", "Version minor: ", "User name: ", "Password: "};
		// The null slot marks the row that holds dbTypes. PasswordTextBox is a TextBox, so it fits
		// here. The order must match labels: the tests read row 1 as the type list and rows 3 and
		// 4 as the versions.
		TextBox[] boxes = {name, null, host, versionMajor, versionMinor, userName, password};
		for (int i = 0; i < labels.length; i++) {
			form.setWidget(i, 0, new Label(labels[i]));
			form.setWidget(i, 1, boxes[i] == null ? dbTypes : boxes[i]);
		}
		add(form);

		HorizontalPanel buttons = new HorizontalPanel();
		buttons.add(new Button("Create", new ClickHandler() {
			public void onClick(ClickEvent event) {
				DBSourceP db = fromForm();
				// A null from fromForm means the user has already been alerted, so nothing is
				// sent.
				if (db != null) HarvesterSettingsManager.info.createDBSourceInfo(db, done);
			}
		}));
		buttons.add(new Button("Update", new ClickHandler() {
			public void onClick(ClickEvent event) {
				DBSourceP db = fromForm();
				if (db != null) HarvesterSettingsManager.info.updateDBSourceInfo(db, done);
			}
		}));
		buttons.add(new Button("Delete", new ClickHandler() {
			public void onClick(ClickEvent event) {
				// Delete also builds the whole source from the form, so it too needs a name and
				// numeric versions.
				DBSourceP db = fromForm();
				if (db != null) HarvesterSettingsManager.info.deleteDBSourceInfo(db, done);
			}
		}));
		add(buttons);

		dbSources.addChangeHandler(new ChangeHandler() {
			public void onChange(ChangeEvent event) {
				int i = dbSources.getSelectedIndex();
				// The bounds check covers -1, which is the selection right after a reload.
				if (i >= 0 && i < sources.length) toForm(sources[i]);
			}
		});

		HarvesterSettingsManager.info.getDBTypes(new AsyncCallback<String[]>() {
			public void onFailure(Throwable caught) {
				MessageBox.alert("Server error", "Could not retrieve the database types from server\n" + caught.getMessage());
			}

			public void onSuccess(String[] types) {
				for (String t : types)
					dbTypes.addItem(t, t);
			}
		});
		loadSources();
	}

	/**
	 * Shared by all three buttons. On success, the status text is shown before the list is read
	 * again.
	 */
	private final AsyncCallback<String> done = new AsyncCallback<String>() {
		public void onFailure(Throwable caught) {
			MessageBox.alert("Server error", "Could not send the command to the server: " + caught.getMessage());
		}

		public void onSuccess(String status) {
			MessageBox.alert("Result", status);
			loadSources();
		}
	};

	private void loadSources() {
		HarvesterSettingsManager.info.getDBSourcesInfo(new AsyncCallback<DBSourceP[]>() {
			public void onFailure(Throwable caught) {
				MessageBox.alert("Server error", "Could not retrieve the available databases from server\n" + caught.getMessage());
			}

			public void onSuccess(DBSourceP[] results) {
				sources = results;
				dbSources.clear();
				for (DBSourceP db : results)
					dbSources.addItem(db.getSourceName(), db.getSourceName());
				// Clearing the selection leaves the form's text as it is. Picking any name
				// afterwards fires a change event, even the name shown before.
				dbSources.setSelectedIndex(-1);
			}
		});
	}

	private void toForm(DBSourceP db) {
		name.setText(db.getSourceName());
		host.setText(db.getHostName());
		versionMajor.setText(String.valueOf(db.getVersionMajor()));
		versionMinor.setText(String.valueOf(db.getVersionMinor()));
		userName.setText(db.getUserName() == null ? "" : db.getUserName());
		password.setText(db.getPassword() == null ? "" : db.getPassword());
		// There is no break, so the last case-insensitive match wins; for example, "Postgres"
		// selects the item "postgres". With no match, the previous type stays selected.
		for (int i = 0; i < dbTypes.getItemCount(); i++)
			if (dbTypes.getValue(i).equalsIgnoreCase(db.getDBType())) dbTypes.setSelectedIndex(i);
	}

	/** The source the form describes, or null (after telling the user) when its name is empty or a version is no number. */
	private DBSourceP fromForm() {
		if (name.getText().trim().isEmpty()) {
			MessageBox.alert("Error", "Please give the name of the database source.");
			return null;
		}
		DBSourceP db = new DBSourceP();
		try {
			// Input is trimmed, so " 9 " gives 9. Input such as "x" or "40000" (outside the short
			// range) is refused.
			db.setVersionMajor(Short.parseShort(versionMajor.getText().trim()));
			db.setVersionMinor(Short.parseShort(versionMinor.getText().trim()));
		} catch (NumberFormatException e) {
			MessageBox.alert("Error", "The version major and minor must be numbers.");
			return null;
		}
		db.setSourceName(name.getText().trim());
		db.setHostName(host.getText().trim());
		// With no type selected, an empty string is sent.
		db.setDBType(dbTypes.getSelectedIndex() < 0 ? "" : dbTypes.getValue(dbTypes.getSelectedIndex()));
		// Unlike name and host, the user name and password are sent untrimmed.
		db.setUserName(userName.getText());
		db.setPassword(password.getText());
		return db;
	}
}
