/* Stand-in for the maker's document model: the metadata of a document. */
package org.cytato.contentmanagement.gcubemodellibrary.elements;

public class MetadataElements extends InnerElements<CytaToMetadata> {

	private static final long serialVersionUID = 1L;
}
