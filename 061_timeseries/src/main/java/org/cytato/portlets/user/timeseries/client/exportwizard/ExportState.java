/*
 * Stages of an export: being configured, running, and finished.
 */
package org.cytato.portlets.user.timeseries.client.exportwizard;

import java.io.Serializable;

public enum ExportState implements Serializable {

	UNDERCONFIGURATION, UNDERCREATION, CREATIONTERMINATED

}
