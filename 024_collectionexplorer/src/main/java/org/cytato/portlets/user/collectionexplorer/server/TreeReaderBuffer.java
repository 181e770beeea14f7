package org.cytato.portlets.user.collectionexplorer.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cytato.common.scope.api.ScopeProvider;
import org.cytato.data.tml.proxies.TReader;
import org.cytato.data.tml.proxies.TServiceFactory;

/** The tree-manager twin of DocReaderBuffer: one reader per tree source, made beforehand in the scope given. */
public class TreeReaderBuffer {

	private final Map<String, TReader> readers = new LinkedHashMap<String, TReader>();

	public TreeReaderBuffer(String scope, List<String> sourceIds) throws Exception {
		ScopeProvider.instance.set(scope);
		for (String id : sourceIds)
			readers.put(id, TServiceFactory.reader().matching(TServiceFactory.readSource().withId(id).build()).build());
	}

	public TReader getReader(String sourceId) {
		return readers.get(sourceId);
	}
}
