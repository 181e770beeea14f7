/*
 * Edits a new thread in place of the thread list, with one tab for a text annotation and one for
 * an annotation relating to a basket object. show() clears the fields, puts the editor into the
 * portlet and turns on the region selector. OK checks the fields of the visible tab and builds an
 * annotation with the portlet's current fragment, then asks the server to create the thread. On
 * success the portlet gets the new thread and a change notice, then the editor closes. Cancel
 * closes with no call. Closing turns the selector off, shows all fragments again and returns to
 * the thread browser.
 */
package org.cytato.portlets.user.annotationsportlet.client;

import org.cytato.portlets.user.annotationsportlet.client.annotations.AnnotationBean;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DecoratedTabPanel;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * The editor of a new thread, shown in place of the thread list: its first annotation is a text or relates to an
 * object of the user's baskets; on an image the user may drag a rectangle that the thread is about.
 */
public class ThreadEditor extends VerticalPanel {

	private final AnnotationsPortletG portlet;
	private final DecoratedTabPanel tabs = new DecoratedTabPanel();
	private final TextBox textTitle = new TextBox(), relateTitle = new TextBox();
	private final TextArea text = new TextArea();
	/**
	 * Filled by other code through getListBoxWithBasketObjects(); each item's text is the object
	 * name and its value the object id, both used by createThread().
	 */
	private final ListBox basketObjects = new ListBox();

	public ThreadEditor(AnnotationsPortletG portlet) {
		this.portlet = portlet;
		setWidth(AnnotationsPortletG.contentWidth);
		add(new HTML("<b>New thread</b> (on an image, drag over it to select the region the thread is about)"));
		Grid textGrid = new Grid(2, 2);
		textGrid.setText(0, 0, "Title");
		textTitle.setVisibleLength(50);
		textGrid.setWidget(0, 1, textTitle);
		textGrid.setText(1, 0, "Text");
		text.setWidth("400px");
		text.setVisibleLines(5);
		textGrid.setWidget(1, 1, text);
		tabs.add(textGrid, "Text");
		Grid relateGrid = new Grid(2, 2);
		relateGrid.setText(0, 0, "Title");
		relateTitle.setVisibleLength(50);
		relateGrid.setWidget(0, 1, relateTitle);
		relateGrid.setText(1, 0, "Object");
		relateGrid.setWidget(1, 1, basketObjects);
		tabs.add(relateGrid, "Relate");
		add(tabs);
		HorizontalPanel buttons = new HorizontalPanel();
		Button ok = new Button("OK");
		ok.setStyleName("my-Button");
		ok.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				createThread();
			}
		});
		Button cancel = new Button("Cancel");
		cancel.setStyleName("my-Button");
		cancel.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				close();
			}
		});
		buttons.add(ok);
		buttons.add(cancel);
		add(buttons);
	}

	protected ListBox getListBoxWithBasketObjects() {
		return basketObjects;
	}

	public void show() {
		textTitle.setText("");
		text.setText("");
		relateTitle.setText("");
		// Always reopens on the Text tab, whichever tab was used last.
		tabs.selectTab(0);
		portlet.setCreateThreadEditor(this);
		portlet.enableSelector();
	}

	private void close() {
		portlet.disableSelector();
		portlet.showAllFragments();
		portlet.setThreadBrowser();
	}

	private void createThread() {
		AnnotationBean bean = new AnnotationBean();
		// The visible tab decides the kind: tab 0 is a text annotation, any other tab an
		// association.
		if (tabs.getTabBar().getSelectedTab() == 0) {
			// Only whitespace counts as empty, e.g. "  " is refused; the stored title and text
			// keep their spaces.
			if (textTitle.getText().trim().length() == 0 || text.getText().trim().length() == 0) {
				Window.alert("Title and text of the annotation must be set.");
				return;
			}
			bean.setTitle(textTitle.getText());
			bean.setText(text.getText());
			bean.setAnnotationType(AnnotationBean.AnnotationType.TEXT);
		} else {
			// getSelectedIndex() is -1 when the list is empty or has no selection.
			if (relateTitle.getText().trim().length() == 0 || basketObjects.getSelectedIndex() < 0) {
				Window.alert("Title and object of the annotation must be set.");
				return;
			}
			bean.setTitle(relateTitle.getText());
			bean.setText(basketObjects.getItemText(basketObjects.getSelectedIndex()));
			bean.setAssociationID(basketObjects.getValue(basketObjects.getSelectedIndex()));
			bean.setAnnotationType(AnnotationBean.AnnotationType.ASSOCIATION);
		}
		// Records the region the user dragged, as the portlet currently holds it.
		bean.setFragment(portlet.getFragment());
		AnnotationsPortletG.annotationFrontEndService.createThread(bean, new AsyncCallback<AnnotationBean>() {
			public void onFailure(Throwable caught) {
				// On failure the editor stays open, so the user's input is kept for another try.
				Window.alert("Did not manage to create the thread: " + caught.getMessage());
			}

			public void onSuccess(AnnotationBean result) {
				// Adds the thread and reports the change before close() switches back to the
				// thread browser.
				portlet.addThread(result);
				portlet.changePerformed();
				close();
			}
		});
	}
}
