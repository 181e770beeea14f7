/* Stand-in for the maker's metadata view: the metadata of one format (schema, language) over a collection. */
package org.cytato.contentmanagement.gcubedocumentlibrary.views;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.contentmanagement.gcubemodellibrary.elements.CytaToDocument;
import org.cytato.contentmanagement.gcubemodellibrary.elements.CytaToMetadata;

import stubs.documents.DocumentStore;

public class MetadataView {

	private final CYTATOScope scope;
	private String id, schemaName, language;
	private URI schemaURI;

	public MetadataView(CYTATOScope scope) {
		this.scope = scope;
	}

	public void setId(String id) {
		this.id = id;
	}

	/** The views of every metadata format held in the collection named by the id. */
	public List<MetadataView> findSimilar() throws Exception {
		List<MetadataView> out = new ArrayList<MetadataView>();
		List<String> seen = new ArrayList<String>();
		for (String doc : DocumentStore.documents(id)) {
			CytaToDocument d = DocumentStore.read(id, doc);
			for (CytaToMetadata m : d.metadata())
				if (!seen.contains(m.schemaName() + "/" + m.language())) {
					seen.add(m.schemaName() + "/" + m.language());
					MetadataView v = new MetadataView(scope);
					v.id = id;
					v.schemaName = m.schemaName();
					v.language = m.language();
					v.schemaURI = m.schemaURI();
					out.add(v);
				}
		}
		return out;
	}

	public String schemaName() {
		return schemaName;
	}

	public String language() {
		return language;
	}

	public URI schemaURI() {
		return schemaURI;
	}
}
