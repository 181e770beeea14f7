package org.cytato.data.tml.clients;

import org.cytato.data.tm.stubs.SourceBinding;

/** Receives the bindings of an asynchronous bind, one by one, then the end or the failure. */
public interface BinderConsumer {

	void onBinding(SourceBinding binding);

	void onCompletion();

	void onFailure(Exception cause);
}
