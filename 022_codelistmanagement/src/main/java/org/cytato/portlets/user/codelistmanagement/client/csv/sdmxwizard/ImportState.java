/*
 * Import phases: upload running or ended, then creation running or ended.
 */
package org.cytato.portlets.user.codelistmanagement.client.csv.sdmxwizard;

import java.io.Serializable;

public enum ImportState implements Serializable
{
	UNDERUPLOAD,
	UPLOADTERMINATED,
	UNDERCREATION,
	CREATIONTERMINATED;
}
