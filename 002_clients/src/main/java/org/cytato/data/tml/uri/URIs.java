package org.cytato.data.tml.uri;

import java.net.URI;
import java.net.URISyntaxException;

/** URIs of tree nodes: tm://source/tree/node/... (the source, then the ids of the path from the tree to the node). */
public class URIs {

	public static URI make(String sourceId, String... ids) throws URISyntaxException {
		return new URI("tm", sourceId, "/" + String.join("/", ids), null);
	}

	public static String sourceId(URI uri) {
		if (!"tm".equals(uri.getScheme()) || uri.getAuthority() == null)
			throw new IllegalArgumentException(uri + " is not a tree-manager URI");
		return uri.getAuthority();
	}

	public static String[] nodeIDs(URI uri) {
		String path = uri.getPath() == null ? "" : uri.getPath().replaceAll("^/+", "");
		if (path.isEmpty())
			throw new IllegalArgumentException(uri + " names no node");
		return path.split("/");
	}
}
