/*
 * Shows a modal form prefilled from a curation and, on Save, checks the input and hands the edited
 * values to a listener. Cancel only closes the window and reports aborted. Save checks the version
 * before the name, so a bad version is reported even when the name is also empty. After a failed
 * check the window stays open and the listener is not called. After a successful check the window
 * closes before the listener runs.
 */
package org.cytato.portlets.user.codelistmanagement.client.curation;

import org.cytato.portlets.user.codelistmanagement.client.data.GWTCuration;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.MessageBox;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.form.Checkbox;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.TextArea;
import com.gwtext.client.widgets.form.TextField;

/**
 * Edits the properties of a curation: name, description, agency id, version (a number) and whether it is
 * final. Save hands them to the listener; Cancel saves nothing.
 */
public class EditCurationPropertiesWindow extends Window {

	/**
	 * Save and Cancel each close the window and then call one of these two methods.
	 */
	public interface EditCurationPropertiesWindowListener {

		void save(String curationId, String name, String description, String agencyId, float version, boolean isFinal);

		void aborted();
	}

	public EditCurationPropertiesWindow(final GWTCuration curation, final EditCurationPropertiesWindowListener listener) {
		super("Curation properties");
		setModal(true);
		setWidth(450);
		FormPanel form = new FormPanel();
		form.setBorder(false);
		final TextField name = new TextField("Name", "name", 300, curation.getName());
		final TextArea description = new TextArea("Description", "description");
		description.setValue(curation.getDescription());
		description.setWidth(300);
		final TextField agencyId = new TextField("Agency id", "agencyId", 300, curation.getAgencyId());
		// The version is shown through String.valueOf on a float, so a version of 1 appears as
		// "1.0".
		final TextField version = new TextField("Version", "version", 300, String.valueOf(curation.getVersion()));
		final Checkbox isFinal = new Checkbox("Final", "final");
		isFinal.setChecked(curation.isFinal());
		form.add(name);
		form.add(description);
		form.add(agencyId);
		form.add(version);
		form.add(isFinal);
		add(form);
		addButton(new Button("Save", new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				float versionNumber;
				try {
					// An empty or non-numeric field throws here and stops the save; "1.5" gives
					// 1.5f.
					versionNumber = Float.parseFloat(version.getValueAsString().trim());
				} catch (NumberFormatException ex) {
					MessageBox.alert("Curation properties", "The version must be a number");
					return;
				}
				if (name.getValueAsString().trim().isEmpty()) {
					MessageBox.alert("Curation properties", "The name must not be empty");
					return;
				}
				close();
				// Name, description and agency id are passed untrimmed; only the name check
				// ignores surrounding spaces. The id comes from the curation passed in, not from
				// the form.
				listener.save(curation.getId(), name.getValueAsString(), description.getValueAsString(), agencyId.getValueAsString(), versionNumber,
						isFinal.isChecked());
			}
		}));
		addButton(new Button("Cancel", new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				close();
				listener.aborted();
			}
		}));
	}
}
