/*
 * Enumerates the progress states; implementing Serializable lets these values travel inside
 * serialized objects.
 */
package org.cytato.portlets.user.td.gwtservice.shared;

import java.io.Serializable;

public enum State implements Serializable {

	WAITING, INITIALIZING, IN_PROGRESS, SUCCEDED, FAILED, ABORTED;

}
