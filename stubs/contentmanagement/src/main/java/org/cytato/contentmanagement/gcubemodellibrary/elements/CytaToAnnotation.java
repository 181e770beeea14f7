/* Stand-in for the maker's document model: an annotation of a document, which may follow a previous one. */
package org.cytato.contentmanagement.gcubemodellibrary.elements;

public class CytaToAnnotation extends CytaToElement {

	private static final long serialVersionUID = 1L;

	String previousID;
	CytaToAnnotation previous;

	public String previousID() {
		return previous != null ? previous.id() : previousID;
	}

	public void setPrevious(CytaToAnnotation previous) {
		this.previous = previous;
		previousID = previous == null ? null : previous.id();
	}
}
