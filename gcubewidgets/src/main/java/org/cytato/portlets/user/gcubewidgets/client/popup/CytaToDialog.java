package org.cytato.portlets.user.gcubewidgets.client.popup;

import com.google.gwt.user.client.ui.DialogBox;

/** The portal's dialog: a modal, draggable dialog box with a caption, styled as the portal's popups. */
public class CytaToDialog extends DialogBox {

	public CytaToDialog() {
		super(false, true);
		setStyleName("cytato-dialog", true);
		setAnimationEnabled(true);
	}
}
