/*
 * Shared name of the id field used with code lists.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.rd;

public class CodeListConstants {

	public static final String ID_FIELD_NAME = "id";

}
