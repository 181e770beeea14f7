/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.data.event;

import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;

/** What a store tells of its data. */
public interface StoreListener {
	default boolean doBeforeLoad(Store store) {
		return true;
	}

	default void onAdd(Store store, Record[] records, int index) {
	}

	default void onClear(Store store) {
	}

	default void onDataChanged(Store store) {
	}

	default void onLoad(Store store, Record[] records) {
	}

	default void onLoadException(Throwable error) {
	}

	default void onRemove(Store store, Record record, int index) {
	}

	default void onUpdate(Store store, Record record, Record.Operation operation) {
	}
}
