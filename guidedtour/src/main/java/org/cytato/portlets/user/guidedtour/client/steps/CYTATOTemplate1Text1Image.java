package org.cytato.portlets.user.guidedtour.client.steps;

import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * A step of a guided tour laid out as one text beside one image: its title, body (HTML) and image (URL) are given by
 * the subclass; the text stands left of the image, or right of it.
 */
public abstract class CYTATOTemplate1Text1Image extends VerticalPanel {

	private final boolean textFirst;

	public CYTATOTemplate1Text1Image(boolean textFirst) {
		this.textFirst = textFirst;
	}

	public abstract String setStepTitle();

	public abstract String setStepImage();

	public abstract String setStepBody();

	/** Builds the step (once). */
	public CYTATOTemplate1Text1Image build() {
		if (getWidgetCount() == 0) {
			Label title = new Label(setStepTitle());
			title.setStyleName("guidedtour-title");
			add(title);
			HorizontalPanel row = new HorizontalPanel();
			row.setSpacing(8);
			HTML body = new HTML(setStepBody());
			body.setStyleName("guidedtour-body");
			Image image = new Image(setStepImage());
			row.add(textFirst ? body : image);
			row.add(textFirst ? image : body);
			add(row);
		}
		return this;
	}
}
