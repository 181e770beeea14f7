/*
 * Brings a CSV file from the user's computer: the panel is a multipart form that posts the import
 * session's id and the chosen file to LocalUploadServlet. upload stores the wizard's callback on
 * the form and submits it; the submit listener reads the servlet's reply and calls that callback,
 * succeeding when the reply contains "OK".
 */
package org.cytato.portlets.user.csvimportwizard.client.source.local;

import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FormEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.form.FileUploadField;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.HiddenField;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.user.csvimportwizard.client.CSVImportSession;
import org.cytato.portlets.user.csvimportwizard.client.source.CSVSource;

/**
 * A file of the user's computer, uploaded to the LocalUploadServlet.
 */
public class LocalSource implements CSVSource {

	/**
	 * A single shared instance holds no per-upload state; each callback is kept on its own form.
	 */
	public static final LocalSource INSTANCE = new LocalSource();

	public String getName() {
		return "A file on your computer";
	}

	public Component createPanel(CSVImportSession session) {
		FormPanel form = new FormPanel();
		form.setHeaderVisible(false);
		form.setAction(GWT.getModuleBaseURL() + "LocalUploadServlet");
		form.setEncoding(FormPanel.Encoding.MULTIPART);
		form.setMethod(FormPanel.Method.POST);
		// Sent with the file so the upload servlet can put the file into the right import session.
		HiddenField<String> id = new HiddenField<String>();
		id.setName("sessionId");
		id.setValue(session.getId());
		form.add(id);
		FileUploadField file = new FileUploadField();
		file.setName("file");
		file.setFieldLabel("CSV file");
		form.add(file);
		final FormPanel f = form;
		form.addListener(Events.Submit, new Listener<FormEvent>() {
			public void handleEvent(FormEvent be) {
				// Put there by upload just before submitting, so a submit started another way
				// would find no callback.
				AsyncCallback<Void> callback = f.getData("callback");
				// A missing reply body counts as a failure, and the reply text goes into the
				// message.
				if (be.getResultHtml() != null && be.getResultHtml().contains("OK"))
					callback.onSuccess(null);
				else
					callback.onFailure(new Exception("The upload failed: " + be.getResultHtml()));
			}
		});
		return form;
	}

	public void upload(Component panel, CSVImportSession session, AsyncCallback<Void> callback) {
		FormPanel form = (FormPanel) panel;
		// Item 1 is the file field, since the hidden session field was added first.
		FileUploadField file = (FileUploadField) form.getItem(1);
		if (file.getValue() == null || file.getValue().isEmpty()) {
			// Nothing is submitted without a chosen file; the wizard shows this message and
			// re-enables Next.
			callback.onFailure(new IllegalArgumentException("Choose a file to upload"));
			return;
		}
		form.setData("callback", callback);
		form.submit();
	}
}
