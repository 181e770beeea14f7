/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets;

import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.SimplePanel;
import com.gwtext.client.core.Position;

/** A container with a title bar, top and bottom toolbars, a body and a row of buttons. */
public class Panel extends Container {
	protected final FlowPanel head = new FlowPanel();
	private final HTML titleHtml = new HTML();
	private final SimplePanel top = new SimplePanel(), bottom = new SimplePanel();
	private final FlowPanel buttons = new FlowPanel();
	private HTML html;
	private String title, iconCls;
	private Toolbar topToolbar, bottomToolbar;

	public Panel() {
		this(null);
	}

	public Panel(String title) {
		super(new FlowPanel(), new FlowPanel());
		FlowPanel root = (FlowPanel) getWidget();
		root.add(head);
		root.add(top);
		root.add(body);
		root.add(bottom);
		root.add(buttons);
		head.add(titleHtml);
		head.setStyleName("x-panel-header");
		body.setStyleName("x-panel-body");
		buttons.setStyleName("x-panel-btns");
		addStyleName("x-panel");
		head.setVisible(false);
		buttons.setVisible(false);
		if (title != null) setTitle(title);
	}

	public Panel(String title, String html) {
		this(title);
		setHtml(html);
	}

	public void setTitle(String title) {
		this.title = title;
		titleHtml.setText(title == null ? "" : title);
		head.setVisible(title != null || head.getWidgetCount() > 1);
	}

	public void setTitle(String title, String iconCls) {
		setIconCls(iconCls);
		setTitle(title);
	}

	public String getTitle() {
		return title;
	}

	public void setIconCls(String iconCls) {
		if (this.iconCls != null) titleHtml.removeStyleName(this.iconCls);
		this.iconCls = iconCls;
		if (iconCls != null) titleHtml.addStyleName(iconCls);
	}

	public String getIconCls() {
		return iconCls;
	}

	/** Content of the body, in front of the children. */
	public void setHtml(String content) {
		if (html == null) body.insert(html = new HTML(), 0);
		html.setHTML(content == null ? "" : content);
	}

	/** Fetches the URL and shows what it returns in the body. */
	public void load(String url) {
		try {
			new RequestBuilder(RequestBuilder.GET, url).sendRequest(null, new RequestCallback() {
				public void onResponseReceived(Request request, Response response) {
					setHtml(response.getStatusCode() == 200 ? response.getText() : "Error " + response.getStatusCode());
				}

				public void onError(Request request, Throwable e) {
					setHtml("Error: " + e.getMessage());
				}
			});
		} catch (RequestException e) {
			setHtml("Error: " + e.getMessage());
		}
	}

	public void setAutoLoad(String url) {
		load(url);
	}

	public void setBorder(boolean border) {
		getElement().getStyle().setProperty("border", border ? "1px solid #99bbe8" : "none");
	}

	public void setFrame(boolean frame) {
		if (frame) getElement().getStyle().setProperty("borderRadius", "4px");
	}

	public void setHeader(boolean header) {
		head.setVisible(header);
	}

	public void setPaddings(int padding) {
		body.getElement().getStyle().setProperty("padding", padding + "px");
	}

	public void setPaddings(int top, int left, int right, int bottom) {
		body.getElement().getStyle().setProperty("padding", top + "px " + right + "px " + bottom + "px " + left + "px");
	}

	public void setMargins(int top, int left, int right, int bottom) {
		getElement().getStyle().setProperty("margin", top + "px " + right + "px " + bottom + "px " + left + "px");
	}

	public void setBodyStyle(String style) {
		String old = body.getElement().getAttribute("style");
		body.getElement().setAttribute("style", (old == null ? "" : old + ";") + style);
	}

	public void setBodyBorder(boolean border) {
		body.getElement().getStyle().setProperty("border", border ? "1px solid #99bbe8" : "none");
	}

	public void setAutoScroll(boolean auto) {
		body.getElement().getStyle().setProperty("overflow", auto ? "auto" : "");
		// the body scrolls within the panel's height
		if (auto) {
			getWidget().addStyleName("x-fill");
			body.addStyleName("x-fill-item");
		}
	}

	/**
	 * Does nothing in this stub; in GWT-Ext a collapsible panel gets a header tool that collapses
	 * and expands its body.
	 */
	public void setCollapsible(boolean collapsible) {
	}

	/**
	 * Does nothing in this stub, so no close button is drawn; in Ext a closable panel shown as a
	 * tab gets a close icon.
	 */
	public void setClosable(boolean closable) {
	}

	public void setTopToolbar(Toolbar toolbar) {
		topToolbar = toolbar;
		top.setWidget(toolbar);
	}

	public void setTopToolbar(Button[] items) {
		Toolbar t = new Toolbar();
		for (Button b : items)
			t.addButton(b);
		setTopToolbar(t);
	}

	public Toolbar getTopToolbar() {
		return topToolbar;
	}

	public void setBottomToolbar(Toolbar toolbar) {
		bottomToolbar = toolbar;
		bottom.setWidget(toolbar);
	}

	public Toolbar getBottomToolbar() {
		return bottomToolbar;
	}

	public void addButton(Button button) {
		buttons.add(button);
		buttons.setVisible(true);
		button.getElement().getStyle().setProperty("margin", "2px");
	}

	public void setButtons(Button[] bs) {
		for (Button b : bs)
			addButton(b);
	}

	public Button[] getButtons() {
		Button[] bs = new Button[buttons.getWidgetCount()];
		for (int i = 0; i < bs.length; i++)
			bs[i] = (Button) buttons.getWidget(i);
		return bs;
	}

	public void setButtonAlign(Position align) {
		buttons.getElement().getStyle().setProperty("textAlign", align.getPosition());
	}
}
