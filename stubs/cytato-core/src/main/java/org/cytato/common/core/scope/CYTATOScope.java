/* Stand-in for the maker's scope type: a scope is a path such as /infrastructure/vo/vre. */
package org.cytato.common.core.scope;

public class CYTATOScope {

	/** Thrown for a scope expression that is not a path; unchecked, as callers do not catch it. */
	public static class MalformedScopeExpressionException extends IllegalArgumentException {
		private static final long serialVersionUID = 1L;

		public MalformedScopeExpressionException(String msg) {
			super(msg);
		}
	}

	private final String expression;

	protected CYTATOScope(String expression) {
		this.expression = expression;
	}

	public static CYTATOScope getScope(String expression) {
		if (expression == null || !expression.startsWith("/") || expression.length() < 2)
			throw new MalformedScopeExpressionException("malformed scope: " + expression);
		return new CYTATOScope(expression.endsWith("/") ? expression.substring(0, expression.length() - 1) : expression);
	}

	/** The scope itself (callers written for a session whose scope is a String pass the scope object through). */
	public static CYTATOScope getScope(CYTATOScope scope) {
		return scope;
	}

	public String getName() {
		return expression.substring(expression.lastIndexOf('/') + 1);
	}

	public CYTATOScope getEnclosingScope() {
		int i = expression.lastIndexOf('/');
		return i > 0 ? new CYTATOScope(expression.substring(0, i)) : null;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CYTATOScope && ((CYTATOScope) o).expression.equals(expression);
	}

	@Override
	public int hashCode() {
		return expression.hashCode();
	}

	@Override
	public String toString() {
		return expression;
	}
}
