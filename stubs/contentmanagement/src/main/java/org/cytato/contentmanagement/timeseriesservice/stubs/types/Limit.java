/* Stand-in for the Time Series service's paging window: first row and number of rows. */
package org.cytato.contentmanagement.timeseriesservice.stubs.types;

public class Limit {

	private final int offset;
	private final int length;

	public Limit(int offset, int length) {
		this.offset = offset;
		this.length = length;
	}

	public int getOffset() {
		return offset;
	}

	public int getLength() {
		return length;
	}
}
