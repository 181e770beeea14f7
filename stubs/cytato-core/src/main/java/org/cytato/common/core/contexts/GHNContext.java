/* Stand-in for the maker's node context: hands out the implementation of a type (a new one, made by its no-argument constructor). */
package org.cytato.common.core.contexts;

public class GHNContext {

	public static <T> T getImplementation(Class<T> type) {
		try {
			return type.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("no implementation of " + type, e);
		}
	}
}
