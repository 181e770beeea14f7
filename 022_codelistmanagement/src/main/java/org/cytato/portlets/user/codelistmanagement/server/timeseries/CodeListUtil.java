/*
 * Maps code list records and their columns into the types the client uses, building new lists in
 * the input's order. Code list types go through CurationUtil.convertCodeListType and dates through
 * Util.convert. Columns are rewrapped as curation columns, so the curation column conversion is
 * the one path to a TSColumnConfig.
 */
package org.cytato.portlets.user.codelistmanagement.server.timeseries;

import java.util.ArrayList;
import java.util.List;

import org.cytato.portlets.user.codelistinterface.codelist.CodeList;
import org.cytato.portlets.user.codelistinterface.codelist.CodeListColumn;
import org.cytato.portlets.user.codelistinterface.curation.CurationColumn;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCodeList;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.codelistmanagement.server.curation.CurationUtil;
import org.cytato.portlets.user.codelistmanagement.server.util.Util;

/**
 * Converts code lists and their columns to the client's types, as CurationUtil does for curations.
 */
public class CodeListUtil {

	/**
	 * An empty input gives an empty list. A null list throws a NullPointerException from the
	 * for-each loop.
	 */
	public static ArrayList<GWTCodeList> convertCodeListItems(List<CodeList> codeLists) {
		ArrayList<GWTCodeList> gwtCodeLists = new ArrayList<GWTCodeList>();
		for (CodeList codeList : codeLists)
			gwtCodeLists.add(convertCodeListItem(codeList));
		return gwtCodeLists;
	}

	/**
	 * Every other field is copied as is, so the argument order here must match the GWTCodeList
	 * constructor's parameter order.
	 */
	public static GWTCodeList convertCodeListItem(CodeList codeList) {
		return new GWTCodeList(codeList.getId(), CurationUtil.convertCodeListType(codeList.getType()), codeList.getName(),
				codeList.getDescription(), codeList.getCreator(), Util.convert(codeList.getCreationDate()),
				Util.convert(codeList.getLastModifyDate()), codeList.getAgencyId(), codeList.getVersion(), codeList.getSize());
	}

	/**
	 * Only id, label, column type, value type and referenced code list id reach the
	 * CurationColumn; nothing else on the column is carried over.
	 */
	public static ArrayList<TSColumnConfig> convertColumns(List<CodeListColumn> columns) {
		ArrayList<TSColumnConfig> configs = new ArrayList<TSColumnConfig>();
		for (CodeListColumn c : columns)
			configs.add(CurationUtil.convertColumn(new CurationColumn(c.getId(), c.getLabel(), c.getType(), c.getValueType(), c.getReferencedCodeListId())));
		return configs;
	}
}
