/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets;

import java.util.ArrayList;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.PopupPanel;
import com.gwtext.client.widgets.event.ComponentListener;
import com.gwtext.client.widgets.event.PanelListener;

/** A panel shown in a popup (modal when asked), with a close button in its title bar. */
public class Window extends Panel {
	/** What close() does: hide the window for later, or drop it. */
	public static class CloseAction {
		private CloseAction() {
		}
	}

	public static final CloseAction HIDE = new CloseAction(), CLOSE = new CloseAction();
	private PopupPanel popup;
	private boolean modal;
	private CloseAction closeAction = CLOSE;
	private final Anchor closer = new Anchor("\u2715");

	public Window() {
		this(null);
	}

	public Window(String title) {
		this(title, true, true);
	}

	public Window(String title, boolean closable, boolean resizable) {
		super(title);
		addStyleName("x-window");
		closer.getElement().getStyle().setProperty("float", "right");
		closer.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				close();
			}
		});
		head.insert(closer, 0);
		setClosable(closable);
		setBorder(true);
		getElement().getStyle().setProperty("background", "#fff");
		// in the flow of its popup, which centres it by its size (GXT 2's stylesheet, on the same pages, makes x-window absolute)
		getElement().getStyle().setProperty("position", "relative");
		// the body keeps within the window's height and scrolls, the buttons below it
		setAutoScroll(true);
	}

	public Window(String title, int width, int height, boolean closable, boolean resizable) {
		this(title, closable, resizable);
		setWidth(width);
		setHeight(height);
	}

	public void setClosable(boolean closable) {
		closer.setVisible(closable);
		head.setVisible(closable || getTitle() != null);
	}

	public void setModal(boolean modal) {
		this.modal = modal;
	}

	public void setCloseAction(CloseAction action) {
		closeAction = action;
	}

	public void setResizable(boolean resizable) {
	}

	public void setMaximizable(boolean maximizable) {
	}

	public void setDraggable(boolean draggable) {
	}

	public void setPlain(boolean plain) {
	}

	public void setMinWidth(int width) {
		getElement().getStyle().setProperty("minWidth", width + "px");
	}

	public void setMinHeight(int height) {
		getElement().getStyle().setProperty("minHeight", height + "px");
	}

	public void show() {
		if (!beforeShow()) return;
		if (popup == null) {
			popup = new PopupPanel(false, modal);
			popup.setGlassEnabled(modal);
			popup.setWidget(this);
		}
		if (!popup.isShowing()) {
			popup.setVisible(false);
			popup.show();
		}
		shown();
		popup.center();
	}

	public void center() {
		if (popup != null) popup.center();
	}

	/**
	 * Hides or shows the window with its glass; a hidden window stays on the page, so a form in it goes on
	 * posting, and lets the page have its events. A window not on the page yet is shown.
	 */
	@Override
	public void setVisible(boolean visible) {
		if (visible && (popup == null || !popup.isShowing())) {
			show();
			return;
		}
		super.setVisible(visible);
		if (popup != null) {
			popup.setModal(visible && modal);
			popup.setVisible(visible);
		}
	}

	/** Asks the listeners, hides, tells them, and drops the window unless the close action is HIDE. */
	public void close() {
		for (Object l : new ArrayList<Object>(listeners))
			if (l instanceof PanelListener && !((PanelListener) l).doBeforeClose(this)) return;
		hide();
		if (popup != null) popup.hide();
		for (Object l : new ArrayList<Object>(listeners))
			if (l instanceof PanelListener) ((PanelListener) l).onClose(this);
		if (closeAction == CLOSE && popup != null) {
			popup.clear();
			popup = null;
		}
	}

	public boolean isVisible() {
		return popup != null && popup.isShowing() && !"hidden".equals(popup.getElement().getStyle().getVisibility());
	}
}
