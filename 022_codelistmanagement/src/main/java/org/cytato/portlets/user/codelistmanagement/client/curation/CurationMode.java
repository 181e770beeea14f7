/*
 * Modes held by CurationStatus: NORMAL by default, ERROR_EDIT with a column under edit.
 */
package org.cytato.portlets.user.codelistmanagement.client.curation;

import java.io.Serializable;

/**
 * The Enum CurationMode.
 *
 */
public enum CurationMode implements Serializable {
	NORMAL,
	ERROR_EDIT
}
