/*
 * The second wizard card. Its widgets are built in the constructor, and each change to them calls
 * configure, which sends the whole current setting to the server for the import ticket and then
 * reloads the header. setup loads the file name and the charset list on its first run only, and
 * the charset load ends with a first configure. The Check button runs configure first and starts
 * the check only after the header has come back, so the check uses the settings on screen.
 */
package org.cytato.portlets.user.codelistmanagement.client.csv.importwizard;

import java.util.ArrayList;

import org.cytato.portlets.user.codelistmanagement.client.CodeListManagementPortlet;
import org.cytato.portlets.user.codelistmanagement.client.util.Settings;
import org.cytato.portlets.user.codelistmanagement.client.util.Util;
import org.cytato.portlets.user.codelistmanagement.client.util.VoidCallback;
import org.cytato.portlets.user.codelistmanagement.client.wizard.WizardCard;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

/**
 * How to read the uploaded CSV: charset, separator, text qualifier, header row and whether to skip the
 * invalid lines. Check lists the lines that do not parse in a CSVErrorWindow. Each change is sent to the
 * server, and the header labels and the file name are kept in the import status.
 */
public class CSVConfigCard extends WizardCard {

	/**
	 * Each pair is the label shown and the value sent; configure sends only the value's first
	 * character, so each value here is one character, Tab included.
	 */
	protected static final String[][] SEPARATORS = {{"Comma (,)", ","}, {"Semicolon (;)", ";"}, {"Tab", "\t"}, {"Pipe (|)", "|"}, {"Space", " "}};

	protected CSVImportStatus importStatus;
	protected ListBox charsets = new ListBox(), separators = new ListBox();
	protected TextBox textQualifier = new TextBox();
	protected CheckBox header = new CheckBox("The first line holds the column labels"), skipInvalidLines = new CheckBox("Skip the invalid lines");
	/**
	 * Set on the first setup, so the file name and the charsets are fetched only once even if
	 * setup runs again.
	 */
	protected boolean loaded;

	public CSVConfigCard(final CSVImportStatus importStatus, ImportWizard importWizard) {
		super("CSV configuration", "Step 2 of 5");
		this.importStatus = importStatus;
		for (String[] separator : SEPARATORS)
			separators.addItem(separator[0], separator[1]);
		textQualifier.setText("\"");
		// At most one character is allowed, and an empty qualifier is still sent, as an empty
		// string.
		textQualifier.setMaxLength(1);
		header.setValue(true);
		// One handler is shared by the list boxes and the text box and another by the two check
		// boxes; both resend the full configuration with nothing to run afterwards.
		ChangeHandler change = new ChangeHandler() {
			public void onChange(ChangeEvent event) {
				configure(null);
			}
		};
		ClickHandler click = new ClickHandler() {
			public void onClick(ClickEvent event) {
				configure(null);
			}
		};
		charsets.addChangeHandler(change);
		separators.addChangeHandler(change);
		textQualifier.addChangeHandler(change);
		header.addClickHandler(click);
		skipInvalidLines.addClickHandler(click);
		Button check = new Button("Check", new ClickHandler() {
			public void onClick(ClickEvent event) {
				// check runs inside configure's callback, after the header is stored, so the
				// server checks with the settings just sent; if configCSV or getCSVHeader fails,
				// check never runs.
				configure(new Runnable() {
					public void run() {
						check();
					}
				});
			}
		});
		FlexTable form = new FlexTable();
		form.setStyleName("wizard-simple-content");
		// Labels and fields pair up by index, six each; the empty labels leave column 0 blank
		// beside the check boxes and the button.
		String[] labels = {"Charset:", "Separator:", "Text qualifier:", "", "", ""};
		Widget[] fields = {charsets, separators, textQualifier, header, skipInvalidLines, check};
		for (int i = 0; i < labels.length; i++) {
			form.setWidget(i, 0, new HTML(labels[i]));
			form.setWidget(i, 1, fields[i]);
		}
		com.gwtext.client.widgets.Panel content = new com.gwtext.client.widgets.Panel();
		content.setBorder(false);
		content.add(form);
		setContent(content);
	}

	@Override
	public void setup() {
		// Next is enabled every time the card is set up, before the one-time loading below.
		setEnableNextButton(true);
		if (loaded)
			return;
		loaded = true;
		CodeListManagementPortlet.csvService.getImportedFileName(importStatus.getTicketId(), new AsyncCallback<String>() {
			public void onSuccess(String name) {
				importStatus.setServerlFileName(name);
			}

			public void onFailure(Throwable caught) {
				Log.error("Error getting the file name", caught);
			}
		});
		CodeListManagementPortlet.csvService.getCharsetInfo(new AsyncCallback<CharsetInfo>() {
			public void onSuccess(CharsetInfo info) {
				// The default charset is selected when it is reached; if it is not in the list, no
				// explicit selection is made.
				for (String charset : info.getCharsetList()) {
					charsets.addItem(charset);
					if (charset.equals(info.getDefaultCharset()))
						charsets.setSelectedIndex(charsets.getItemCount() - 1);
				}
				// The first configure runs only after the charsets have been added, so the charset
				// sent is the selected default rather than the UTF-8 fallback.
				configure(null);
			}

			public void onFailure(Throwable caught) {
				Log.error("Error loading the charsets", caught);
				Util.errorAlert("Error loading the charsets, please retry.", "Error loading the charsets", caught);
			}
		});
	}

	/** Sends the configuration, keeps the header labels, then runs next (if any). */
	protected void configure(final Runnable next) {
		// The skip flag is kept only in the client's import status; it is not part of the
		// configCSV call.
		importStatus.setSkipInvalidLines(skipInvalidLines.getValue());
		// With nothing selected, for example before the charset list has loaded, UTF-8 is sent.
		String charset = charsets.getSelectedIndex() < 0 ? "UTF-8" : charsets.getItemText(charsets.getSelectedIndex());
		// Only the first character of the separator value is sent; for example, Tab sends the tab
		// character.
		char separator = separators.getValue(separators.getSelectedIndex()).charAt(0);
		// The ticket id is read once and reused for the header request, so both calls refer to the
		// same import.
		final long ticketId = importStatus.getTicketId();
		CodeListManagementPortlet.csvService.configCSV(ticketId, header.getValue(), charset, separator, textQualifier.getText(), new VoidCallback() {
			@Override
			public void onSuccess(Void result) {
				CodeListManagementPortlet.csvService.getCSVHeader(ticketId, new AsyncCallback<ArrayList<String>>() {
					public void onSuccess(ArrayList<String> headers) {
						// The headers are replaced after every successful configure; a header
						// failure is only logged, and next does not run.
						importStatus.setHeaders(headers);
						if (next != null)
							next.run();
					}

					public void onFailure(Throwable caught) {
						Log.error("Error reading the CSV header", caught);
					}
				});
			}
		});
	}

	protected void check() {
		// The limit on how many lines are reported comes from Settings.
		CodeListManagementPortlet.csvService.checkCSV(importStatus.getTicketId(), Settings.getInstance().getCsvErrorsLimit(), new AsyncCallback<ArrayList<CSVCheckResult>>() {
			public void onSuccess(ArrayList<CSVCheckResult> errors) {
				if (errors.isEmpty())
					Window.alert("No invalid lines found.");
				else {
					// A new error window is built for each check that finds invalid lines.
					CSVErrorWindow window = new CSVErrorWindow();
					window.updateData(errors);
					window.show();
				}
			}

			public void onFailure(Throwable caught) {
				Log.error("Error checking the CSV", caught);
				Util.errorAlert("Error checking the CSV, please retry.", "Error checking the CSV", caught);
			}
		});
	}
}
