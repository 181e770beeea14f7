/* Stand-in for the maker's document model: a thread of annotations, its root first. */
package org.cytato.contentmanagement.gcubemodellibrary.elements;

import java.util.List;

public class AnnotationThread {

	private final List<CytaToAnnotation> annotations;

	AnnotationThread(List<CytaToAnnotation> annotations) {
		this.annotations = annotations;
	}

	public CytaToAnnotation annotation() {
		return annotations.get(0);
	}

	public List<CytaToAnnotation> annotations() {
		return annotations;
	}
}
