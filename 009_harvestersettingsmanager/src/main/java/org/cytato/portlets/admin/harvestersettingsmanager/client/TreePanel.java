/*
 * Vertical panel showing a DB settings text area above a gwt-ext save button; the button gets no
 * handler here.
 */
package org.cytato.portlets.admin.harvestersettingsmanager.client;

import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.gwtext.client.widgets.Button;

public class TreePanel extends VerticalPanel {
	public TreePanel() {
		add(dbSettings);
		add(dbSaveSettings);

		setVisible(true);		

	}

	/**
	 * Field initializers run before the constructor body, so both widgets exist when they are
	 * added.
	 */
	private final Button dbSaveSettings = new Button("Save DB settings");
	private final TextArea dbSettings = new TextArea();

}
