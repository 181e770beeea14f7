package org.cytato.portlets.user.codelistlibrary.common;

import org.apache.log4j.Logger;
import org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types.CodeListType;
import org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types.CodelistColumnType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.DataType;
import org.cytato.portlets.user.codelistinterface.common.ColumnType;
import org.cytato.portlets.user.codelistinterface.common.ValueType;

/**
 * Note that the types here used are those of the Time-Series Service.
 */
public class CommonUtil {

	protected static Logger logger = Logger.getLogger(CommonUtil.class);

	/**
	 * Converts a timeseries column type to a curation column type. 
	 * {@link CodelistColumnType#Undefined} is mapped to {@link ColumnType#UNDEFINED}
	 * @param columnType the time-series' column type
	 * @return the corresponding curation column type
	 */
	public static ColumnType convertColumnType(CodelistColumnType columnType) {
		// The argument must not be null, because equals is called on it. Any value not listed here
		// logs a warning and becomes UNDEFINED, so this never returns null.
		if (columnType.equals(CodelistColumnType.Code)) return ColumnType.CODE;
		else if (columnType.equals(CodelistColumnType.ParentCode)) return ColumnType.PARENT_CODE;
		else if (columnType.equals(CodelistColumnType.Description)) return ColumnType.DESCRIPTION;
		else if (columnType.equals(CodelistColumnType.Annotation)) return ColumnType.ANNOTATION;
		else if (columnType.equals(CodelistColumnType.HLParentCode)) return ColumnType.HL_PARENT_CODE;
		else if (columnType.equals(CodelistColumnType.HLChildCode)) return ColumnType.HL_CHILD_CODE;
		else if (columnType.equals(CodelistColumnType.Undefined)) return ColumnType.UNDEFINED;
		else logger.warn("Type not found for column type: "+columnType);
		return ColumnType.UNDEFINED;
	}

	/**
	 * Converts an time-series value type to a column value type.
	 * @param dataType the time-series value type
	 * @return the corresponding curation value type
	 */
	public static ValueType convertDataType(DataType dataType) {
		// The argument must not be null. An unlisted data type logs a warning and falls back to
		// TEXT.
		if (dataType.equals(DataType.Text)) return ValueType.TEXT;
		else if (dataType.equals(DataType.Integer)) return ValueType.INTEGER;
		else if (dataType.equals(DataType.Float)) return ValueType.FLOAT;
		else if (dataType.equals(DataType.Date)) return ValueType.DATE;
		else if (dataType.equals(DataType.Time)) return ValueType.TIME;
		else if (dataType.equals(DataType.Boolean)) return ValueType.BOOLEAN;
		else if (dataType.equals(DataType.Timestamp)) return ValueType.TIMESTAMP;
		logger.warn("Datatype not found "+dataType);
		return ValueType.TEXT;
	}

	/**
	 * Converts an value type to a time-series data type.
	 * @param type the value type
	 * @return the corresponding time-series data type
	 */
	public static DataType convertValueType(ValueType type) {
		// TEXT and any unlisted value map to Text without a warning. A null argument throws.
		switch(type) {
		case INTEGER: return DataType.Integer;
		case FLOAT: return DataType.Float;
		case BOOLEAN: return DataType.Boolean;
		case TIME: return DataType.Time;
		case TIMESTAMP: return DataType.Timestamp;
		case DATE: return DataType.Date;
		default: return DataType.Text;
		}
	}

	/**
	 * Converts a column type to a time-series' column type.
	 * @param columnType the column type
	 * @return the corresponding time-series column type
	 */
	public static CodelistColumnType convertColumnType(ColumnType columnType) {
		switch (columnType) {
		case CODE: return CodelistColumnType.Code;
		case DESCRIPTION: return CodelistColumnType.Description;
		case PARENT_CODE: return CodelistColumnType.ParentCode;
		case ANNOTATION: return CodelistColumnType.Annotation;
		case HL_PARENT_CODE: return CodelistColumnType.HLParentCode;
		case HL_CHILD_CODE: return CodelistColumnType.HLChildCode;
		case UNDEFINED: return CodelistColumnType.Undefined;
		// Reached only if ColumnType gains a constant that is not listed above.
		default:
			logger.warn("Type not found for column type: "+columnType);
			return CodelistColumnType.Undefined;
		}
	}

	public static CodeListType convertCodeListType(
			org.cytato.portlets.user.codelistinterface.common.CodeListType codeListType) {
		// This and the next method are inverses for the two known types. Anything else falls back
		// to Simple, or to CODE_LIST in the other direction, with a warning.
		switch(codeListType) {
		case CODE_LIST: return CodeListType.Simple;
		case HIERARCHICAL_CODE_LIST: return CodeListType.Hierarchical;
		default: logger.warn("Type not found for Code List Type "+codeListType); return CodeListType.Simple;
		}
	}

	public static org.cytato.portlets.user.codelistinterface.common.CodeListType convertCodeListType(CodeListType type) {
		if (type.equals(CodeListType.Simple)) return org.cytato.portlets.user.codelistinterface.common.CodeListType.CODE_LIST;
		else if (type.equals(CodeListType.Hierarchical)) return org.cytato.portlets.user.codelistinterface.common.CodeListType.HIERARCHICAL_CODE_LIST;
		logger.warn("Type not found for Type "+type);
		return org.cytato.portlets.user.codelistinterface.common.CodeListType.CODE_LIST;
	}
}
