package org.cytato.data.tml.clients;

import java.util.List;

import org.apache.commons.discovery.DiscoveryException;
import org.cytato.data.tm.stubs.SourceBinding;
import org.cytato.data.tml.exceptions.InvalidRequestException;

/**
 * Binding operations on binder endpoints. bind returns all bindings at once, while bindAsync hands
 * them to a BinderConsumer.
 */
public interface TBinderClient {

	/**
	 * Binds to sources according to the given parameters and returns the resulting bindings.
	 */
	List<SourceBinding> bind(BindingParameters params) throws IllegalArgumentException, DiscoveryException, InvalidRequestException,
			Exception;

	/**
	 * Performs the same operation as {@link #bind(BindingParameters)} but asynchronously, delivering results to the given consumer.
	 */
	void bindAsync(BindingParameters params, BinderConsumer results) throws IllegalArgumentException, DiscoveryException, Exception;

}
