/*
 * Declares a generic key-value cache whose insert reports its outcome as a boolean.
 */
package org.cytato.portlets.user.topics.server.cache;

public interface CacheInterface<K, V> {

	V get(K key);
	boolean insert(K key, V value);
}
