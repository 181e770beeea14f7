/* Stand-in for the maker's empty request/response type of its services. */
package org.cytato.common.core.types;

public class VOID implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
}
