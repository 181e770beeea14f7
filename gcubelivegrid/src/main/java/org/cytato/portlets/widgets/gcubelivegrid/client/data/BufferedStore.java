package org.cytato.portlets.widgets.gcubelivegrid.client.data;

import com.gwtext.client.data.Store;

/**
 * A store that holds one page (buffer) of the rows of its URL and sorts on the server: every load sends
 * start, limit and, with a sort state, sort and dir.
 */
public class BufferedStore extends Store {

	protected int bufferSize = 100;
	protected int start;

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

	@Override
	public void load(int start, int limit) {
		this.start = start;
		super.load(start, limit);
	}
}
