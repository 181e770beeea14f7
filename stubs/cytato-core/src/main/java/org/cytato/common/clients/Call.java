/* Stand-in for the maker's client framework: one call made on a service's port type. */
package org.cytato.common.clients;

public interface Call<P, T> {

	T call(P portType) throws Exception;
}
