/*
 * Shows transient GXT Info popups; the two-argument form delegates with a display time of 4 * 1000
 * = 4000 milliseconds.
 */
package org.cytato.portlets.admin.resourcesweeper.client;

import com.extjs.gxt.ui.client.widget.Info;
import com.extjs.gxt.ui.client.widget.InfoConfig;

public class Commands {

	public static void showPopup(String title, String text) {

		showPopup(title, text, 4 * 1000);

	}

	public static void showPopup(String title, String text, int showDelay) {

		InfoConfig config = new InfoConfig(title, text);
		// The display field sets how long the popup stays visible, in milliseconds.
		config.display = showDelay;
		Info.display(config);

	}
}
