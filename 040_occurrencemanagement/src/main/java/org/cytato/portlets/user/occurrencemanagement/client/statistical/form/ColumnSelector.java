/*
 * Shows a modal OK/Cancel dialog for exploring a table and choosing a column. Every button click
 * hides the dialog, so the choice is detected in a Hide listener. That listener checks which
 * button was pressed and calls fireSelection only for OK.
 */
package org.cytato.portlets.user.occurrencemanagement.client.statistical.form;

import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.WindowEvent;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.Element;

import org.cytato.portlets.user.occurrencemanagement.client.OccurrenceApplicationController;
import org.cytato.portlets.user.occurrencemanagement.client.resources.Resources;
import org.cytato.portlets.user.occurrencemanagement.client.rpc.OccurrenceManagementServiceAsync;

public class ColumnSelector extends Dialog {

	/**
	 * Starts as the controller's shared service and is then replaced by the one passed to the
	 * constructor.
	 */
	private OccurrenceManagementServiceAsync service = OccurrenceApplicationController.occurrenceManagementService;

	public ColumnSelector(OccurrenceManagementServiceAsync service) {
		this.service = service;

		setBodyBorder(false);
		setButtons(Dialog.OKCANCEL);
		setIcon(Resources.folderExplore());
		setHeadingHtml("Table Explorer");
		setWidth(640);
		setHeight(480);
		setHideOnButtonClick(true);
		setModal(true);
		setLayout(new FitLayout());

		setBodyStyle("border: none;background: none");
	}

	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
		// Added after super.onRender, so it is attached once the dialog is rendered. Cancel also
		// hides the dialog, but it does not match OK and so does nothing.
		addListener(Events.Hide, new Listener<WindowEvent>() {

			@Override
			public void handleEvent(WindowEvent be) {
				if (be.getButtonClicked() == getButtonById(OK)) {
					fireSelection("puppa");
				}
			}
		});
	}

	public void fireSelection(String columnName) {
		System.out.println("selected column " + columnName);
	}

}
