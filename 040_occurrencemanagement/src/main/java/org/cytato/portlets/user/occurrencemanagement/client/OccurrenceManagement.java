/*
 * Starts the application by running the controller's go on the OccurrenceManagementDiv element, or
 * on the page's root panel when that div is absent.
 */
package org.cytato.portlets.user.occurrencemanagement.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.user.client.ui.RootPanel;

/**
 * Entry point: the controller fills the application's div.
 */
public class OccurrenceManagement implements EntryPoint {

	public void onModuleLoad() {
		RootPanel root = RootPanel.get(ConstantsPortletOccurrence.DIV);
		new OccurrenceApplicationController().go(root != null ? root : RootPanel.get());
	}
}
