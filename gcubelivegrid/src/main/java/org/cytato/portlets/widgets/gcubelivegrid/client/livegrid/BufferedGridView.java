/*
 * A grid view that holds a load-mask text and a near-limit count, set through its setters.
 */
package org.cytato.portlets.widgets.gcubelivegrid.client.livegrid;

import com.gwtext.client.widgets.grid.GridView;

/**
 * The view of a buffered grid.
 */
public class BufferedGridView extends GridView {

	protected String loadMask;
	protected int nearLimit;

	public void setLoadMask(String loadMask) {
		this.loadMask = loadMask;
	}

	public void setNearLimit(int nearLimit) {
		this.nearLimit = nearLimit;
	}
}
