package org.cytato.portlets.user.gcubewidgets.client;

import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * The frame of a portlet: a header with its caption and a link to its help page, then the widgets added to it,
 * one under the other.
 */
public class CytaToPanel extends VerticalPanel {

	private final Label caption = new Label();

	public CytaToPanel(String caption, String helpURL) {
		setStyleName("cytato-panel");
		HorizontalPanel header = new HorizontalPanel();
		header.setStyleName("cytato-panel-header");
		header.setWidth("100%");
		this.caption.setStyleName("cytato-panel-caption");
		header.add(this.caption);
		Anchor help = new Anchor("Help", helpURL, "_blank");
		header.add(help);
		header.setCellHorizontalAlignment(help, HorizontalPanel.ALIGN_RIGHT);
		add(header);
		setCaption(caption);
	}

	public void setCaption(String caption) {
		this.caption.setText(caption);
	}
}
