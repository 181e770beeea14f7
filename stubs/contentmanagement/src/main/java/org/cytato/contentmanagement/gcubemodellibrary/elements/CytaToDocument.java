/* Stand-in for the maker's document model: a document with its bytestream and inner elements. */
package org.cytato.contentmanagement.gcubemodellibrary.elements;

public class CytaToDocument extends CytaToElement {

	private static final long serialVersionUID = 1L;

	private final InnerElements<CytaToPart> parts = new InnerElements<CytaToPart>();
	private final InnerElements<CytaToAlternative> alternatives = new InnerElements<CytaToAlternative>();
	private final MetadataElements metadata = new MetadataElements();
	private final AnnotationElements annotations = new AnnotationElements();

	public CytaToDocument() {
	}

	public CytaToDocument(String id) {
		this.id = id;
	}

	public InnerElements<CytaToPart> parts() {
		return parts;
	}

	public InnerElements<CytaToAlternative> alternatives() {
		return alternatives;
	}

	public MetadataElements metadata() {
		return metadata;
	}

	public AnnotationElements annotations() {
		return annotations;
	}
}
