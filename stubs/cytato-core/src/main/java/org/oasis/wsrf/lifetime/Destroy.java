/* Stand-in for the WS-ResourceLifetime destroy request (Globus WSRF, not served): carries nothing. */
package org.oasis.wsrf.lifetime;

public class Destroy {
}
