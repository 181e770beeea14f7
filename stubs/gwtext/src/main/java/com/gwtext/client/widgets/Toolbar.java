/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets;

import com.google.gwt.dom.client.Element;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.form.Field;

/** A row of buttons, fields and text. */
public class Toolbar extends BoxComponent {
	private final HorizontalPanel row;

	public Toolbar() {
		super(new HorizontalPanel());
		row = (HorizontalPanel) getWidget();
		row.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		row.setSpacing(2);
		setStyleName("x-toolbar");
	}

	private void addWidget(Widget w) {
		row.add(w);
	}

	public void addButton(Button button) {
		addWidget(button);
	}

	public void addItem(ToolbarItem item) {
		addWidget(item);
	}

	/** A field with no width of its own gets GWT-Ext's default: an input of about twenty characters. */
	public void addField(Field field) {
		Element input = field.getElement().getElementsByTagName("input").getItem(0);
		if (input != null && input.getStyle().getWidth().isEmpty()) field.setWidth("120px");
		addWidget(field);
	}

	public void addText(String text) {
		addWidget(new ToolbarTextItem(text));
	}

	public void addSeparator() {
		addWidget(new HTML("|"));
	}

	public void addSpacer() {
		addWidget(new HTML("&nbsp;"));
	}

	/** Pushes what follows to the right. */
	public void addFill() {
		HTML fill = new HTML("&nbsp;");
		addWidget(fill);
		row.setCellWidth(fill, "100%");
	}
}
