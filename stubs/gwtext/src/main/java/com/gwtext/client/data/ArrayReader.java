/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.data;

/** Reads rows (Object[][]): value i of a row goes to field i. */
public class ArrayReader extends Reader {
	private final int idIndex;

	public ArrayReader(RecordDef recordDef) {
		this(-1, recordDef);
	}

	public ArrayReader(int idIndex, RecordDef recordDef) {
		super(recordDef);
		this.idIndex = idIndex;
	}

	protected Record[] read(Object data) {
		Object[][] rows = (Object[][]) data;
		Record[] rs = new Record[rows.length];
		for (int i = 0; i < rows.length; i++)
			rs[i] = recordDef.createRecord(idIndex >= 0 && rows[i][idIndex] != null ? rows[i][idIndex].toString() : null, rows[i]);
		total = rs.length;
		return rs;
	}
}
