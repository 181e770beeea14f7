/* Stand-in for the maker's document model: the inner elements of one kind of a document, in stored order. */
package org.cytato.contentmanagement.gcubemodellibrary.elements;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InnerElements<T extends CytaToElement> implements Iterable<T>, Serializable {

	private static final long serialVersionUID = 1L;

	final List<T> elements = new ArrayList<T>();

	public void add(T element) {
		elements.add(element);
	}

	public void remove(T element) {
		for (Iterator<T> i = elements.iterator(); i.hasNext();) {
			T e = i.next();
			if (e == element || e.id() != null && e.id().equals(element.id()))
				i.remove();
		}
	}

	public int size() {
		return elements.size();
	}

	public Iterator<T> iterator() {
		return elements.iterator();
	}

	/** Stand-in support: drops every element (a projection that leaves them out). */
	public void clear() {
		elements.clear();
	}
}
