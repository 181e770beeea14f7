/* Stand-in for the maker's collection lookup (the in-process content-manager store). */
package org.cytato.contentmanagement.gcubedocumentlibrary.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.cytato.common.core.scope.CYTATOScope;

import stubs.documents.DocumentStore;

public class Collections {

	public static List<Collection> list(CYTATOScope scope) throws Exception {
		List<Collection> out = new ArrayList<Collection>();
		for (Properties p : DocumentStore.collections(scope.toString()))
			out.add(new Collection(p));
		return out;
	}

	public static List<Collection> findByName(CYTATOScope scope, String name) throws Exception {
		List<Collection> out = new ArrayList<Collection>();
		for (Collection c : list(scope))
			if (c.getName().equals(name))
				out.add(c);
		return out;
	}
}
