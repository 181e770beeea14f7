/*
 * Second card of the export wizard. It collects the charset, delimiter, comment character, header
 * flag, zip flag and one export flag per column, and copies them into the shared ExportStatus. The
 * constructor builds the form and wires every widget to update(). setup() loads the charset list
 * and the column list once, through two independent asynchronous calls on the configuration, and
 * each call ends by calling update(). update() is the only place where widget values are written
 * to the status and where Next is enabled or disabled.
 */
package org.cytato.portlets.user.codelistmanagement.client.exportwizard;

import java.util.ArrayList;

import org.cytato.portlets.user.codelistmanagement.client.csv.importwizard.CharsetInfo;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.codelistmanagement.client.util.Util;
import org.cytato.portlets.user.codelistmanagement.client.wizard.WizardCard;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * The export options: charset, delimiter, comment, header, the columns to export and whether to zip. Next is
 * enabled while at least one column is chosen and the delimiter is not empty.
 */
public class ExportConfigCard extends WizardCard {

	protected ExportStatus exportStatus;
	protected ExportWizardConfiguration configuration;
	protected ListBox charsets = new ListBox();
	protected TextBox delimiter = new TextBox(), comment = new TextBox();
	protected CheckBox header = new CheckBox("First line with the column labels"), zip = new CheckBox("Zip the exported file");
	protected VerticalPanel columnsPanel = new VerticalPanel();
	protected ArrayList<CheckBox> columns = new ArrayList<CheckBox>();
	/**
	 * True once setup() has started loading, so a later setup() only refreshes the status. If
	 * either load fails this is cleared, and the next setup() requests both lists again.
	 */
	protected boolean loaded;

	public ExportConfigCard(ExportStatus exportStatus, ExportWizardConfiguration configuration, ExportWizard exportWizard) {
		super("Export configuration", "Step 2 of 5 - Complete");
		this.exportStatus = exportStatus;
		this.configuration = configuration;
		// The delimiter always starts as a comma, and the length limit keeps the box to one typed
		// character.
		delimiter.setText(",");
		delimiter.setMaxLength(1);
		// The comment box starts from whatever comment the export status already holds.
		comment.setText(exportStatus.getComment());
		comment.setMaxLength(1);
		header.setValue(true);
		// The text boxes and the list box report through change events, which the browser raises
		// when a value is committed (for example when focus leaves), not on each keystroke. The
		// check boxes report through clicks.
		ChangeHandler change = new ChangeHandler() {
			public void onChange(ChangeEvent event) {
				update();
			}
		};
		ClickHandler click = new ClickHandler() {
			public void onClick(ClickEvent event) {
				update();
			}
		};
		charsets.addChangeHandler(change);
		delimiter.addChangeHandler(change);
		comment.addChangeHandler(change);
		header.addClickHandler(click);
		zip.addClickHandler(click);
		FlexTable form = new FlexTable();
		form.setStyleName("wizard-simple-content");
		// labels and fields are paired by index, one form row per pair, so the two arrays must
		// keep the same length and order. The empty labels give the header and zip rows no
		// caption.
		String[] labels = {"Charset:", "Delimiter:", "Comment:", "", "", "Columns:"};
		com.google.gwt.user.client.ui.Widget[] fields = {charsets, delimiter, comment, header, zip, columnsPanel};
		for (int i = 0; i < labels.length; i++) {
			form.setWidget(i, 0, new HTML(labels[i]));
			form.setWidget(i, 1, fields[i]);
		}
		com.gwtext.client.widgets.Panel content = new com.gwtext.client.widgets.Panel();
		content.setBorder(false);
		content.setAutoScroll(true);
		content.add(form);
		setContent(content);
	}

	@Override
	public void setup() {
		if (loaded) {
			update();
			return;
		}
		loaded = true;
		// Next stays disabled until a load completes and update() evaluates it again.
		setEnableNextButton(false);
		configuration.getCharsetInfo(new AsyncCallback<CharsetInfo>() {
			public void onSuccess(CharsetInfo info) {
				charsets.clear();
				for (String charset : info.getCharsetList())
					charsets.addItem(charset);
				// Selects the entry equal to the default charset. If that entry appears twice, the
				// last match wins. If it is missing, the list box selection is left as it was.
				for (int i = 0; i < charsets.getItemCount(); i++)
					if (charsets.getItemText(i).equals(info.getDefaultCharset()))
						charsets.setSelectedIndex(i);
				update();
			}

			public void onFailure(Throwable caught) {
				loaded = false;
				Log.error("Error loading the charsets", caught);
				Util.errorAlert("Error loading the charsets, please retry.", "Error loading the charsets", caught);
			}
		});
		configuration.getColumnConfigurations(new AsyncCallback<ArrayList<TSColumnConfig>>() {
			public void onSuccess(ArrayList<TSColumnConfig> configs) {
				// Both the check box list and the panel are cleared first, so they stay
				// index-aligned with configs. update() relies on that alignment when it builds the
				// export flags.
				columns.clear();
				columnsPanel.clear();
				for (TSColumnConfig config : configs) {
					CheckBox column = new CheckBox(config.getLabel());
					column.setValue(true);
					column.addClickHandler(new ClickHandler() {
						public void onClick(ClickEvent event) {
							update();
						}
					});
					columns.add(column);
					columnsPanel.add(column);
				}
				update();
			}

			public void onFailure(Throwable caught) {
				loaded = false;
				Log.error("Error loading the columns", caught);
				Util.errorAlert("Error loading the columns, please retry.", "Error loading the columns", caught);
			}
		});
	}

	/** Puts the options into the export status and enables Next when they are usable. */
	protected void update() {
		boolean[] exports = new boolean[columns.size()];
		boolean any = false;
		for (int i = 0; i < exports.length; i++)
			any |= exports[i] = columns.get(i).getValue();
		exportStatus.setColumnExports(exports);
		// A negative index means no charset is selected, for example before the charset list loads
		// or when it came back empty. In that case UTF-8 is used.
		exportStatus.setEncoding(charsets.getSelectedIndex() < 0 ? "UTF-8" : charsets.getItemText(charsets.getSelectedIndex()));
		exportStatus.setDelimiter(delimiter.getText());
		exportStatus.setComment(comment.getText());
		exportStatus.setHasHeader(header.getValue());
		exportStatus.setZipFile(zip.getValue());
		// Next needs at least one ticked column and a non-empty delimiter. With no columns loaded,
		// the flag array is empty, any stays false and Next stays disabled. An empty comment is
		// allowed.
		setEnableNextButton(any && !delimiter.getText().isEmpty());
	}

	/**
	 * Writing the options once more here makes the status match the widgets as they are when the
	 * card is disposed.
	 */
	@Override
	public void dispose() {
		update();
	}
}
