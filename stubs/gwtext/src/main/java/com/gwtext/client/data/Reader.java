/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.data;

/** Turns loaded data into records. */
public abstract class Reader extends com.gwtext.client.core.JsObject {
	protected RecordDef recordDef;
	/** The total count the last read reported (-1: none). */
	int total = -1;

	protected Reader(RecordDef recordDef) {
		this.recordDef = recordDef;
	}

	public RecordDef getRecordDef() {
		return recordDef;
	}

	protected abstract Record[] read(Object data);
}
