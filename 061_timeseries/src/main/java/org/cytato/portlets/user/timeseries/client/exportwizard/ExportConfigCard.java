/*
 * Builds the second export card, a form for the header line, charset, delimiter, comment
 * character, zip flag and one checkbox per column, and copies those choices into the shared
 * ExportStatus. setup fills the charset list and the column checkboxes through two asynchronous
 * calls to the configuration. dispose reads the widgets back and falls back to defaults where an
 * input is empty.
 */
package org.cytato.portlets.user.timeseries.client.exportwizard;

import java.util.ArrayList;

import org.cytato.portlets.user.timeseries.client.csv.importwizard.CharsetInfo;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.util.Util;
import org.cytato.portlets.user.timeseries.client.wizard.WizardCard;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * How the item is written: header, charset, delimiter, comment, columns and whether the file is zipped.
 */
public class ExportConfigCard extends WizardCard {

	protected ExportStatus exportStatus;
	protected ExportWizardConfiguration configuration;
	protected CheckBox header = new CheckBox("Put the column labels on the first line");
	protected ListBox charset = new ListBox();
	protected TextBox delimiter = new TextBox();
	protected TextBox comment = new TextBox();
	protected CheckBox zip = new CheckBox("Compress the file (zip)");
	protected ArrayList<CheckBox> columns = new ArrayList<CheckBox>();
	protected VerticalPanel columnPanel = new VerticalPanel();

	public ExportConfigCard(ExportStatus exportStatus, ExportWizardConfiguration configuration, ExportWizard wizard) {
		super("Export configuration", "Step 2 of 5");
		this.exportStatus = exportStatus;
		this.configuration = configuration;
		header.setValue(true);
		delimiter.setText(",");
		// Limits the delimiter to one character. dispose turns an empty box into ",".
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
		form.setWidget(4, 0, zip);
		form.setHTML(5, 0, "Columns:");
		form.setWidget(6, 0, columnPanel);
		setContent(form);
	}

	@Override
	public void setup() {
		// Next stays off until the column list arrives, so dispose does not run with no column
		// checkboxes on the first visit.
		setEnableNextButton(false);
		configuration.getCharsetInfo(new AsyncCallback<CharsetInfo>() {
			public void onFailure(Throwable caught) {
				Util.errorAlert("An error occurred reading the charsets.", "Error reading the charsets", caught);
			}

			public void onSuccess(CharsetInfo info) {
				// The list is cleared and refilled on every visit, so returning to this card puts
				// the selection back on UTF-8.
				charset.clear();
				for (String c : info.getCharsetList())
					charset.addItem(c);
				// If no entry equals "UTF-8", the list box keeps its own default selection.
				for (int i = 0; i < charset.getItemCount(); i++)
					if (charset.getItemText(i).equals("UTF-8"))
						charset.setSelectedIndex(i);
			}
		});
		// Columns load only once. On later visits the existing checkboxes, with the user's ticks,
		// are kept and Next is enabled at once.
		if (!columns.isEmpty()) {
			setEnableNextButton(true);
			return;
		}
		configuration.getColumnConfigurations(new AsyncCallback<ArrayList<TSColumnConfig>>() {
			public void onFailure(Throwable caught) {
				Util.errorAlert("An error occurred reading the columns.", "Error reading the columns", caught);
			}

			public void onSuccess(ArrayList<TSColumnConfig> result) {
				for (TSColumnConfig column : result) {
					CheckBox box = new CheckBox(column.getLabel());
					box.setValue(true);
					columns.add(box);
					columnPanel.add(box);
				}
				setEnableNextButton(true);
			}
		});
	}

	/** The choices, kept before the next card is set up. */
	@Override
	public void dispose() {
		exportStatus.setHasHeader(header.getValue());
		// An empty list, for example when the charset call failed, records "UTF-8".
		exportStatus.setEncoding(charset.getItemCount() == 0 ? "UTF-8" : charset.getItemText(charset.getSelectedIndex()));
		exportStatus.setDelimiter(delimiter.getText().isEmpty() ? "," : delimiter.getText());
		exportStatus.setComment(comment.getText().isEmpty() ? "#" : comment.getText());
		exportStatus.setZipFile(zip.getValue());
		// Index i matches the i-th column returned by getColumnConfigurations. For example, three
		// columns with the second unticked give {true, false, true}.
		boolean[] exports = new boolean[columns.size()];
		for (int i = 0; i < exports.length; i++)
			exports[i] = columns.get(i).getValue();
		exportStatus.setColumnExports(exports);
	}
}
