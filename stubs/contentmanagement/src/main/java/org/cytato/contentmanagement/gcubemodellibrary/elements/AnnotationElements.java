/* Stand-in for the maker's document model: the annotations of a document, grouped in threads by their previous one. */
package org.cytato.contentmanagement.gcubemodellibrary.elements;

import java.util.ArrayList;
import java.util.List;

public class AnnotationElements extends InnerElements<CytaToAnnotation> {

	private static final long serialVersionUID = 1L;

	/** One thread per annotation without a previous one, holding it and the chain that follows it. */
	public List<AnnotationThread> threads() {
		List<AnnotationThread> threads = new ArrayList<AnnotationThread>();
		for (CytaToAnnotation root : elements)
			if (root.previousID() == null) {
				List<CytaToAnnotation> chain = new ArrayList<CytaToAnnotation>();
				for (CytaToAnnotation a = root; a != null;) {
					chain.add(a);
					CytaToAnnotation next = null;
					for (CytaToAnnotation x : elements)
						if (a.id() != null && a.id().equals(x.previousID()) && !chain.contains(x))
							next = x;
					a = next;
				}
				threads.add(new AnnotationThread(chain));
			}
		return threads;
	}
}
