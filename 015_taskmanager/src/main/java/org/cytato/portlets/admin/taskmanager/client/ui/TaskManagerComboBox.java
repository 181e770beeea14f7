/*
 * String combo box preset with placeholder text, trigger action and editability; the caller adds
 * its items.
 */
package org.cytato.portlets.admin.taskmanager.client.ui;

import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;

public class TaskManagerComboBox extends SimpleComboBox<String>{

	public TaskManagerComboBox (String emptyText, ComboBox.TriggerAction triggerAction, boolean editable) {
		setEmptyText(emptyText);
		setTriggerAction(triggerAction);
		setEditable(editable);
	}
}
