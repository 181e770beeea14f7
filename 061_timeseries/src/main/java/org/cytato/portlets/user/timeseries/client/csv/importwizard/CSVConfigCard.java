/*
 * Handles the import wizard step that tells the server how to read the uploaded CSV and lets the
 * user pick the columns to import. setup loads the charsets, preselecting the server's default,
 * and stores the uploaded file name in the CSVImportStatus. The Check button runs configure, which
 * chains configCSV, checkCSV and getCSVHeader on the status's ticket id, each call starting only
 * after the previous one succeeds. Next is enabled only after the headers arrive and a checkbox
 * per header is built. dispose then copies those checkboxes into the status as column flags.
 */
package org.cytato.portlets.user.timeseries.client.csv.importwizard;

import java.util.ArrayList;

import org.cytato.portlets.user.timeseries.client.TimeSeriesPortlet;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.error.CSVCheckResult;
import org.cytato.portlets.user.timeseries.client.csv.importwizard.error.CSVErrorWindow;
import org.cytato.portlets.user.timeseries.client.util.Settings;
import org.cytato.portlets.user.timeseries.client.util.Util;
import org.cytato.portlets.user.timeseries.client.wizard.WizardCard;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * How the uploaded CSV is read: header, charset (guessed), delimiter and comment. Check reads it with them: the lines
 * that do not parse are shown, otherwise its columns are listed to choose those to import.
 */
public class CSVConfigCard extends WizardCard {

	/**
	 * The import state given by the wizard: its ticket id keys every server call here, and it
	 * receives the file name, headers and column flags.
	 */
	protected CSVImportStatus importStatus;
	protected CheckBox header = new CheckBox("The first line is the header");
	protected ListBox charset = new ListBox();
	protected TextBox delimiter = new TextBox();
	protected TextBox comment = new TextBox();
	protected VerticalPanel columnPanel = new VerticalPanel();
	/**
	 * One checkbox per header, added in header order, so flag i built by dispose matches header i.
	 */
	protected ArrayList<CheckBox> columns = new ArrayList<CheckBox>();
	protected HTML message = new HTML();

	public CSVConfigCard(final CSVImportStatus importStatus, ImportWizard importWizard) {
		super("CSV configuration", "Step 3 of 7");
		this.importStatus = importStatus;
		header.setValue(true);
		delimiter.setText(",");
		// A max length of 1 limits the delimiter and comment to one character each. configure
		// separately refuses them when they are empty.
		delimiter.setMaxLength(1);
		comment.setText("#");
		comment.setMaxLength(1);
		FlexTable form = new FlexTable();
		form.setWidget(0, 0, header);
		form.setHTML(1, 0, "Charset:");
		form.setWidget(1, 1, charset);
		form.setHTML(2, 0, "Delimiter:");
		form.setWidget(2, 1, delimiter);
		form.setHTML(3, 0, "Comment:");
		form.setWidget(3, 1, comment);
		Button check = new Button("Check");
		check.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				configure();
			}
		});
		form.setWidget(4, 0, check);
		form.setWidget(5, 0, message);
		form.setWidget(6, 0, columnPanel);
		setContent(form);
	}

	@Override
	public void setup() {
		// Next is turned off on every setup and comes back only when a check of the current
		// settings succeeds.
		setEnableNextButton(false);
		TimeSeriesPortlet.csvService.getCharsetInfo(importStatus.getTicketId(), new AsyncCallback<CharsetInfo>() {
			public void onFailure(Throwable caught) {
				Util.errorAlert("An error occurred reading the charsets.", "Error reading the charsets", caught);
			}

			public void onSuccess(CharsetInfo info) {
				// Cleared first, so setting the card up again does not list the charsets twice.
				charset.clear();
				for (String c : info.getCharsetList()) {
					charset.addItem(c);
					// The default is selected as it is added. If no entry equals it,
					// setSelectedIndex is never called.
					if (c.equals(info.getDefaultCharset()))
						charset.setSelectedIndex(charset.getItemCount() - 1);
				}
			}
		});
		// the info card proposes the uploaded file's name as the title
		TimeSeriesPortlet.csvService.getImportedFileName(importStatus.getTicketId(), new AsyncCallback<String>() {
			public void onFailure(Throwable caught) {
				Util.errorAlert("An error occurred reading the file name.", "Error reading the file name", caught);
			}

			public void onSuccess(String name) {
				importStatus.setServerlFileName(name);
			}
		});
	}

	/** The chosen columns, kept before the next card is set up. */
	@Override
	public void dispose() {
		// This holds the columns of the last check that reached getCSVHeader. For headers time,
		// value, flag with flag unchecked, the stored array is true, true, false. If no check got
		// that far, columns is empty and an empty array is stored.
		boolean[] imports = new boolean[columns.size()];
		for (int i = 0; i < imports.length; i++)
			imports[i] = columns.get(i).getValue();
		importStatus.setColumnImports(imports);
	}

	protected void configure() {
		// Both fields need a character before any server call. On refusal only the message
		// changes.
		if (delimiter.getText().isEmpty() || comment.getText().isEmpty()) {
			message.setHTML("<span class=\"ts-config-error\">Give the delimiter and the comment character.</span>");
			return;
		}
		// Earlier results are dropped before the new check, so a failing or pending check never
		// leaves Next enabled with stale columns.
		setEnableNextButton(false);
		columnPanel.clear();
		columns.clear();
		message.setHTML("Checking...");
		final long ticket = importStatus.getTicketId();
		// Until the charset list has loaded it is empty, so UTF-8 is sent. Otherwise the selected
		// item's text is sent.
		String cs = charset.getItemCount() == 0 ? "UTF-8" : charset.getItemText(charset.getSelectedIndex());
		TimeSeriesPortlet.csvService.configCSV(ticket, header.getValue(), cs, delimiter.getText(), comment.getText(), new Call<Void>() {
			public void onSuccess(Void result) {
				// The error and line limits come from Settings and are passed to checkCSV
				// unchanged.
				TimeSeriesPortlet.csvService.checkCSV(ticket, Settings.getInstance().getCsvErrorsLimit(), Settings.getInstance().getCsvLinesLimit(), new Call<CSVCheckResult>() {
					public void onSuccess(CSVCheckResult check) {
						// On errors the chain stops here: Next stays disabled, no columns are
						// listed, and the failing lines open in a separate window.
						if (check.hasErrors()) {
							message.setHTML("<span class=\"ts-config-error\">Some lines do not match this configuration.</span>");
							CSVErrorWindow errors = new CSVErrorWindow();
							errors.updateData(check.getLineErrors());
							errors.show();
							return;
						}
						TimeSeriesPortlet.csvService.getCSVHeader(ticket, new Call<ArrayList<String>>() {
							public void onSuccess(ArrayList<String> headers) {
								importStatus.setHeaders(headers);
								message.setHTML("The CSV is correct: choose the columns to import.");
								// Cleared again because a second Check click can start another
								// chain. Without this, two header responses would both append
								// their checkboxes.
								columnPanel.clear();
								columns.clear();
								for (String h : headers) {
									CheckBox box = new CheckBox(h);
									box.setValue(true);
									columns.add(box);
									columnPanel.add(box);
								}
								setEnableNextButton(true);
							}
						});
					}
				});
			}
		});
	}

	/**
	 * The failure path for every call in the configure chain: it blanks the "Checking..." message
	 * and alerts. Next stays disabled because configure already turned it off.
	 */
	protected abstract class Call<T> implements AsyncCallback<T> {
		public void onFailure(Throwable caught) {
			message.setHTML("");
			Util.errorAlert("An error occurred reading the CSV, please retry.", "Error configuring the CSV", caught);
		}
	}
}
