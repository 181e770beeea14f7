package org.cytato.portlets.user.csvimportwizard.client.source;

import com.extjs.gxt.ui.client.widget.Component;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.user.csvimportwizard.client.CSVImportSession;

/**
 * Where the CSV file comes from. The wizard shows the source's panel, then asks it to bring the chosen
 * file into the import session; the callback fails when no file is chosen.
 */
public interface CSVSource {

	String getName();

	Component createPanel(CSVImportSession session);

	void upload(Component panel, CSVImportSession session, AsyncCallback<Void> callback);
}
