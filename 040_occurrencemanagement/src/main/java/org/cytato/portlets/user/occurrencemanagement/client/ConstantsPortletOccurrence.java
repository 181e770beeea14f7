package org.cytato.portlets.user.occurrencemanagement.client;

public class ConstantsPortletOccurrence {

	/** The div of the host page that the application fills. */
	public static final String DIV = "OccurrenceManagementDiv";

	/** The tdw data source factory that reads the occurrence tables. */
	public static final String TDW_FACTORY_ID = "OccurrenceManagementDataSourceFactory";

	/** The cards of the header menu. */
	public enum HeaderOccurrenceMenuItem {
		Data, Operators, Computations
	}
}
