/* Stand-in for the Time Series service's client of published code lists. */
package org.cytato.contentmanagement.timeseriesservice.calls.codelist;

import java.util.ArrayList;
import java.util.List;

import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.contentmanagement.timeseriesservice.stubs.CodelistItem;
import org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types.CodelistColumnDefinition;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Limit;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Order;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Status;

import stubs.timeseries.Store;
import stubs.timeseries.Table;

public class CodeListManagerCall {

	protected final String id;

	public CodeListManagerCall(String user, String codelistId, CYTATOScope scope, CYTATOSecurityManager[] securityManagers) {
		this.id = codelistId;
	}

	public static List<CodelistItem> getCodelists(CYTATOScope scope, CYTATOSecurityManager[] securityManagers) {
		List<CodelistItem> items = new ArrayList<CodelistItem>();
		for (Table table : Store.list(Table.CODELIST, scope, null))
			items.add(new CodelistItem(table));
		return items;
	}

	public static CodelistItem getCodelistItem(String id, String user, CYTATOScope scope, CYTATOSecurityManager[] securityManagers) throws Exception {
		return new CodelistItem(Store.get(id));
	}

	/** Makes a code list of a curation: its description, columns and rows. */
	public static String createCodelist(String curationId, String user, List<String> options, CYTATOScope scope, CYTATOSecurityManager[] securityManagers) throws Exception {
		Table curation = Store.get(curationId);
		Table codelist = Store.copy(curation, Table.CODELIST, user);
		codelist.isFinal = curation.isFinal;
		codelist.status = Status.Close;
		Store.save();
		return codelist.id;
	}

	public void remove() throws Exception {
		Store.remove(id);
	}

	public long getSize() throws Exception {
		return Store.get(id).rows.size();
	}

	public List<CodelistColumnDefinition> getColumnsDefinition() throws Exception {
		return new ArrayList<CodelistColumnDefinition>(Store.get(id).columns);
	}

	public String getDataAsJson(Limit limit, Order order) throws Exception {
		Table table = Store.get(id);
		return Store.json(table, table.rows, limit, order);
	}

	public String export(boolean includeHeader) throws Exception {
		return Store.export(Store.get(id), includeHeader, ",", "UTF-8", null);
	}

	public Status getCodeListStatus() throws Exception {
		return Store.get(id).status;
	}
}
