package org.cytato.portlets.user.codelistmanagement.client.ts.filter.model;

import java.io.Serializable;

/**
 * A group of key values, offered when grouping on a key family.
 */
public class KeyGroup implements Serializable {

	private static final long serialVersionUID = 1L;
}
