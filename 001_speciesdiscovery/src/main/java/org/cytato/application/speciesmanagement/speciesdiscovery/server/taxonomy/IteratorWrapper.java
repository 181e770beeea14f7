package org.cytato.application.speciesmanagement.speciesdiscovery.server.taxonomy;

import java.util.Iterator;

/**
 * A plain iterator seen as a ResultIterator; closing it drops the rest.
 */
public class IteratorWrapper<T> implements ResultIterator<T> {

	protected Iterator<T> source;

	public IteratorWrapper(Iterator<T> source) {
		this.source = source;
	}

	public boolean hasNext() {
		return source != null && source.hasNext();
	}

	public T next() {
		return source.next();
	}

	public void remove() {
		source.remove();
	}

	public void close() {
		source = null;
	}
}
