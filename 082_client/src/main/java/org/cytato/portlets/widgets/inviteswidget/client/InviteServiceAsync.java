/*
 * Callback-based mirror of InviteService for browser code, where RPC calls cannot block.
 */
package org.cytato.portlets.widgets.inviteswidget.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portal.databook.shared.InviteOperationResult;

/**
 * The async counterpart of <code>InviteService</code>.
 */
public interface InviteServiceAsync {
	/**
	 * Returns at once; the result or failure later reaches callback.
	 */
	void sendInvite(String receiverEmail, String groupName, String userMessage, AsyncCallback<InviteOperationResult> callback);
}
