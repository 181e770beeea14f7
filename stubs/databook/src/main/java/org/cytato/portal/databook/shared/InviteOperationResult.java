/* Stand-in for the maker's databook result of sending an invite (082's InviteService.sendInvite returns it). */
package org.cytato.portal.databook.shared;

public enum InviteOperationResult {
	SUCCESS, ALREADY_INVITED, FAILED
}
