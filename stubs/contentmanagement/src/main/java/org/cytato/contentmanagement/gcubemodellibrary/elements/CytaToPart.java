/* Stand-in for the maker's document model: a part of a document. */
package org.cytato.contentmanagement.gcubemodellibrary.elements;

public class CytaToPart extends CytaToElement {

	private static final long serialVersionUID = 1L;
}
