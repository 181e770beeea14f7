/* Stand-in for the maker's tree reader proxy: reads the trees of one source of the in-process tree store. */
package org.cytato.data.tml.proxies;

import java.util.Iterator;

import org.cytato.data.streams.Stream;
import org.cytato.data.trees.data.Tree;
import org.cytato.data.trees.patterns.Pattern;

import stubs.trees.TreeStore;

public class TReader {

	private final String sourceId;

	TReader(String sourceId) {
		this.sourceId = sourceId;
	}

	/** The trees of the source that match, in stored order. */
	public Stream<Tree> get(final Pattern pattern) throws Exception {
		final Iterator<Tree> trees = TreeStore.trees(sourceId, pattern).iterator();
		return new Stream<Tree>() {
			public boolean hasNext() {
				return trees.hasNext();
			}

			public Tree next() {
				return trees.next();
			}
		};
	}
}
