/*
 * Shows one candidate user in the pick dialog, built from a UiBinder template whose root is a
 * FocusPanel, and tells the dialog which row the pointer is over by its display index.
 */
package org.cytato.portlets.user.pickuser.client.uibinder;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.SpanElement;
import com.google.gwt.event.dom.client.MouseOverEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FocusPanel;
import com.google.gwt.user.client.ui.Image;

import org.cytato.portlets.user.pickuser.client.dialog.PickUsersDialog;
import org.cytato.portlets.user.pickuser.shared.PickingUser;

/**
 * A row of the pick dialog: the user's picture and full name; hovering it selects it.
 */
public class SingleUserTemplate extends Composite {

	interface Binder extends UiBinder<FocusPanel, SingleUserTemplate> {
	}

	private static final Binder BINDER = GWT.create(Binder.class);

	@UiField
	Image avatar;
	@UiField
	SpanElement name;

	private final PickUsersDialog dialog;
	private final PickingUser user;
	private final int displayIndex;

	public SingleUserTemplate(PickUsersDialog dialog, PickingUser user, int displayIndex) {
		this.dialog = dialog;
		this.user = user;
		this.displayIndex = displayIndex;
		// Must come before the lines below, because the bound fields avatar and name are only set
		// by createAndBindUi.
		initWidget(BINDER.createAndBindUi(this));
		// Without a thumbnail the image keeps whatever the template gives it.
		if (user.getThumbnailURL() != null)
			avatar.setUrl(user.getThumbnailURL());
		name.setInnerText(user.getFullName());
	}

	@UiHandler("row")
	void onMouseOver(MouseOverEvent event) {
		// Passes the position given at construction, so that index must match this row's place in
		// the dialog's list.
		dialog.select(displayIndex);
	}

	public String getFullName() {
		return user.getFullName();
	}

	public PickingUser getUser() {
		return user;
	}
}
