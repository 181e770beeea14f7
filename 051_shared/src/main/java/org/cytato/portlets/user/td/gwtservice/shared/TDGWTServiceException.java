/*
 * Checked exception for a service failure, optionally carrying a message; callers must catch or
 * declare it.
 */
package org.cytato.portlets.user.td.gwtservice.shared;

public class TDGWTServiceException extends Exception {
    /**
     * A fixed serial version keeps serialized instances compatible between builds.
     */
    private static final long serialVersionUID = -9066034060104406559L;

    public TDGWTServiceException() {
        super();
    }

    public TDGWTServiceException(String message) {
        super(message);
    }

}
