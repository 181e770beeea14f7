/* Stand-in for the maker's factory of tree-manager proxies. */
package org.cytato.data.tml.proxies;

import org.cytato.common.clients.fw.queries.StatefulQuery;

import stubs.trees.TreeStore;

public class TServiceFactory {

	public static class SourceQueryBuilder {
		private String id;

		public SourceQueryBuilder withId(String id) {
			this.id = id;
			return this;
		}

		public StatefulQuery build() {
			return new StatefulQuery(id);
		}
	}

	public static class ReaderBuilder {
		private StatefulQuery query;

		public ReaderBuilder matching(StatefulQuery query) {
			this.query = query;
			return this;
		}

		public TReader build() throws Exception {
			TreeStore.source(query.id());
			return new TReader(query.id());
		}
	}

	public static SourceQueryBuilder readSource() {
		return new SourceQueryBuilder();
	}

	public static ReaderBuilder reader() {
		return new ReaderBuilder();
	}
}
