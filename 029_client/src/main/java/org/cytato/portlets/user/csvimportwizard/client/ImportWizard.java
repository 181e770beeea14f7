/*
 * Runs a CSV import as a modal four-step window: choose a source, bring the file in through that
 * source's own panel, set how the file is read while looking at a preview, then import and follow
 * the progress. The constructor builds the cards and asks the server for an import session; Next
 * stays disabled until the id arrives, because every later call carries it. next() acts on the
 * current step and show() switches the card and the buttons. The ended flag lets hide() report
 * aborted to the listeners only when completion or failure was not reported first.
 */
package org.cytato.portlets.user.csvimportwizard.client;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.ProgressBar;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.form.RadioGroup;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.CardLayout;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.ScrollPanel;

import java.util.ArrayList;
import java.util.List;

import org.cytato.portlets.user.csvimportwizard.client.general.WizardListener;
import org.cytato.portlets.user.csvimportwizard.client.progress.OperationProgress;
import org.cytato.portlets.user.csvimportwizard.client.progress.OperationProgressSource;
import org.cytato.portlets.user.csvimportwizard.client.progress.OperationProgressUpdater;
import org.cytato.portlets.user.csvimportwizard.client.progress.OperationState;
import org.cytato.portlets.user.csvimportwizard.client.rpc.CSVImportService;
import org.cytato.portlets.user.csvimportwizard.client.rpc.CSVImportServiceAsync;
import org.cytato.portlets.user.csvimportwizard.client.source.CSVSource;

/**
 * The CSV import wizard: pick a source, bring the file in, set how it is read (charset, delimiter,
 * comment, header, columns), then import it into the target with the given id.
 */
public class ImportWizard extends Window {

	/**
	 * One RPC proxy shared by every wizard; the import calls and LocalSource's upload servlet sit
	 * under the same module base.
	 */
	public static final CSVImportServiceAsync SERVICE = GWT.create(CSVImportService.class);

	protected final String targetId;
	protected final CSVSource[] sources;
	protected final List<WizardListener> listeners = new ArrayList<WizardListener>();
	/**
	 * Null until createSession answers; next() and the service calls dereference it, which is why
	 * Next starts disabled.
	 */
	protected CSVImportSession session;
	protected final CardLayout cards = new CardLayout();
	protected final LayoutContainer body = new LayoutContainer(cards);
	protected final RadioGroup sourceGroup = new RadioGroup();
	protected CSVSource source;
	/**
	 * Built by the chosen source when step 0 is left, and rebuilt each time, so going back and
	 * picking another source replaces it.
	 */
	protected Component sourcePanel;
	protected final SimpleComboBox<String> charset = new SimpleComboBox<String>();
	protected final TextField<String> delimiter = new TextField<String>(), comment = new TextField<String>();
	protected final CheckBox header = new CheckBox();
	protected final FlexTable preview = new FlexTable();
	protected final ProgressBar progressBar = new ProgressBar();
	protected final Button back = new Button("Back"), next = new Button("Next"), cancel = new Button("Cancel");
	/**
	 * Index into show()'s order: 0 source, 1 source panel, 2 settings, 3 import.
	 */
	protected int step;
	/**
	 * Set once the outcome is known, by completion, failure or hide, so listeners hear about the
	 * end only once through these paths.
	 */
	protected boolean ended;

	public ImportWizard(String targetId, CSVSource[] sources) {
		this.targetId = targetId;
		this.sources = sources;
		setHeadingHtml("CSV Import");
		setModal(true);
		setSize(640, 440);
		setLayout(new FitLayout());
		add(body);

		FormPanel sourceForm = form();
		sourceGroup.setFieldLabel("Source");
		sourceGroup.setOrientation(com.extjs.gxt.ui.client.Style.Orientation.VERTICAL);
		for (CSVSource s : sources) {
			Radio r = new Radio();
			r.setBoxLabel(s.getName());
			r.setData("source", s);
			sourceGroup.add(r);
		}
		((Radio) sourceGroup.get(0)).setValue(true);
		sourceForm.add(sourceGroup);
		body.add(sourceForm);

		FormPanel settings = form();
		// The chosen name reaches the server's Charset.forName, so each entry must be a charset
		// name Java knows.
		charset.add(java.util.Arrays.asList("UTF-8", "ISO-8859-1", "US-ASCII", "UTF-16"));
		charset.setSimpleValue("UTF-8");
		charset.setTriggerAction(SimpleComboBox.TriggerAction.ALL);
		charset.setEditable(false);
		charset.setFieldLabel("Charset");
		delimiter.setFieldLabel("Delimiter (\\t for tab)");
		delimiter.setValue(",");
		delimiter.setAllowBlank(false);
		comment.setFieldLabel("Comment");
		comment.setValue("#");
		header.setFieldLabel("First line is the header");
		header.setValue(true);
		settings.add(charset);
		settings.add(delimiter);
		settings.add(comment);
		settings.add(header);
		Button refresh = new Button("Refresh preview", new SelectionListener<ButtonEvent>() {
			public void componentSelected(ButtonEvent ce) {
				loadPreview();
			}
		});
		settings.add(refresh);
		ScrollPanel scroll = new ScrollPanel(preview);
		scroll.setHeight("170px");
		settings.add(scroll);
		body.add(settings);

		FormPanel importing = form();
		importing.add(progressBar);
		body.add(importing);

		back.addSelectionListener(new SelectionListener<ButtonEvent>() {
			public void componentSelected(ButtonEvent ce) {
				show(step - 1);
			}
		});
		next.addSelectionListener(new SelectionListener<ButtonEvent>() {
			public void componentSelected(ButtonEvent ce) {
				next();
			}
		});
		cancel.addSelectionListener(new SelectionListener<ButtonEvent>() {
			public void componentSelected(ButtonEvent ce) {
				hide();
			}
		});
		addButton(back);
		addButton(next);
		addButton(cancel);
		// Next waits for the import session below; Back has nothing to go back to on the first
		// card.
		next.disable();
		back.disable();
		SERVICE.createSession(new AsyncCallback<String>() {
			public void onFailure(Throwable caught) {
				fail(caught, "The import session could not be created");
			}

			public void onSuccess(String id) {
				session = new CSVImportSession(id);
				next.enable();
			}
		});
	}

	private static FormPanel form() {
		FormPanel form = new FormPanel();
		form.setHeaderVisible(false);
		form.setLabelWidth(160);
		return form;
	}

	public void addListener(WizardListener listener) {
		listeners.add(listener);
	}

	public List<WizardListener> getWizardListeners() {
		return listeners;
	}

	/** Shows card i: 0 source, 1 the source's file panel (card 3 in the layout), 2 settings, 3 import. */
	protected void show(int i) {
		step = i;
		Component[] order = { body.getItem(0), sourcePanel, body.getItem(1), body.getItem(2) };
		cards.setActiveItem(order[i]);
		back.setEnabled(i == 1 || i == 2);
		next.setEnabled(i < 3);
		next.setText(i == 2 ? "Import" : "Next");
	}

	protected void next() {
		switch (step) {
		case 0:
			// The selected radio carries its CSVSource under "source", set when the radios were
			// built.
			source = (CSVSource) sourceGroup.getValue().getData("source");
			if (sourcePanel != null)
				body.remove(sourcePanel);
			sourcePanel = source.createPanel(session);
			body.add(sourcePanel);
			body.layout();
			show(1);
			break;
		case 1:
			// Disabled while the upload runs so a second click cannot submit again; a failure
			// turns it back on so the user can retry.
			next.disable();
			source.upload(sourcePanel, session, new AsyncCallback<Void>() {
				public void onFailure(Throwable caught) {
					next.enable();
					MessageBox.alert("CSV Import", caught.getMessage(), null);
				}

				public void onSuccess(Void result) {
					// The settings card opens with a preview read using the default settings.
					show(2);
					loadPreview();
				}
			});
			break;
		case 2:
			startImport();
			break;
		default:
		}
	}

	protected char delimiter() {
		String d = delimiter.getValue();
		// Empty gives ',', the two characters backslash and t give a tab, anything else its first
		// character, so ";;" gives ';'.
		return d == null || d.isEmpty() ? ',' : d.equals("\\t") ? '\t' : d.charAt(0);
	}

	protected char comment() {
		String c = comment.getValue();
		// Empty gives the character 0, which the server takes as no comment marker.
		return c == null || c.isEmpty() ? 0 : c.charAt(0);
	}

	protected void loadPreview() {
		// The header flag is not sent: the preview shows the first line as data, and the flag only
		// matters at import.
		SERVICE.getPreview(session.getId(), charset.getSimpleValue(), delimiter(), comment(), new AsyncCallback<ArrayList<ArrayList<String>>>() {
			public void onFailure(Throwable caught) {
				MessageBox.alert("CSV Import", "The file could not be read: " + caught.getMessage(), null);
			}

			public void onSuccess(ArrayList<ArrayList<String>> rows) {
				preview.removeAllRows();
				// Row 0 of the table holds one "import" checkbox per column of the first CSV row,
				// so every CSV row r is shown at table row r + 1; a first row of three values
				// gives three checkboxes.
				for (int r = 0; r < rows.size(); r++)
					for (int c = 0; c < rows.get(r).size(); c++) {
						if (r == 0) {
							com.google.gwt.user.client.ui.CheckBox use = new com.google.gwt.user.client.ui.CheckBox("import");
							use.setValue(true);
							preview.setWidget(0, c, use);
						}
						preview.setText(r + 1, c, rows.get(r).get(c));
					}
			}
		});
	}

	protected void startImport() {
		// One flag per checkbox in row 0, so the mask is as wide as the first CSV row; with no
		// preview loaded the mask is empty.
		boolean[] mask = new boolean[preview.getRowCount() > 0 ? preview.getCellCount(0) : 0];
		for (int c = 0; c < mask.length; c++)
			mask[c] = ((com.google.gwt.user.client.ui.CheckBox) preview.getWidget(0, c)).getValue();
		show(3);
		progressBar.updateText("Importing...");
		SERVICE.startImport(session.getId(), targetId, charset.getSimpleValue(), delimiter(), comment(), header.getValue(), mask,
				new AsyncCallback<Void>() {
					public void onFailure(Throwable caught) {
						fail(caught, "The import could not start");
					}

					public void onSuccess(Void result) {
						// Polls getImportStatus every half second through the updater, which keeps
						// polling while the state is INPROGRESS.
						new OperationProgressUpdater(new OperationProgressSource() {
							public void getProgress(AsyncCallback<OperationProgress> callback) {
								SERVICE.getImportStatus(session.getId(), callback);
							}
						}) {
							protected void update(OperationProgress progress) {
								// Progress that arrives after the wizard has already ended is
								// dropped.
								if (ended)
									return;
								if (progress.getState() == OperationState.FAILED)
									fail(null, progress.getFailureReason());
								else if (progress.getState() == OperationState.COMPLETED) {
									progressBar.updateProgress(1, "Import complete");
									ended = true;
									hide();
									for (WizardListener l : listeners)
										l.completed();
								} else if (progress.getTotalLenght() > 0)
									progressBar.updateProgress((double) progress.getElaboratedLenght() / progress.getTotalLenght(), "Importing...");
							}
						}.run();
					}
				});
	}

	/**
	 * caught is null when the failure comes from a progress report rather than an exception; ended
	 * is set first so the hide below does not also report aborted.
	 */
	protected void fail(Throwable caught, String reason) {
		ended = true;
		MessageBox.alert("CSV Import", "Import failed: " + reason, null);
		hide();
		for (WizardListener l : listeners)
			l.failed(caught, reason, "import");
	}

	@Override
	public void hide() {
		super.hide();
		if (!ended) {
			ended = true;
			for (WizardListener l : listeners)
				l.aborted();
		}
	}
}
