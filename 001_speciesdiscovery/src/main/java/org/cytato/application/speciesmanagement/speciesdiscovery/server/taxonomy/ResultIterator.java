/*
 * An Iterator with an extra close method that ends use of the results.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.server.taxonomy;

import java.util.Iterator;

public interface ResultIterator<E> extends Iterator<E>
{
	void close();
}
