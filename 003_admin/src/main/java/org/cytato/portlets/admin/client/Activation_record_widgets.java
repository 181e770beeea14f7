/*
 * GWT entry point whose load hook is empty, so it adds no widgets.
 */
package org.cytato.portlets.admin.client;

import com.google.gwt.core.client.EntryPoint;

public class Activation_record_widgets implements EntryPoint {
	public void onModuleLoad() {
	}
}
