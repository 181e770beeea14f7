/* Stand-in for the maker's stream of results. */
package org.cytato.data.streams;

public interface Stream<T> {

	boolean hasNext();

	T next();
}
