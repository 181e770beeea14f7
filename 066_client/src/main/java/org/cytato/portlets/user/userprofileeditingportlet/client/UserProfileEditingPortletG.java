package org.cytato.portlets.user.userprofileeditingportlet.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

import org.cytato.portlets.user.userprofileeditingportlet.shared.Status;

/** Shows the personal information and the XSLT choices of the user, with a loading mark while calls run. */
public class UserProfileEditingPortletG implements EntryPoint {

	public static final UserProfileServiceAsync userProfileService = GWT.create(UserProfileService.class);
	private static final HTML loading = new HTML("<i>Loading...</i>");
	private static int running;

	/** Counts the calls under way; the mark shows while there is one. */
	public static void changeLoadingStatus(Status status) {
		running = Math.max(0, running + (status == Status.START_STATUS ? 1 : -1));
		loading.setVisible(running > 0);
	}

	public void onModuleLoad() {
		VerticalPanel page = new VerticalPanel();
		page.add(loading);
		page.add(new UsersPersonalInformationPanel());
		page.add(new XsltsPanel());
		RootPanel.get("userProfileEditing").add(page);
	}
}
