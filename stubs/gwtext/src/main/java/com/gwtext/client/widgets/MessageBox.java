/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.TextBoxBase;

/** One dialog box at a time: alerts, confirmations, prompts and progress. */
public class MessageBox {
	/** A set of buttons, named by the ids handed to the callback. */
	public static class Button {
		final String[] ids;

		private Button(String... ids) {
			this.ids = ids;
		}
	}

	public interface AlertCallback {
		void execute();
	}

	public interface ConfirmCallback {
		void execute(String btnID);
	}

	public interface PromptCallback {
		void execute(String btnID, String text);
	}

	public static final Button OK = new Button("ok"), CANCEL = new Button("cancel"), OKCANCEL = new Button("ok", "cancel"),
			YESNO = new Button("yes", "no"), YESNOCANCEL = new Button("yes", "no", "cancel");
	public static final String ERROR = "ext-mb-error", INFO = "ext-mb-info", QUESTION = "ext-mb-question", WARNING = "ext-mb-warning";
	private static DialogBox box;
	private static HTML text, progress;

	/**
	 * Ignores config.closable in this stub, so the box never gets a close button; in Ext a
	 * closable message box shows a close tool in its header.
	 */
	public static void show(final MessageBoxConfig config) {
		hide();
		box = new DialogBox(false, config.modal);
		box.setGlassEnabled(config.modal);
		// above the windows (GXT 2's stylesheet, on the same pages, gives x-window the z-index 9000)
		box.getElement().getStyle().setZIndex(20000);
		box.getElement().getStyle().setProperty("background", "#fff");
		box.getElement().getStyle().setProperty("border", "1px solid #99bbe8");
		box.setText(config.title == null ? "" : config.title);
		FlowPanel p = new FlowPanel();
		p.setStyleName("ext-mb");
		if (config.iconCls != null) p.addStyleName(config.iconCls);
		if (config.width > 0) p.setWidth(config.width + "px");
		p.add(text = new HTML(config.msg == null ? "" : config.msg));
		final TextBoxBase input = config.prompt ? config.multiline ? new TextArea() : new TextBox() : null;
		if (input != null) {
			input.setWidth("95%");
			p.add(input);
		}
		progress = new HTML(config.progressText == null ? "" : config.progressText);
		progress.setVisible(config.progress);
		p.add(progress);
		FlowPanel bar = new FlowPanel();
		bar.getElement().getStyle().setProperty("textAlign", "center");
		if (config.buttons != null)
			for (final String id : config.buttons.ids) {
				final DialogBox mine = box;
				bar.add(new com.google.gwt.user.client.ui.Button(label(id), new ClickHandler() {
					public void onClick(ClickEvent event) {
						mine.hide();
						if (box == mine) box = null;
						if (config.callback instanceof PromptCallback)
							((PromptCallback) config.callback).execute(id, input == null ? null : input.getText());
						else if (config.callback instanceof ConfirmCallback) ((ConfirmCallback) config.callback).execute(id);
						else if (config.callback instanceof AlertCallback) ((AlertCallback) config.callback).execute();
					}
				}));
			}
		p.add(bar);
		box.setWidget(p);
		box.center();
		if (input != null) input.setFocus(true);
	}

	private static String label(String id) {
		return "ok".equals(id) ? "OK" : id.substring(0, 1).toUpperCase() + id.substring(1);
	}

	private static MessageBoxConfig config(String title, String msg, Button buttons, Object cb) {
		MessageBoxConfig c = new MessageBoxConfig();
		c.setTitle(title);
		c.setMsg(msg);
		c.setButtons(buttons);
		c.callback = cb;
		return c;
	}

	public static void alert(String msg) {
		alert("", msg);
	}

	public static void alert(String title, String msg) {
		alert(title, msg, null);
	}

	public static void alert(String title, String msg, AlertCallback cb) {
		show(config(title, msg, OK, cb));
	}

	public static void confirm(String title, String msg, ConfirmCallback cb) {
		show(config(title, msg, YESNO, cb));
	}

	public static void prompt(String title, String msg, PromptCallback cb) {
		MessageBoxConfig c = config(title, msg, OKCANCEL, cb);
		c.setPrompt(true);
		show(c);
	}

	public static void progress(String title, String msg) {
		MessageBoxConfig c = config(title, msg, null, null);
		c.setProgress(true);
		show(c);
	}

	/**
	 * Shows only an empty progress area in this stub, with no bar until updateProgress is called;
	 * in Ext, wait shows a progress bar that moves on its own.
	 */
	public static void wait(String msg) {
		progress("", msg);
	}

	public static void updateText(String msg) {
		if (text != null) text.setHTML(msg == null ? "" : msg);
	}

	public static void updateProgress(int percent, String progressText) {
		if (progress == null) return;
		progress.setVisible(true);
		progress.setHTML("<div style=\"border:1px solid #99bbe8\"><div style=\"background:#99bbe8;width:" + percent + "%\">&nbsp;</div></div>" + (progressText == null ? "" : progressText));
	}

	public static void hide() {
		if (box != null) box.hide();
		box = null;
	}

	public static boolean isVisible() {
		return box != null && box.isShowing();
	}
}
