/* Stand-in for the maker's document writer: adds, updates and deletes documents of a collection in the in-process store. */
package org.cytato.contentmanagement.gcubedocumentlibrary.io;

import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.contentmanagement.gcubemodellibrary.elements.CytaToDocument;

import stubs.documents.DocumentStore;

public class DocumentWriter {

	private final String collectionID;

	public DocumentWriter(String collectionID, CYTATOScope scope) throws Exception {
		DocumentStore.collection(collectionID);
		this.collectionID = collectionID;
	}

	public String add(CytaToDocument document) throws Exception {
		if (document.id() != null && DocumentStore.read(collectionID, document.id()) != null)
			throw new Exception("Document " + document.id() + " exists already");
		return DocumentStore.write(collectionID, document);
	}

	public void delete(CytaToDocument document) throws Exception {
		DocumentStore.delete(collectionID, document.id());
	}

	/** Stores the document with its inner elements (new ones get ids and dates) and gives back the stored one. */
	public CytaToDocument updateAndSynchronize(CytaToDocument document) throws Exception {
		if (document.id() == null || DocumentStore.read(collectionID, document.id()) == null)
			throw new Exception("No document " + document.id() + " in collection " + collectionID);
		return DocumentStore.read(collectionID, DocumentStore.write(collectionID, document));
	}
}
