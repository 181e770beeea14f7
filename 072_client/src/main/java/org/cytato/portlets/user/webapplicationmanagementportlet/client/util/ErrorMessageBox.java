package org.cytato.portlets.user.webapplicationmanagementportlet.client.util;

import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.widget.MessageBox;

/**
 * An error dialog: the title, the reason and, below it, the details (already escaped by the server).
 */
public class ErrorMessageBox {

	public static void showError(String title, String reason, String details, Listener<MessageBoxEvent> callback) {
		MessageBox.alert(title, reason + (details == null || details.isEmpty() ? "" : "<br/><pre style='max-height:200px;overflow:auto'>" + details + "</pre>"),
				callback);
	}
}
