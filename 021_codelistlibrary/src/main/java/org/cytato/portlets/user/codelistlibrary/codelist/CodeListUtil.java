/*
 * Turns the time-series service's code-list records and column definitions into the portlet
 * interface's CodeList and CodeListColumn objects. The list methods loop over their input and pass
 * each element to the matching single-item converter. Enum fields are mapped through CommonUtil,
 * whose fallbacks decide what unrecognised values become.
 */
package org.cytato.portlets.user.codelistlibrary.codelist;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cytato.contentmanagement.timeseriesservice.stubs.CodelistItem;
import org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types.CodelistColumnDefinition;
import org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types.CodelistColumnType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Status;
import org.cytato.portlets.user.codelistinterface.codelist.CodeList;
import org.cytato.portlets.user.codelistinterface.codelist.CodeListColumn;
import org.cytato.portlets.user.codelistinterface.common.CodeListType;
import org.cytato.portlets.user.codelistinterface.common.ColumnType;
import org.cytato.portlets.user.codelistinterface.common.ValueType;
import org.cytato.portlets.user.codelistlibrary.common.CommonUtil;

public class CodeListUtil {

	protected static Logger logger = Logger.getLogger(CodeListUtil.class);

	/**
	 * Returns a new list in input order that leaves out every item whose status is Error. For
	 * example, three items where only the second has status Error give two CodeLists, built from
	 * the first and third items. An empty input gives an empty list.
	 */
	public static List<CodeList> convertCodeLists(List<CodelistItem> cis) {
		List<CodeList> codeLists = new ArrayList<CodeList>();
		for (CodelistItem cr : cis) {
			Status state = cr.getStatus();
			if (!state.equals(Status.Error))
				codeLists.add(convertCodeList(cr));
		}
		return codeLists;
	}

	/**
	 * Copies the record's fields straight into the constructor and converts only the code-list
	 * type; CommonUtil maps an unrecognised type to CODE_LIST and logs a warning.
	 */
	public static CodeList convertCodeList(CodelistItem ci) {
		CodeListType codeListType = CommonUtil.convertCodeListType(ci.getCodelistType());
		return new CodeList(ci.getId(), ci.getName(), ci.getDescription(), ci.getCreator(), ci.getCreationDate(), ci.getLastModifyDate(), ci.getAgencyId(), ci.getVersion(), ci.getSize(), codeListType);
	}

	/**
	 * Produces one column per definition, keeping the service's column order.
	 */
	public static List<CodeListColumn> convertColumnDefinition(List<CodelistColumnDefinition> codeListColumns) {
		List<CodeListColumn> columns = new LinkedList<CodeListColumn>();
		for (CodelistColumnDefinition column : codeListColumns)
			columns.add(CodeListUtil.convertColumnDefinition(column));
		return columns;
	}

	/**
	 * Column and data types go through CommonUtil, which falls back to UNDEFINED and TEXT
	 * respectively for values it does not recognise. The related code-list id is passed through
	 * unchanged.
	 */
	public static CodeListColumn convertColumnDefinition(CodelistColumnDefinition column) {

		String id = column.getId();
		String label = column.getLabel();
		CodelistColumnType codeListColumnType = column.getColumnType();
		ColumnType columnType = CommonUtil.convertColumnType(codeListColumnType);

		ValueType valueType = CommonUtil.convertDataType(column.getDataType());
		String referencedCodeListId = column.getRelatedCodelistId();

		return new CodeListColumn(id, label, columnType, valueType, referencedCodeListId);
	}
}
