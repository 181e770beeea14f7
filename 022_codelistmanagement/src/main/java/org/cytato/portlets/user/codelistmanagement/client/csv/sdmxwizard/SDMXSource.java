/*
 * Where the SDMX XML comes from: a local file, a URL or the workspace.
 */
package org.cytato.portlets.user.codelistmanagement.client.csv.sdmxwizard;

import java.io.Serializable;

public enum SDMXSource implements Serializable {
	LOCAL,
	URL,
	WORKSPACE;
}
