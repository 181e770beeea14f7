/* Stand-in for the maker's databook invite status. */
package org.cytato.portal.databook.shared;

public enum InviteStatus {
	PENDING, ACCEPTED, REJECTED, RETRACTED
}
