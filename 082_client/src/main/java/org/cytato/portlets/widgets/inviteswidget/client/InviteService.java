/*
 * Synchronous GWT RPC contract for sending an invite, served at the servlet path "greet" relative
 * to the module base URL.
 */
package org.cytato.portlets.widgets.inviteswidget.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import org.cytato.portal.databook.shared.InviteOperationResult;

/**
 * The client-side stub for the RPC service.
 */
@RemoteServiceRelativePath("greet")
public interface InviteService extends RemoteService {
	/**
	 * Must match InviteServiceAsync.sendInvite in name and parameter order.
	 */
	InviteOperationResult sendInvite(String receiverEmail, String groupName, String userMessage) throws IllegalArgumentException;
}
