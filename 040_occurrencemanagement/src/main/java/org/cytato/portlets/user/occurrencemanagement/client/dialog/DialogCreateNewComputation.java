package org.cytato.portlets.user.occurrencemanagement.client.dialog;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextArea;
import com.extjs.gxt.ui.client.widget.form.TextField;

/**
 * Asks the name and the description of a new computation. It shows itself, and hides on Cancel or on
 * OK with a valid form; its OK button has the id "ok".
 */
public class DialogCreateNewComputation extends Dialog {

	private final TextField<String> name = new TextField<String>();
	private final TextArea description = new TextArea();

	public DialogCreateNewComputation(String heading) {
		setHeadingHtml(heading);
		setButtons(Dialog.OKCANCEL);
		setModal(true);
		setWidth(400);
		setHideOnButtonClick(false);
		FormPanel form = new FormPanel();
		form.setHeaderVisible(false);
		name.setFieldLabel("Name");
		name.setAllowBlank(false);
		description.setFieldLabel("Description");
		form.add(name);
		form.add(description);
		add(form);
		getButtonById(OK).addSelectionListener(new SelectionListener<ButtonEvent>() {
			public void componentSelected(ButtonEvent ce) {
				if (isValidForm())
					hide();
			}
		});
		getButtonById(CANCEL).addSelectionListener(new SelectionListener<ButtonEvent>() {
			public void componentSelected(ButtonEvent ce) {
				hide();
			}
		});
		show();
	}

	public boolean isValidForm() {
		return name.validate();
	}

	public String getName() {
		return name.getValue();
	}

	public String getDescription() {
		return description.getValue();
	}
}
