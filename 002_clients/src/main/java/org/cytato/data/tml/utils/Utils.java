/*
 * Wraps patterns and DOM elements in the tree-manager stub holders, and unwraps holders back into
 * elements or, through Bindings, into Trees. toTree expects the holder's element to be the XML of
 * a tree.
 */
package org.cytato.data.tml.utils;

import org.cytato.data.tm.stubs.AnyHolder;
import org.cytato.data.tm.stubs.PatternHolder;
import org.cytato.data.trees.data.Tree;
import org.cytato.data.trees.io.Bindings;
import org.cytato.data.trees.patterns.Pattern;
import org.w3c.dom.Element;

/** Conversions between trees, their XML and the holders of the tree-manager stubs. */
public class Utils {

	public static PatternHolder toHolder(Pattern pattern) {
		return new PatternHolder(pattern);
	}

	public static AnyHolder toHolder(Element element) {
		return new AnyHolder(element);
	}

	public static Element toElement(AnyHolder holder) {
		return holder.getElement();
	}

	public static Tree toTree(AnyHolder holder) {
		return Bindings.fromElement(holder.getElement());
	}
}
