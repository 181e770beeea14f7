/* Stand-in for the maker's client framework: makes calls on the port type of the service instance it is bound to. */
package org.cytato.common.clients;

public interface Client<P> {

	<T> T make(Call<P, T> call) throws Exception;
}
