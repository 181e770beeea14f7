package org.cytato.portlets.user.pickuser.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

/**
 * The client side stub for the RPC service.
 */
@RemoteServiceRelativePath("greet")
public interface GreetingService extends RemoteService {
	/**
	 * Must stay in step with GreetingServiceAsync.greetServer, which GWT pairs with this method by
	 * name.
	 */
	String greetServer(String name) throws IllegalArgumentException;
}
