/*
 * Shows one annotation as a horizontal row: an icon, then its title above its text, its user and
 * its date. The text gets a prefix chosen by the annotation kind. The style "annotation-selected"
 * is toggled on the whole row. setAnnotation rebuilds the row each time it is called, so the same
 * panel can be reused for a changed annotation.
 */
package org.cytato.portlets.user.annotationsportlet.client;

import org.cytato.portlets.user.annotationsportlet.client.annotations.AnnotationBean;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * One annotation of a thread as a row: an icon, its title with its text (the related object or the uploaded file),
 * its creator and its date; highlighted while selected.
 */
public class AnnotationPanel extends HorizontalPanel {

	private AnnotationBean annotation;

	public AnnotationPanel(AnnotationBean annotation) {
		setWidth(AnnotationsPortletG.contentWidth);
		setAnnotation(annotation);
	}

	public AnnotationBean getAnnotation() {
		return annotation;
	}

	public void setAnnotation(AnnotationBean annotation) {
		this.annotation = annotation;
		// Removes the previous widgets, so calling this again rebuilds the row instead of
		// appending a second set.
		clear();
		Image icon = new Image(GWT.getModuleBaseURL() + "../icons/annotations.png");
		add(icon);
		setCellWidth(icon, "24px");
		VerticalPanel text = new VerticalPanel();
		text.add(new DisabledSelectionText(annotation.getTitle(), true));
		String body = annotation.getText();
		// ASSOCIATION prefixes "Related object: " and BINARY "Document: "; TEXT and a null kind
		// show the text as is.
		if (annotation.getAnnotationType() == AnnotationBean.AnnotationType.ASSOCIATION)
			body = "Related object: " + body;
		else if (annotation.getAnnotationType() == AnnotationBean.AnnotationType.BINARY)
			body = "Document: " + body;
		DisabledSelectionText bodyText = new DisabledSelectionText(body, true);
		bodyText.addStyleName("annotation-text");
		text.add(bodyText);
		add(text);
		setCellWidth(text, "376px");
		add(new DisabledSelectionText(annotation.getUser(), true));
		add(new DisabledSelectionText(annotation.getDate(), true));
		// Widgets 2 and 3 are the user and the date, by the order of the adds above. Each gets a
		// fifth of contentWidthInt, e.g. 600 gives 120px.
		setCellWidth(getWidget(2), AnnotationsPortletG.contentWidthInt / 5 + "px");
		setCellWidth(getWidget(3), AnnotationsPortletG.contentWidthInt / 5 + "px");
	}

	public void setSelected(boolean selected) {
		if (selected)
			addStyleName("annotation-selected");
		else
			removeStyleName("annotation-selected");
	}
}
