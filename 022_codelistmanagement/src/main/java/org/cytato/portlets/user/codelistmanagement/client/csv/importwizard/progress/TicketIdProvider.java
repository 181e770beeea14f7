/*
 * Supplies the import ticket id that each status poll sends.
 */
package org.cytato.portlets.user.codelistmanagement.client.csv.importwizard.progress;

public interface TicketIdProvider {
	public long getTicketId();
}
