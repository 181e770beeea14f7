/* Stand-in for the maker's content-manager URIs: cms://collection/document[/element]. */
package org.cytato.contentmanagement.contentmanager.stubs.model.protocol;

import java.net.URI;
import java.net.URISyntaxException;

public class URIs {

	public static URI make(String collectionID, String documentID) throws URISyntaxException {
		return new URI("cms", collectionID, "/" + documentID, null);
	}

	public static String collectionID(URI uri) {
		return uri.getAuthority();
	}

	public static String documentID(URI uri) {
		return uri.getPath().split("/")[1];
	}
}
