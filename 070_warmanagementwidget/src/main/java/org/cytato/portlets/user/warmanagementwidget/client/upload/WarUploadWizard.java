/*
 * Collects a WAR file and its profile in a modal form and runs the upload in two requests.
 * submit() checks the name and file and posts the multipart form. The form's Submit event fires
 * once that post finishes and calls startUpload, which sends the profile over RPC and polls the
 * operation until it completes or fails. The RPC has to come second because the server reads the
 * file that the post stored in the session. The second constructor fills the fields from a
 * registered WAR's profile, for uploading a new version of it.
 */
package org.cytato.portlets.user.warmanagementwidget.client.upload;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FormEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.ProgressBar;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FileUploadField;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.NumberField;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.user.warmanagementwidget.client.data.WarProfile;
import org.cytato.portlets.user.warmanagementwidget.client.progress.OperationProgress;
import org.cytato.portlets.user.warmanagementwidget.client.progress.OperationProgressListener;
import org.cytato.portlets.user.warmanagementwidget.client.progress.OperationProgressSource;
import org.cytato.portlets.user.warmanagementwidget.client.progress.OperationProgressUpdater;
import org.cytato.portlets.user.warmanagementwidget.client.rpc.WarManagementService;
import org.cytato.portlets.user.warmanagementwidget.client.upload.progress.CreateProgressBarUpdater;
import org.cytato.portlets.user.warmanagementwidget.client.util.ErrorMessageBox;
import org.cytato.portlets.user.warmanagementwidget.client.util.WizardResources;

/**
 * The window to upload a new WAR, or a new version of a registered one: the file, application and category names
 * and descriptions, version and entry points; the file goes to the upload servlet, then the server deploys and
 * registers it while a progress bar follows.
 */
public class WarUploadWizard extends Window {

	protected final FormPanel form = new FormPanel();
	protected final FileUploadField file = new FileUploadField();
	protected final TextField<String> applicationName = field("Application name"), applicationDescription = field("Application description"),
			categoryName = field("Category name"), categoryDescription = field("Category description"), entryPoints = field("Entry points (comma separated)");
	/**
	 * These start at 0 and hold integers (see number()), and value() turns a cleared one back into
	 * 0.
	 */
	protected final NumberField major = number("Major version"), minor = number("Minor version"), age = number("Age version");
	protected final ProgressBar progressBar = new ProgressBar();
	protected final Button upload = new Button("Upload");

	public WarUploadWizard() {
		setHeadingHtml("Upload WAR");
		setModal(true);
		setWidth(460);
		WizardResources.INSTANCE.wizardCss().ensureInjected();
		form.setHeaderVisible(false);
		// The servlet stores the first non-empty file part of this post in the session, where
		// uploadWar later looks for it.
		form.setAction(GWT.getModuleBaseURL() + "WarUploadServlet");
		form.setEncoding(FormPanel.Encoding.MULTIPART);
		form.setMethod(FormPanel.Method.POST);
		file.setName("warFile");
		file.setFieldLabel("WAR file");
		form.add(file);
		// NumberField is a TextField subclass in GXT, so the version fields can join this loop;
		// the array order is the order on the form.
		for (TextField<?> f : new TextField<?>[] { applicationName, applicationDescription, categoryName, categoryDescription, major, minor, age, entryPoints })
			form.add(f);
		add(form);
		add(progressBar);
		// Hidden until startUpload shows it.
		progressBar.setVisible(false);
		upload.addSelectionListener(new SelectionListener<ButtonEvent>() {
			public void componentSelected(ButtonEvent ce) {
				submit();
			}
		});
		addButton(upload);
		addButton(new Button("Cancel", new SelectionListener<ButtonEvent>() {
			public void componentSelected(ButtonEvent ce) {
				hide();
			}
		}));
		// This fires once the post to the servlet has returned, and only then does the session
		// hold the file, so the RPC starts here and not in submit().
		form.addListener(Events.Submit, new Listener<FormEvent>() {
			public void handleEvent(FormEvent fe) {
				startUpload();
			}
		});
	}

	/** The window for a new version of the registered WAR WARID, filled in with its names and category. */
	public WarUploadWizard(String warId) {
		// Builds the whole form first; the fields are filled later, when the profile arrives, and
		// the user can still edit them.
		this();
		setHeadingHtml("Update WAR");
		upload.setText("Update");
		// The profile loads asynchronously; if the user submits before it arrives, getProfile
		// sends whatever the fields hold then. A file must still be chosen, since submit() refuses
		// an empty one.
		WarManagementService.Util.getInstance().getWarProfile(warId, new AsyncCallback<WarProfile>() {
			public void onSuccess(WarProfile p) {
				applicationName.setValue(p.getApplicationName());
				applicationDescription.setValue(p.getApplicationDescription());
				categoryName.setValue(p.getCategoryName());
				categoryDescription.setValue(p.getCategoryDescription());
				major.setValue(p.getMajorVersion());
				minor.setValue(p.getMinorVersion());
				age.setValue(p.getAgeVersion());
				// Entry points are shown as one comma-separated string, which getProfile splits
				// back.
				entryPoints.setValue(String.join(",", p.getEntryPoints()));
			}

			public void onFailure(Throwable caught) {
				ErrorMessageBox.showError("Update WAR", "The WAR cannot be read", caught.getMessage(), null);
			}
		});
	}

	private static TextField<String> field(String label) {
		TextField<String> f = new TextField<String>();
		f.setFieldLabel(label);
		return f;
	}

	private static NumberField number(String label) {
		NumberField f = new NumberField();
		f.setFieldLabel(label);
		f.setPropertyEditorType(Integer.class);
		f.setValue(0);
		return f;
	}

	private static int value(NumberField f) {
		// An emptied field gives null, which is read as 0.
		return f.getValue() == null ? 0 : f.getValue().intValue();
	}

	/** Refuses an empty application name or no file, else sends the file. */
	protected void submit() {
		// A name of only blanks counts as empty; getProfile relies on this check to trim the name
		// without meeting null.
		if (applicationName.getValue() == null || applicationName.getValue().trim().isEmpty()) {
			MessageBox.alert("Upload WAR", "Please enter the application name.", null);
			return;
		}
		if (file.getValue() == null || file.getValue().trim().isEmpty()) {
			MessageBox.alert("Upload WAR", "Please choose the WAR file.", null);
			return;
		}
		// Disabled so a second click cannot post again; the failure paths of startUpload enable it
		// again, and a completed upload hides the window instead.
		upload.disable();
		form.submit();
	}

	/** The profile entered. */
	public WarProfile getProfile() {
		WarProfile p = new WarProfile();
		// Assumes submit() has already checked the name and file, which holds when this is reached
		// from the Submit event.
		p.setApplicationName(applicationName.getValue().trim());
		p.setApplicationDescription(applicationDescription.getValue());
		p.setCategoryName(categoryName.getValue());
		p.setCategoryDescription(categoryDescription.getValue());
		p.setVersion(value(major), value(minor), value(age));
		// Keeps only the file's base name: for example C:\dir\app.war becomes C:/dir/app.war and
		// then app.war. A name with no separator has lastIndexOf -1, so substring(0) keeps it
		// whole.
		String name = file.getValue().replace('\\', '/');
		p.setWarFileName(name.substring(name.lastIndexOf('/') + 1));
		// Splits on commas, trims each item and drops blank ones: "a, ,b " gives a and b. A null
		// field adds nothing.
		if (entryPoints.getValue() != null)
			for (String e : entryPoints.getValue().split(","))
				if (!e.trim().isEmpty())
					p.getEntryPoints().add(e.trim());
		return p;
	}

	/** Once the file is received: starts the upload and follows its progress. */
	protected void startUpload() {
		// The bar is shown as soon as the file post returns, before the RPC answers.
		progressBar.setVisible(true);
		WarManagementService.Util.getInstance().uploadWar(getProfile(), new AsyncCallback<String>() {
			public void onSuccess(final String operationId) {
				// Each poll calls getOperationProgress with the id the upload call returned.
				OperationProgressUpdater updater = new OperationProgressUpdater(new OperationProgressSource() {
					public void getProgress(AsyncCallback<OperationProgress> callback) {
						WarManagementService.Util.getInstance().getOperationProgress(operationId, callback);
					}
				});
				// CreateProgressBarUpdater is given the bar; the second listener only acts on the
				// end states.
				updater.addListener(new CreateProgressBarUpdater(progressBar));
				updater.addListener(new OperationProgressListener() {
					public void operationUpdate(long total, long elaborated) {
					}

					public void operationComplete() {
						// Success closes the window.
						hide();
					}

					public void operationFailed(Throwable caught, String reason, String failureDetails) {
						// Failure leaves the window open and the button enabled, so the user can
						// correct the fields and send again.
						upload.enable();
						ErrorMessageBox.showError("Creation failed", reason, failureDetails, null);
					}
				});
				// Asks the updater to repeat every 1000 ms.
				updater.scheduleRepeating(1000);
			}

			public void onFailure(Throwable caught) {
				upload.enable();
				// The details are empty, so ErrorMessageBox shows the message alone, with no
				// details block.
				ErrorMessageBox.showError("Creation failed", caught.getMessage(), "", null);
			}
		});
	}
}
