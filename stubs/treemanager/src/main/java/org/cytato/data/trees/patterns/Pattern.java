/* Stand-in for the maker's tree pattern: which trees (and nodes of them) a read matches. */
package org.cytato.data.trees.patterns;

import java.io.Serializable;

import org.cytato.data.trees.data.Node;

public interface Pattern extends Serializable {

	boolean matches(Node node);
}
