package org.cytato.portlets.widgets.gcubelivegrid.client.data;

import com.gwtext.client.core.UrlParam;
import com.gwtext.client.data.Store;

import java.util.Arrays;

/**
 * A store that holds one page (buffer) of the rows of its URL and sorts on the server: every load sends
 * start, limit and, with a sort state, sort and dir.
 */
public class BufferedStore extends Store {

	protected int bufferSize = 100;
	protected int start;
	/** The parameters of the query the pages are read of. */
	protected UrlParam[] query = new UrlParam[0];

	public BufferedStore(BufferedJsonReader reader) {
		super(reader);
		setRemoteSort(true);
	}

	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public int getStart() {
		return start;
	}

	@Override
	public void load() {
		load(start, bufferSize);
	}

	@Override
	public void reload() {
		load(start, bufferSize);
	}

	/** A new query: its rows are read from the first. */
	@Override
	public void reload(UrlParam[] params) {
		query = params;
		load(0, bufferSize);
	}

	@Override
	public void load(int start, int limit) {
		this.start = start;
		UrlParam[] params = Arrays.copyOf(query, query.length + 2);
		params[query.length] = new UrlParam("start", start);
		params[query.length + 1] = new UrlParam("limit", limit);
		super.load(params);
	}
}
