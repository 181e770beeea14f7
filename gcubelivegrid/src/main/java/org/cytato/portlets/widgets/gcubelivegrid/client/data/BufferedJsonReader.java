package org.cytato.portlets.widgets.gcubelivegrid.client.data;

import com.gwtext.client.data.JsonReader;
import com.gwtext.client.data.RecordDef;

/**
 * Reads a page of JSON rows under a root path, with the total and the data version under theirs.
 */
public class BufferedJsonReader extends JsonReader {

	protected String versionProperty;

	public BufferedJsonReader(String root, RecordDef recordDef) {
		super(root, recordDef);
	}

	public void setVersionProperty(String versionProperty) {
		this.versionProperty = versionProperty;
	}
}
