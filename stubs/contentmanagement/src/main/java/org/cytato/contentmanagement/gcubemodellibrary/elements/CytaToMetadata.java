/* Stand-in for the maker's document model: a metadata of a document. */
package org.cytato.contentmanagement.gcubemodellibrary.elements;

public class CytaToMetadata extends CytaToElement {

	private static final long serialVersionUID = 1L;
}
