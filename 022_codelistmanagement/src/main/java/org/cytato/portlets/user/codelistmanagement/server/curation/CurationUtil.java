/*
 * Converts curation metadata, columns and enum values between the code list interface model and
 * the client-side GWT and TS model. convertCurations passes each interface curation through
 * convertCuration, which copies its fields into a GWTCuration and converts its type with
 * convertCodeListType and its two dates with Util.convert. convertColumn first converts the value
 * type and column type, then picks a generic or hierarchical column class from the converted
 * column type. Each enum converter has an inverse of the same name. Any constant not listed in a
 * switch is logged as a warning and mapped to a fallback (TEXT, UNDEFINED or CODE_LIST) instead of
 * failing.
 */
package org.cytato.portlets.user.codelistmanagement.server.curation;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.cytato.portlets.user.codelistinterface.common.CodeListType;
import org.cytato.portlets.user.codelistinterface.common.ColumnType;
import org.cytato.portlets.user.codelistinterface.common.ValueType;
import org.cytato.portlets.user.codelistinterface.curation.CurationColumn;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCodeListType;
import org.cytato.portlets.user.codelistmanagement.client.data.GWTCuration;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSColumnType;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSGenericColumn;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSHierarchicalColumn;
import org.cytato.portlets.user.codelistmanagement.client.datagrid.model.TSValueType;
import org.cytato.portlets.user.codelistmanagement.server.util.Util;

/**
 * The Class CurationUtil.
 */
public class CurationUtil {

	/** The logger. */
	protected static Logger logger = Logger.getLogger(CurationUtil.class);

	/**
	 * Convert curations.
	 *
	 * @param curations
	 *            the curations
	 * @return the array list
	 */
	public static ArrayList<GWTCuration> convertCurations(List<org.cytato.portlets.user.codelistinterface.curation.Curation> curations) {

		// The result keeps the input order, and an empty input list gives an empty list.
		ArrayList<GWTCuration> gwtCurations = new ArrayList<>();
		for (org.cytato.portlets.user.codelistinterface.curation.Curation curation : curations) {
			gwtCurations.add(CurationUtil.convertCuration(curation));
		}
		return gwtCurations;
	}

	/**
	 * Convert curation.
	 *
	 * @param curation
	 *            the curation
	 * @return the gWT curation
	 */
	public static GWTCuration convertCuration(org.cytato.portlets.user.codelistinterface.curation.Curation curation) {

		// Passing a null type here makes the switch in convertCodeListType throw a
		// NullPointerException, because Java switches on enums cannot take null.
		GWTCodeListType type = convertCodeListType(curation.getType());
		// Only the creation date and the last-modified date are converted with Util.convert. The
		// other fields go to the constructor as they are, in this argument order.
		GWTCuration gwtTimeSerie = new GWTCuration(curation.getId(), type, curation.getName(), curation.getDescription(), curation.getOwner(), Util.convert(curation.getCreationDate()), Util.convert(curation
				.getLastModifiedDate()), curation.getAgencyId(), curation.getVersion(), curation.isFinal(), curation.getSize());
		return gwtTimeSerie;
	}

	/**
	 * Convert column.
	 *
	 * @param column
	 *            the column
	 * @return the t s column config
	 */
	public static TSColumnConfig convertColumn(CurationColumn column) {

		// Both enums are converted before the class is chosen. The switch then tests the TS column
		// type, so an unknown interface column type arrives as UNDEFINED and yields a generic
		// column.
		TSValueType valueType = convertValueType(column.getValueType());
		TSColumnType columnType = convertColumnType(column.getType());

		switch (columnType) {
		case PARENT_CODE:
		case CODE:
		case DESCRIPTION:
		case ANNOTATION:
		case UNDEFINED:
			return new TSGenericColumn(columnType, column.getId(), column.getLabel(), valueType);

		// Only the two hierarchical-link types carry the referenced code list id. For example, an
		// HL_CHILD_CODE column becomes a TSHierarchicalColumn that holds that id.
		case HL_PARENT_CODE:
		case HL_CHILD_CODE:
			return new TSHierarchicalColumn(columnType, column.getId(), column.getLabel(), valueType, column.getReferencedCodeListId());
		// Reached only by TS column types not listed above, which are built the same way as
		// generic columns.
		default:
			return new TSGenericColumn(columnType, column.getId(), column.getLabel(), valueType);
		}

	}

	/**
	 * Convert value type.
	 *
	 * @param valueType
	 *            the value type
	 * @return the tS value type
	 */
	public static TSValueType convertValueType(ValueType valueType) {

		// Each constant maps to the one with the same name. An unlisted constant falls back to
		// TEXT with a warning, so the column can still be built.
		switch (valueType) {
		case BOOLEAN:
			return TSValueType.BOOLEAN;
		case DATE:
			return TSValueType.DATE;
		case FLOAT:
			return TSValueType.FLOAT;
		case INTEGER:
			return TSValueType.INTEGER;
		case TEXT:
			return TSValueType.TEXT;
		case TIME:
			return TSValueType.TIME;
		case TIMESTAMP:
			return TSValueType.TIMESTAMP;
		default:
			logger.warn("ValueType unknown " + valueType);
			return TSValueType.TEXT;
		}
	}

	/**
	 * Convert value type.
	 *
	 * @param valueType
	 *            the value type
	 * @return the value type
	 */
	public static ValueType convertValueType(TSValueType valueType) {

		// This is the inverse of the method above, with the same TEXT fallback for an unlisted
		// constant.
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
			logger.warn("TSValueType unknown " + valueType);
			return ValueType.TEXT;
		}
	}

	/**
	 * Convert column type.
	 *
	 * @param columnType
	 *            the column type
	 * @return the tS column type
	 */
	public static TSColumnType convertColumnType(ColumnType columnType) {

		// This is a one-to-one mapping by name. Unlisted constants become UNDEFINED, which
		// convertColumn then turns into a generic column.
		switch (columnType) {
		case ANNOTATION:
			return TSColumnType.ANNOTATION;
		case CODE:
			return TSColumnType.CODE;
		case DESCRIPTION:
			return TSColumnType.DESCRIPTION;
		case PARENT_CODE:
			return TSColumnType.PARENT_CODE;
		case HL_CHILD_CODE:
			return TSColumnType.HL_CHILD_CODE;
		case HL_PARENT_CODE:
			return TSColumnType.HL_PARENT_CODE;
		case UNDEFINED:
			return TSColumnType.UNDEFINED;
		default:
			logger.warn("ColumnType unknown " + columnType);
			return TSColumnType.UNDEFINED;
		}

	}

	/**
	 * Convert column type.
	 *
	 * @param columnType
	 *            the column type
	 * @return the column type
	 */
	public static ColumnType convertColumnType(TSColumnType columnType) {

		// The mapping is the same as in the method above, although the cases are listed in a
		// different order.
		switch (columnType) {
		case ANNOTATION:
			return ColumnType.ANNOTATION;
		case CODE:
			return ColumnType.CODE;
		case DESCRIPTION:
			return ColumnType.DESCRIPTION;
		case UNDEFINED:
			return ColumnType.UNDEFINED;
		case PARENT_CODE:
			return ColumnType.PARENT_CODE;
		case HL_CHILD_CODE:
			return ColumnType.HL_CHILD_CODE;
		case HL_PARENT_CODE:
			return ColumnType.HL_PARENT_CODE;

		default:
			logger.warn("ColumnType unknown " + columnType);
			return ColumnType.UNDEFINED;
		}

	}

	/**
	 * Convert code list type.
	 *
	 * @param codeListType
	 *            the code list type
	 * @return the gWT code list type
	 */
	public static GWTCodeListType convertCodeListType(CodeListType codeListType) {

		// An unlisted kind falls back to CODE_LIST, so a curation keeps a type even when its kind
		// is not listed here.
		switch (codeListType) {
		case CODE_LIST:
			return GWTCodeListType.CODE_LIST;
		case HIERARCHICAL_CODE_LIST:
			return GWTCodeListType.HIERARCHICAL_CODE_LIST;

		default:
			logger.warn("CodeList type unknown " + codeListType);
			return GWTCodeListType.CODE_LIST;
		}
	}

	/**
	 * Convert code list type.
	 *
	 * @param codeListType
	 *            the code list type
	 * @return the code list type
	 */
	public static CodeListType convertCodeListType(GWTCodeListType codeListType) {

		// This is the inverse of the method above, with the same CODE_LIST fallback.
		switch (codeListType) {
		case CODE_LIST:
			return CodeListType.CODE_LIST;
		case HIERARCHICAL_CODE_LIST:
			return CodeListType.HIERARCHICAL_CODE_LIST;
		default:
			logger.warn("CodeList type unknown " + codeListType);
			return CodeListType.CODE_LIST;
		}
	}

}
