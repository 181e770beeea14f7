/*
 * Callback form of the greeting RPC: the String reply arrives through AsyncCallback, not a return.
 */
package org.cytato.portlets.user.pickuser.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * The async counterpart of <code>GreetingService</code>.
 */
public interface GreetingServiceAsync {
	void greetServer(String input, AsyncCallback<String> callback);
}
