/* Stand-in for the maker's scope provider: the scope of the current thread. */
package org.cytato.common.scope.api;

import org.cytato.common.core.scope.CYTATOScope;

public class ScopeProvider {

	public static final ScopeProvider instance = new ScopeProvider();
	private final ThreadLocal<String> scope = new ThreadLocal<String>();

	public void set(String scope) {
		this.scope.set(scope);
	}

	public void set(CYTATOScope scope) {
		set(scope == null ? null : scope.toString());
	}

	public String get() {
		return scope.get();
	}

	public void reset() {
		scope.remove();
	}
}
