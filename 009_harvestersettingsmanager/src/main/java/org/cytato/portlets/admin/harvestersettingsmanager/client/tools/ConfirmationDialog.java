/*
 * Modal yes/no dialog that is shown the moment it is constructed. The answer is kept in one field
 * that only the Yes button changes.
 */
package org.cytato.portlets.admin.harvestersettingsmanager.client.tools;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

/** A yes/no question. It shows itself; once closed, getResponse() tells the answer ("no" unless Yes was pressed). */
public class ConfirmationDialog extends DialogBox {

	/**
	 * Stays "no" if the dialog is closed with No.
	 */
	private String response = "no";

	public ConfirmationDialog(String title, String message) {
		// The first argument false disables auto-hide, so a click outside cannot close it. The
		// second argument true makes the dialog modal.
		super(false, true);
		setText(title);
		VerticalPanel content = new VerticalPanel();
		content.add(new HTML(message));
		HorizontalPanel buttons = new HorizontalPanel();
		buttons.add(new Button("Yes", new ClickHandler() {
			public void onClick(ClickEvent event) {
				response = "yes";
				hide();
			}
		}));
		buttons.add(new Button("No", new ClickHandler() {
			public void onClick(ClickEvent event) {
				hide();
			}
		}));
		content.add(buttons);
		setWidget(content);
		setGlassEnabled(true);
		// center() also shows the dialog, so callers never call show().
		center();
	}

	public String getResponse() {
		return response;
	}
}
