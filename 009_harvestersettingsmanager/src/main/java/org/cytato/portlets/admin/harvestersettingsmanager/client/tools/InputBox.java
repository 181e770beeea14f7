package org.cytato.portlets.admin.harvestersettingsmanager.client.tools;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * A dialog asking for one line of text. It shows itself; OK closes it with the text, Cancel empties the text
 * first. The caller reads textBox when the dialog closes.
 */
public class InputBox extends DialogBox {

	public final TextBox textBox = new TextBox();

	public InputBox(String title, String label) {
		super(false, true);
		setText(title);
		VerticalPanel content = new VerticalPanel();
		content.add(new Label(label));
		content.add(textBox);
		HorizontalPanel buttons = new HorizontalPanel();
		buttons.add(new Button("OK", new ClickHandler() {
			public void onClick(ClickEvent event) {
				hide();
			}
		}));
		buttons.add(new Button("Cancel", new ClickHandler() {
			public void onClick(ClickEvent event) {
				textBox.setText("");
				hide();
			}
		}));
		content.add(buttons);
		setWidget(content);
		setGlassEnabled(true);
		center();
		textBox.setFocus(true);
	}
}
