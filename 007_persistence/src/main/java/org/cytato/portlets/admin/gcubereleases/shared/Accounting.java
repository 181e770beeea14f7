package org.cytato.portlets.admin.gcubereleases.shared;

import java.io.Serializable;

/**
 * The accounting package of a release, as AccountingObject hands it out.
 */
public class Accounting implements Serializable {

	private static final long serialVersionUID = 1L;
}
