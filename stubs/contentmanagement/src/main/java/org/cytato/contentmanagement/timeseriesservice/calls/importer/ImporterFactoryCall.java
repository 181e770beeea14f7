/* Stand-in for the Time Series service's importer factory client: it creates, lists, opens and removes imports. */
package org.cytato.contentmanagement.timeseriesservice.calls.importer;

import java.util.List;

import org.apache.axis.message.addressing.AttributedURI;
import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.contentmanagement.timeseriesservice.stubs.CreateImportResponse;
import org.cytato.contentmanagement.timeseriesservice.stubs.ImportedItem;

import stubs.timeseries.Store;
import stubs.timeseries.Table;

public class ImporterFactoryCall {

	static final String ADDRESS = "local://timeseries/importer?";

	protected final CYTATOScope scope;

	public ImporterFactoryCall(CYTATOScope scope, CYTATOSecurityManager... securityManagers) {
		this.scope = scope;
	}

	public CreateImportResponse create(String title, String description, String username, String publisher, String rights, String source, String type) throws Exception {
		Table table = Store.create(Table.IMPORT, scope, username);
		table.name = title;
		table.description = description;
		table.publisher = publisher;
		table.rights = rights;
		table.source = source;
		Store.save();
		return new CreateImportResponse(table.id, open(table.id));
	}

	public ImportedItem[] getImportedItemsInfo(String username) {
		List<Table> tables = Store.list(Table.IMPORT, scope, username);
		ImportedItem[] items = new ImportedItem[tables.size()];
		for (int i = 0; i < items.length; i++)
			items[i] = new ImportedItem(tables.get(i));
		return items;
	}

	public ImportedItem getItemInfo(String id) throws Exception {
		return new ImportedItem(Store.get(id));
	}

	public EndpointReferenceType open(String id) throws Exception {
		Store.get(id);
		return new EndpointReferenceType(new AttributedURI(ADDRESS + id));
	}

	public void remove(String id) throws Exception {
		Store.remove(id);
	}
}
