/* Stand-in for the maker's collection creation call of the content manager (in-process store stubs.documents.DocumentStore). */
package org.cytato.contentmanagement.contentmanager.smsplugin.util;

import java.util.Collections;
import java.util.List;

import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.contentmanagement.contentmanager.stubs.CollectionReference;

import stubs.documents.DocumentStore;

public class CytaToCollections {

	public static List<CollectionReference> createCytaToCollection(boolean propagate, String name, String description, boolean isUserCollection,
			boolean readable, boolean writable, CYTATOScope scope, CYTATOSecurityManager[] managers) throws Exception {
		return Collections.singletonList(new CollectionReference(DocumentStore.createCollection(null, name, description, isUserCollection, scope.toString())));
	}
}
