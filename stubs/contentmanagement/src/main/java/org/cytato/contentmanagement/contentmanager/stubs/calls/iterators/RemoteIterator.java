/* Stand-in for the maker's iterator over the results of a remote content-manager call. */
package org.cytato.contentmanagement.contentmanager.stubs.calls.iterators;

public interface RemoteIterator<T> {

	boolean hasNext();

	T next();
}
