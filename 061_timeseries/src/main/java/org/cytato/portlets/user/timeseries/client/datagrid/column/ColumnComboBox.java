/*
 * Drop-down of values for one dimension column, backed by a remote store that reads JSON from a
 * key servlet addressed by the column's key family id and key id.
 */
package org.cytato.portlets.user.timeseries.client.datagrid.column;

import com.google.gwt.core.client.GWT;
import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.JsonReader;
import com.gwtext.client.data.RecordDef;
import com.gwtext.client.data.Store;
import com.gwtext.client.data.StringFieldDef;
import com.gwtext.client.widgets.form.ComboBox;

import org.cytato.portlets.user.timeseries.client.datagrid.model.TSDimensionColumn;

public class ColumnComboBox extends ComboBox {

	static RecordDef recDef = new RecordDef(new FieldDef[] { new StringFieldDef("value") });

	public ColumnComboBox(TSDimensionColumn dimensionColumn) {
		// For a column with family id F and key id K, the query part is familyKeyId=F&keyId=K.
		String url = GWT.getModuleBaseURL() + "/TSKeyServlet" + "?"
				+ "familyKeyId" + "="
				+ dimensionColumn.getKeyFamilyId() + "&"
				+ "keyId" + "="
				+ dimensionColumn.getkey().getId();
		
		
		JsonReader reader = new JsonReader(recDef);
		// The reader takes the list of entries from "values" and the count from "tot"; each entry
		// carries the single "value" string field of recDef.
		reader.setRoot("values");
		reader.setTotalProperty("tot");
		Store store = new Store(reader);
		store.setUrl(url);
		// load the store immediately
		store.load();

		this.setMinChars(1);
		this.setDisplayField("value");
		this.setMode(ComboBox.REMOTE);
		// ALL makes the trigger list every value instead of filtering on typed text, and with
		// editing off the user can only pick from that list.
		this.setTriggerAction(ComboBox.ALL);
		this.setEmptyText("Enter value");
		this.setLoadingText("Searching...");
		this.setTypeAhead(true);
		this.setSelectOnFocus(true);
		this.setEditable(false);
		this.setStore(store);

	}

}
