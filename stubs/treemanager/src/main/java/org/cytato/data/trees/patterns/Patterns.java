/* Stand-in for the maker's tree patterns. */
package org.cytato.data.trees.patterns;

import org.cytato.data.trees.data.Node;

public class Patterns {

	/** Any tree, whole. */
	public static Pattern tree() {
		return new Pattern() {
			private static final long serialVersionUID = 1L;

			public boolean matches(Node node) {
				return true;
			}

			@Override
			public String toString() {
				return "tree()";
			}
		};
	}
}
