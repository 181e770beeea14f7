/*
 * Asynchronous client form of the invites RPC, paired with the synchronous service interface.
 */
package org.cytato.portlets.admin.invitessent.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;

import org.cytato.portal.databook.shared.Invite;
import org.cytato.portal.databook.shared.InviteStatus;

public interface InvitesServiceAsync {

	/**
	 * Returns immediately; the invite list or a failure arrives later through the callback.
	 */
	void getInvites(InviteStatus[] statuses, AsyncCallback<ArrayList<Invite>> result);
}
