/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets;

/** What a message box shows: title, message, buttons, prompt or progress, and whom to call back. */
public class MessageBoxConfig extends com.gwtext.client.core.BaseConfig {
	String title, msg, iconCls, progressText;
	int width;
	MessageBox.Button buttons;
	Object callback;
	boolean closable = true, prompt, multiline, progress, modal = true;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setButtons(MessageBox.Button buttons) {
		this.buttons = buttons;
	}

	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
	}

	public void setClosable(boolean closable) {
		this.closable = closable;
	}

	public void setModal(boolean modal) {
		this.modal = modal;
	}

	public void setPrompt(boolean prompt) {
		this.prompt = prompt;
	}

	public void setMultiline(boolean multiline) {
		this.multiline = multiline;
	}

	public void setProgress(boolean progress) {
		this.progress = progress;
	}

	public void setProgressText(String progressText) {
		this.progressText = progressText;
	}

	public void setCallback(MessageBox.PromptCallback callback) {
		this.callback = callback;
	}

	public void setCallback(MessageBox.ConfirmCallback callback) {
		this.callback = callback;
	}
}
