package org.cytato.data.tml.clients;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.common.clients.Call;
import org.cytato.common.clients.gcore.GCoreProvider;
import org.cytato.common.clients.gcore.GCoreQuery;
import org.cytato.data.tm.stubs.TReaderPortType;
import org.cytato.data.tm.stubs.TWriterPortType;
import org.cytato.data.tm.stubs.service.TreeServiceAddressingLocator;

/** How the clients find and reach the tree manager's readers and writers, and the calls they make on them. */
public class APIUtils {

	/** Finds the instances that serve a source (by its id) at one port-type path. */
	public static abstract class SourceProvider<P> extends GCoreProvider<P> {
		SourceProvider(String path) {
			super("DataAccess", "tree-manager-service", path);
		}

		public GCoreQuery query(String sourceId) {
			return query("SourceId", sourceId);
		}
	}

	public static final SourceProvider<TReaderPortType> READER_PROVIDER = new SourceProvider<TReaderPortType>("cytato/data/tm/reader") {
		public TReaderPortType getPortType(EndpointReferenceType endpoint) throws Exception {
			return new TreeServiceAddressingLocator().getTReaderPortTypePort(endpoint);
		}
	};

	public static final SourceProvider<TWriterPortType> WRITER_PROVIDER = new SourceProvider<TWriterPortType>("cytato/data/tm/writer") {
		public TWriterPortType getPortType(EndpointReferenceType endpoint) throws Exception {
			return new TreeServiceAddressingLocator().getTWriterPortTypePort(endpoint);
		}
	};

	/** A call on a reader. */
	public static abstract class TReaderCall<T> implements Call<TReaderPortType, T> {
	}

	/** A call on a writer. */
	public static abstract class TWriterCall<T> implements Call<TWriterPortType, T> {
	}
}
