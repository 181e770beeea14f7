/* Stand-in for the maker's databook invite: who invited which e-mail address, when, and its status. */
package org.cytato.portal.databook.shared;

import java.util.Date;

import com.google.gwt.user.client.rpc.IsSerializable;

public class Invite implements IsSerializable {

	private String senderUserId;
	private String invitedEmail;
	private Date time;
	private InviteStatus status;

	public Invite() {
	}

	public Invite(String senderUserId, String invitedEmail, Date time, InviteStatus status) {
		this.senderUserId = senderUserId;
		this.invitedEmail = invitedEmail;
		this.time = time;
		this.status = status;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public String getInvitedEmail() {
		return invitedEmail;
	}

	public Date getTime() {
		return time;
	}

	public InviteStatus getStatus() {
		return status;
	}
}
