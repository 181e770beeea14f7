package org.cytato.portlets.admin.invitessent.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.ArrayList;

import org.cytato.portal.databook.shared.Invite;
import org.cytato.portal.databook.shared.InviteStatus;

/**
 * The client side stub for the RPC service.
 *
 */
@RemoteServiceRelativePath("invites")
public interface InvitesService extends RemoteService {

	/**
	 * 
	 * @param statuses the invite statuses to look for
	 * @return the invites
	 */
	public ArrayList<Invite> getInvites(InviteStatus[] statuses);
}
