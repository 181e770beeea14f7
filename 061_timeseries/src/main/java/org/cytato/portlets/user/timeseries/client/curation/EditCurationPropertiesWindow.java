/*
 * Shows a modal form filled in with the curation's title, description, publisher and rights. Save
 * refuses a blank title, passes all four field values to TSPortletManager.updateCuration and
 * closes the window. Cancel only closes it.
 */
package org.cytato.portlets.user.timeseries.client.curation;

import org.cytato.portlets.user.timeseries.client.events.TSPortletManager;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTCuration;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.MessageBox;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.TextArea;
import com.gwtext.client.widgets.form.TextField;

/**
 * The properties of a curation: title, description, publisher and rights; an empty title is refused.
 */
public class EditCurationPropertiesWindow extends Window {

	public EditCurationPropertiesWindow(final GWTCuration curation) {
		// The window is 420 pixels wide and 300 high.
		super("Curation properties", 420, 300, true, true);
		setModal(true);
		FormPanel form = new FormPanel();
		final TextField title = new TextField("Title", "title");
		// Every field starts with the current value, so Save without edits sends the same
		// properties back.
		title.setValue(curation.getTitle());
		final TextArea description = new TextArea("Description", "description");
		description.setValue(curation.getDescription());
		final TextField publisher = new TextField("Publisher", "publisher");
		publisher.setValue(curation.getPublisher());
		final TextField rights = new TextField("Rights", "rights");
		rights.setValue(curation.getRights());
		form.add(title);
		form.add(description);
		form.add(publisher);
		form.add(rights);
		add(form);
		Button save = new Button("Save");
		save.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				// Only the check trims, so a title of spaces is refused. An accepted title is
				// saved as typed, surrounding spaces included.
				if (title.getValueAsString().trim().isEmpty()) {
					MessageBox.alert("Curation properties", "The title is required.");
					return;
				}
				TSPortletManager.getInstance().updateCuration(curation, title.getValueAsString(), description.getValueAsString(), publisher.getValueAsString(),
						rights.getValueAsString());
				// The window closes as soon as updateCuration returns, without waiting for any
				// later result.
				close();
			}
		});
		addButton(save);
		Button cancel = new Button("Cancel");
		cancel.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				close();
			}
		});
		addButton(cancel);
	}
}
