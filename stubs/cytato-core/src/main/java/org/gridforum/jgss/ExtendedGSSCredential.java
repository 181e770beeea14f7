/* Stand-in for the Globus GSS credential type (not served): the portal runs without security, so none is ever made. */
package org.gridforum.jgss;

public interface ExtendedGSSCredential {
}
