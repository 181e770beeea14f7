/*
 * Converts code list metadata and column descriptions from the codelistinterface model into the
 * client datagrid model. convertCodeList and convertCodeListColumn copy fields one at a time and
 * call the enum converters for the type fields. convertCodeListColumns applies
 * convertCodeListColumn to each element. All methods are static and share no state, and each enum
 * converter maps a constant to the same-named target and falls back to a default.
 */
package org.cytato.portlets.user.timeseries.server.codelist;

import java.util.ArrayList;
import java.util.List;

import org.cytato.portlets.user.codelistinterface.codelist.CodeListColumn;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeList;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeListType;
import org.cytato.portlets.user.timeseries.client.datagrid.model.ColumnType;
import org.cytato.portlets.user.timeseries.client.datagrid.model.ValueType;

public class CodeListDataSourceUtil {

	/**
	 * Builds a new datagrid CodeList, copying each field and translating the type through
	 * convertCodeListType.
	 */
	public static CodeList convertCodeList(
			org.cytato.portlets.user.codelistinterface.codelist.CodeList codeList) {
		CodeList code = new CodeList();

		code.setAgencyId(codeList.getAgencyId());
		CodeListType type = convertCodeListType(codeList.getType());
		code.setCodeListType(type);
		// getTime() is called on both the creation and last modified dates, so a null date throws
		// NullPointerException.
		code.setCreationDate(codeList.getCreationDate().getTime());
		code.setDescription(codeList.getDescription());
		code.setId(codeList.getId());
		code.setLastModifiedDate(codeList.getLastModifyDate().getTime());
		code.setName(codeList.getName());
		// The source creator is stored as the owner.
		code.setOwner(codeList.getCreator());
		code.setSize(codeList.getSize());
		code.setVersion(codeList.getVersion());

		return code;
	}

	public static CodeListType convertCodeListType(
			org.cytato.portlets.user.codelistinterface.common.CodeListType type) {
		// A null type throws NullPointerException from the switch. Any constant not listed becomes
		// CODE_LIST.
		switch (type) {
		case CODE_LIST:
			return CodeListType.CODE_LIST;
		case HIERARCHICAL_CODE_LIST:
			return CodeListType.HIERARCHICAL_CODE_LIST;
		default:
			return CodeListType.CODE_LIST;
		}
	}

	/**
	 * Returns a new list with one converted column per input, in input order. An empty input gives
	 * an empty list.
	 */
	public static ArrayList<org.cytato.portlets.user.timeseries.client.datagrid.model.CodeListColumn> convertCodeListColumns(
			List<CodeListColumn> columns) {
		ArrayList<org.cytato.portlets.user.timeseries.client.datagrid.model.CodeListColumn> codeListColumns = new ArrayList<org.cytato.portlets.user.timeseries.client.datagrid.model.CodeListColumn>();

		for (CodeListColumn column : columns) {
			codeListColumns.add(convertCodeListColumn(column));
		}

		return codeListColumns;
	}

	public static org.cytato.portlets.user.timeseries.client.datagrid.model.CodeListColumn convertCodeListColumn(
			CodeListColumn column) {
		org.cytato.portlets.user.timeseries.client.datagrid.model.CodeListColumn codeListColumn = new org.cytato.portlets.user.timeseries.client.datagrid.model.CodeListColumn();
		codeListColumn.setId(column.getId());
		codeListColumn.setLabel(column.getLabel());
		// Type and value type each go through their own enum converter before being set.
		ColumnType columnType = convertColumnType(column.getType());
		codeListColumn.setType(columnType);
		ValueType valueType = convertValueType(column.getValueType());
		codeListColumn.setValueType(valueType);
		codeListColumn
				.setReferencedCodeListId(column.getReferencedCodeListId());

		return codeListColumn;
	}

	public static ColumnType convertColumnType(
			org.cytato.portlets.user.codelistinterface.common.ColumnType type) {
		// A null type throws NullPointerException. Any constant not listed falls back to
		// UNDEFINED.
		switch (type) {
		case ANNOTATION:
			return ColumnType.ANNOTATION;
		case DESCRIPTION:
			return ColumnType.DESCRIPTION;
		case CODE:
			return ColumnType.CODE;
		case HL_CHILD_CODE:
			return ColumnType.HL_CHILD_CODE;
		case HL_PARENT_CODE:
			return ColumnType.HL_PARENT_CODE;
		case PARENT_CODE:
			return ColumnType.PARENT_CODE;
		case UNDEFINED:
			return ColumnType.UNDEFINED;
		default:
			return ColumnType.UNDEFINED;
		}
	}

	public static ValueType convertValueType(
			org.cytato.portlets.user.codelistinterface.common.ValueType valueType) {
		// A null value type throws NullPointerException. Any constant not listed falls back to
		// TEXT, the same as TEXT itself.
		switch (valueType) {
		case BOOLEAN:
			return ValueType.BOOLEAN;
		case DATE:
			return ValueType.DATE;
		case FLOAT:
			return ValueType.FLOAT;
		case INTEGER:
			return ValueType.INTEGER;
		case TEXT:
			return ValueType.TEXT;
		case TIME:
			return ValueType.TIME;
		case TIMESTAMP:
			return ValueType.TIMESTAMP;
		default:
			return ValueType.TEXT;
		}
	}
}
