/*
 * Translates between the time-series service's stub types and the portlet's client model, in both
 * directions: items, column definitions, data types, dimensions, guessed dimensions, operations,
 * operation states and history. Most collection converters loop over their input and delegate each
 * element to the matching single-item converter, keeping input order. Unknown values are handled
 * differently by each method: some log and fall back to a default, some return null so the
 * collection converter drops them, and the column-definition converter throws. The only shared
 * state is the static logger.
 */
package org.cytato.portlets.user.timeseries.server.timeseries;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.cytato.contentmanagement.timeseriesservice.stubs.CurrentState;
import org.cytato.contentmanagement.timeseriesservice.stubs.TimeSeriesItem;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.ColumnDefinition;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.CompatibleColumnsMapping;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.CurationHistoryItem;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.CurationHistoryOps;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.DataType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Dimension;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.EntryType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.FieldMapping;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.GuessDimension;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Key;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.OperationType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.ParentType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.PublishingLevel;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.TimeseriesHistory;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.TimeseriesHistoryItem;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.TsHistoryOps;
import org.cytato.portlets.user.timeseries.charts.support.exceptions.InvalidParameterException;
import org.cytato.portlets.user.timeseries.charts.support.tablemodel.FieldDescr;
import org.cytato.portlets.user.timeseries.charts.support.tablemodel.FieldType;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeList;
import org.cytato.portlets.user.timeseries.client.datagrid.model.CodeListColumn;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSAttributeColumn;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnConfig;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSColumnType;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSDimensionColumn;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSUndefinedColumn;
import org.cytato.portlets.user.timeseries.client.datagrid.model.TSValueColumn;
import org.cytato.portlets.user.timeseries.client.datagrid.model.ValueType;
import org.cytato.portlets.user.timeseries.client.datagrid.window.GuessedCodeList;
import org.cytato.portlets.user.timeseries.client.progress.OperationStatus;
import org.cytato.portlets.user.timeseries.client.ts.TimeSeriesOperation;
import org.cytato.portlets.user.timeseries.client.ts.history.HistoryItem;
import org.cytato.portlets.user.timeseries.client.ts.history.OperationHistoryItem;
import org.cytato.portlets.user.timeseries.client.ts.history.SourceType;
import org.cytato.portlets.user.timeseries.client.ts.unionwizard.ColumnMapping;
import org.cytato.portlets.user.timeseries.client.tstree.model.GWTTS;
import org.cytato.portlets.user.timeseries.client.tstree.model.TSState;

public class TSUtil {

	/**
	 * Shared by every converter; the static block sets its level to ALL so the trace calls in the
	 * mapping and column conversions are never cut off by this logger's own level.
	 */
	static Logger logger = Logger.getLogger(TSUtil.class);

	static {
		logger.setLevel(Level.ALL);
	}

	/**
	 * Output keeps the input order; the array is iterated without a null check, so a null array
	 * throws NullPointerException.
	 */
	public static List<GWTTS> convertTSItems(TimeSeriesItem[] tsis) {
		List<GWTTS> tst = new LinkedList<GWTTS>();
		for (TimeSeriesItem ts : tsis)
			tst.add(convertTSItem(ts));
		return tst;
	}

	/**
	 * The published flag becomes PUBLIC, otherwise PRIVATE; all other fields are passed by
	 * position, so their order must match the GWTTS constructor.
	 */
	public static GWTTS convertTSItem(TimeSeriesItem tsi) {

		return new GWTTS(tsi.getId(), 
				tsi.getTitle(), 
				tsi.getCreator(), 
				tsi.getDescription(), 
				tsi.getDate(), 
				tsi.getType(), 
				tsi.getPublisher(), 
				tsi.getSourceId(), 
				tsi.getSourceName(), 
				tsi.getRights(), 
				tsi.getLenght(),
				tsi.isPublished()?TSState.PUBLIC:TSState.PRIVATE);
	}

	/**
	 * Only mappings with a non-null second column id are kept; for example three mappings where
	 * one lacks a second id give an array of length 2.
	 */
	public static FieldMapping[] convertToFieldMapping(List<ColumnMapping> columnMappings) {
		List<FieldMapping> mappings = new ArrayList<FieldMapping>(columnMappings.size());
		for (ColumnMapping mapping: columnMappings) {
			// columns without a counterpart are skipped
			if (mapping.getSecondColumnId() != null)
				mappings.add(convertToFieldMapping(mapping));
		}
		return mappings.toArray(new FieldMapping[mappings.size()]);
	}
	
	public static FieldMapping convertToFieldMapping(ColumnMapping columnMapping) {
		logger.trace("id1 " + columnMapping.getFirstColumnId() + " id2: " + columnMapping.getSecondColumnId());
		// FieldMapping takes the second column id first and the first column id last, the reverse
		// of the ColumnMapping getters.
		return new FieldMapping(columnMapping.getSecondColumnId(), columnMapping.getLabel(), columnMapping.getFirstColumnId());
	}

	/**
	 * Maps each converted source column to its converted compatible columns; if two sources
	 * convert to equal keys, the later put replaces the earlier list, and any conversion exception
	 * abandons the whole map.
	 */
	public static HashMap<TSColumnConfig, ArrayList<TSColumnConfig>> convertColumnsMapping(CompatibleColumnsMapping[] serviceMapping) throws Exception {
		HashMap<TSColumnConfig, ArrayList<TSColumnConfig>> columnMapping = new HashMap<TSColumnConfig, ArrayList<TSColumnConfig>>();

		for (CompatibleColumnsMapping ccm : serviceMapping) {
			ColumnDefinition source = ccm.getSourceColumnDefinition();
			TSColumnConfig target = convertToTSColumnConfig(source);
			ColumnDefinition[] compatibles = ccm.getCompatibleColumnsList();
			// A null compatible list becomes an empty list, because the array converter accepts
			// null.
			ArrayList<TSColumnConfig> compatiblesColumns = convertToTSColumnConfig(compatibles);

			columnMapping.put(target, compatiblesColumns);
		}
		return columnMapping;
	}


	/**
	 * A null array yields an empty list; otherwise definitions are converted in order and the
	 * first failure propagates.
	 */
	public static ArrayList<TSColumnConfig> convertToTSColumnConfig(ColumnDefinition[] definitions) throws Exception {
		ArrayList<TSColumnConfig> configs = new ArrayList<TSColumnConfig>();
		if (definitions != null)
			for (ColumnDefinition definition : definitions) {
				configs.add(convertToTSColumnConfig(definition));
			}
		return configs;
	}

	/**
	 * Picks the column subclass from the entry type: Dimension uses the dimension's id and name as
	 * key family plus the converted key, Attribute and Value need a non-null value type or throw,
	 * Undefined needs nothing more, and any other type is logged and thrown. The trace call reads
	 * columnType.getValue(), so a null column type fails before any branch.
	 */
	public static TSColumnConfig convertToTSColumnConfig(ColumnDefinition definition) throws Exception {
		String id = definition.getId();
		String label = definition.getLabel();
		EntryType columnType = definition.getColumnType();
		logger.trace("Column id: " + id + " label: " + label + " type: " + columnType.getValue());
		if (columnType.equals(EntryType.Dimension)) {
			String keyFamilyId = definition.getDimension().getId();
			String keyFamilyName = definition.getDimension().getName();
			String fieldIdName = definition.getDimensionRelatedFieldId();
			logger.trace("keyFamilyId: " + keyFamilyId + ", keyFamilyName: " + keyFamilyName + ", fieldIdName: " + fieldIdName);

			Key key = definition.getKey();
			// The key's data type goes through convertDataType, so an unknown key type silently
			// becomes TEXT.
			CodeListColumn tskey = convertKey(key);

			return new TSDimensionColumn(id, label, keyFamilyId,keyFamilyName, tskey, fieldIdName);
		} else if (columnType.equals(EntryType.Attribute)) {
			DataType type = definition.getValueType();
			if (type == null) {
				throw new Exception("type null on ColumnDefinition for column " + label);
			} else {
				ValueType tstype = convertDataType(type);
				return new TSAttributeColumn(id, label, tstype);
			}
		} else if (columnType.equals(EntryType.Undefined)) {
			return new TSUndefinedColumn(id, label);			
		} else if (columnType.equals(EntryType.Value)) {
			DataType type = definition.getValueType();
			if (type == null) {
				throw new Exception("type null on ColumnDefinition for column " + label);
			} else {
				ValueType tstype = convertDataType(type);
				return new TSValueColumn(id, label, tstype);
			}
		} else {
			logger.error("Unknown column type " + columnType.getValue());
			throw new Exception("Unknown column type " + columnType.getValue());
		}
	}

	/**
	 * For example DataType.Float gives FLOAT. The final else governs only the warning, so an
	 * unrecognised type is logged and falls through to the TEXT return.
	 */
	public static ValueType convertDataType(DataType type) {
		if (type.equals(DataType.Text))
			return ValueType.TEXT;
		else if (type.equals(DataType.Integer))
			return ValueType.INTEGER;
		else if (type.equals(DataType.Float))
			return ValueType.FLOAT;
		else if (type.equals(DataType.Date))
			return ValueType.DATE;
		else if (type.equals(DataType.Time))
			return ValueType.TIME;
		else if (type.equals(DataType.Boolean))
			return ValueType.BOOLEAN;
		else if (type.equals(DataType.Timestamp))
			return ValueType.TIMESTAMP;
		else 
			logger.warn("Datatype not found " + type);
		return ValueType.TEXT;
	}

	/**
	 * Inverse of convertDataType with TEXT as the default; switching on a null type throws
	 * NullPointerException.
	 */
	public static DataType convertFieldType(ValueType type) {
		switch (type) {
		case INTEGER: return DataType.Integer;
		case FLOAT: return DataType.Float;
		case TEXT: return DataType.Text;
		case BOOLEAN: return DataType.Boolean;
		case DATE: return DataType.Date;
		case TIME: return DataType.Time;
		case TIMESTAMP: return DataType.Timestamp;
		default: return DataType.Text;
		}
	}

	public static CodeListColumn convertKey(Key key) {
		// The code list of the column is left null here.
		return new CodeListColumn(key.getId(), key.getName(), convertDataType(key.getType()), null);
	}


	public static ArrayList<CodeList> convertDimensions(Dimension[] dimensions) {
		ArrayList<CodeList> keyFamilies = new ArrayList<CodeList>();
		for (Dimension dimension : dimensions) {
			keyFamilies.add(convertDimension(dimension));
		}
		return keyFamilies;
	}

	/**
	 * Converts every key of the dimension in order; the key list is iterated without a null check.
	 */
	public static CodeList convertDimension(Dimension dimension) {
		ArrayList<CodeListColumn> keys = new ArrayList<CodeListColumn>();
		for (Key key : dimension.getKeyList()) {
			keys.add(convertKey(key));
		}
		return new CodeList(dimension.getId(), dimension.getName(), keys);
	}

	public static ArrayList<GuessedCodeList> convertGuessedDimensions(GuessDimension[] dimensions) {
		ArrayList<GuessedCodeList> guessedDimensions = new ArrayList<GuessedCodeList> ();
		for (GuessDimension dimension : dimensions) {
			guessedDimensions.add(convertGuessedDimension(dimension));
		}
		return guessedDimensions;
	}

	/**
	 * Only the first key of the dimension's key list is used, so an empty key list throws
	 * ArrayIndexOutOfBoundsException; the guessed percentage is carried over unchanged.
	 */
	public static GuessedCodeList convertGuessedDimension(GuessDimension guessDimension) {
		Dimension dimension = guessDimension.getDimension();
		Key key = guessDimension.getDimension().getKeyList()[0];
		return new GuessedCodeList(dimension.getId(), dimension.getName(), key.getId(), key.getName(),
				guessDimension.getPercentage(), -1);
	}

	/**
	 * Operations that convertOperation cannot map come back as null and are skipped, so the result
	 * can be shorter than the input.
	 */
	public static ArrayList<TimeSeriesOperation> convertOperations(OperationType[] operations) {
		ArrayList<TimeSeriesOperation> tsOperations = new ArrayList<TimeSeriesOperation>();
		for (OperationType operation : operations) {
			TimeSeriesOperation tsOperation = convertOperation(operation); 
			if (tsOperation != null) {
				tsOperations.add(tsOperation);
			}
		}
		return tsOperations;
	}

	/**
	 * Grouping maps to GROUPED and ColumnChange to CHANGEDCOLUMN; any other value is logged and
	 * returns null, which callers must filter out.
	 */
	public static TimeSeriesOperation convertOperation(OperationType operation) {
		if (operation.equals(OperationType.Filter)) 
			return TimeSeriesOperation.FILTER;
		else if (operation.equals(OperationType.Union)) 
			return TimeSeriesOperation.UNION;
		else if (operation.equals(OperationType.Denormalization)) 
			return TimeSeriesOperation.DENORMALIZATION;
		else if (operation.equals(OperationType.Aggregation)) 
			return TimeSeriesOperation.AGGREGATION;
		else if (operation.equals(OperationType.Grouping)) 
			return TimeSeriesOperation.GROUPED;
		else if (operation.equals(OperationType.ColumnChange)) 
			return TimeSeriesOperation.CHANGEDCOLUMN;
		else if (operation.equals(OperationType.AddFAOAreas))
			return TimeSeriesOperation.ADDEDFAOAREAS;
		else if (operation.equals(OperationType.Enrichment))
			return TimeSeriesOperation.ENRICHMENT;
		else {
			logger.error("Unmapped operation: " + operation);
			return null;
		}
	}

	/**
	 * An unrecognised state is logged and reported as COMPLETED, the same result as Closed.
	 */
	public static OperationStatus convertCurrentState(CurrentState currentState) {
		if (currentState.equals(CurrentState.InProgress)) 
			return OperationStatus.INPROGRESS;
		else if (currentState.equals(CurrentState.Error)) 
			return OperationStatus.FAILED;
		else if (currentState.equals(CurrentState.Closed)) 
			return OperationStatus.COMPLETED;
		else {
			logger.error("Unmapped service CurrentState: " + currentState.getValue());
			return OperationStatus.COMPLETED;
		}
	}

	/**
	 * The result lists the timeseries history entries first, in order, followed by exactly one
	 * curation entry; both the timeseries list and the curation item must be non-null, since
	 * neither is checked.
	 */
	public static ArrayList<HistoryItem> convertHistory(TimeseriesHistory serviceHistory) {
		ArrayList<HistoryItem> historyItems = new ArrayList<HistoryItem>();
		historyItems.addAll(convertTimeseriesHistoryItems(serviceHistory.getTimeseriesHistoryList()));
		historyItems.add(convertCurationHistoryItem(serviceHistory.getCurationHistoryList()));
		return historyItems;
	}

	public static List<HistoryItem> convertTimeseriesHistoryItems(TimeseriesHistoryItem[] tsHistoryItems) {
		List<HistoryItem> items = new LinkedList<HistoryItem>();
		for (TimeseriesHistoryItem tsHistoryItem:tsHistoryItems){
			items.add(convertTimeseriesHistoryItem(tsHistoryItem));
		}
		return items;
	}

	public static HistoryItem convertTimeseriesHistoryItem(TimeseriesHistoryItem tsHistoryItem) {
		ArrayList<OperationHistoryItem> items = convertTsHistoryOps(tsHistoryItem.getOpsList());
		// The Calendar is converted to a Date through its milliseconds; the two fixed "n/a"
		// strings fill the same constructor slots as in the curation converter, and an unknown
		// parent type gives a null source type.
		return new HistoryItem(new Date(tsHistoryItem.getDate().getTimeInMillis()), tsHistoryItem.getAuthor(), 
				items, tsHistoryItem.getParentId(), tsHistoryItem.getParentName(), 
				convertParentType(tsHistoryItem.getParentType()), "n/a", "n/a", tsHistoryItem.isParentAlive());
	}

	/**
	 * Only TS and CUR are recognised; anything else is logged and yields null.
	 */
	public static SourceType convertParentType(ParentType parentType) {
		if (parentType.equals(ParentType.TS))
			return SourceType.TS;
		else if (parentType.equals(ParentType.CUR))
			return SourceType.CURATION;
		else {
			logger.error("Unknow ParentType value: " + parentType.getValue());
			return null;
		}
	}

	/**
	 * A null ops array yields an empty list; each operation type is stored as its string value.
	 */
	public static ArrayList<OperationHistoryItem> convertTsHistoryOps(TsHistoryOps[] opsHistory) {
		ArrayList<OperationHistoryItem> items = new ArrayList<OperationHistoryItem>();
		if (opsHistory == null) return items;
		for (TsHistoryOps opHistory: opsHistory) {
			items.add(new OperationHistoryItem(new Date(opHistory.getDate().getTimeInMillis()), 
					opHistory.getOpType().getValue(), 
					opHistory.getDescriptionHuman()));
		}
		return items;
	}

	public static HistoryItem convertCurationHistoryItem(CurationHistoryItem curationHistoryItem) {
		ArrayList<OperationHistoryItem> items = convertCurationHistoryOps(curationHistoryItem.getOpsList());
		// Curation entries always get source type CSV, whereas timeseries entries derive it from
		// their parent type.
		return new HistoryItem(new Date(curationHistoryItem.getDate().getTimeInMillis()), curationHistoryItem.getAuthor(), 
				items, curationHistoryItem.getParentId(), curationHistoryItem.getParentName(), 
				SourceType.CSV, "n/a", "n/a", curationHistoryItem.isParentAlive());
	}

	public static ArrayList<OperationHistoryItem> convertCurationHistoryOps(CurationHistoryOps[] opsHistory) {
		ArrayList<OperationHistoryItem> items = new ArrayList<OperationHistoryItem>();
		if (opsHistory == null) return items;
		for (CurationHistoryOps opHistory: opsHistory) {
			// The op type is passed as returned, unlike convertTsHistoryOps, which passes
			// getValue() of it.
			items.add(new OperationHistoryItem(new Date(opHistory.getDate().getTimeInMillis()), opHistory.getOpType(), 
					opHistory.getDescriptionHuman()));
		}
		return items;
	}

	/**
	 * The array has the same length and order as the list, and the first column that fails to
	 * convert aborts the whole conversion.
	 */
	public static FieldDescr[] convertToFieldDescr(List<TSColumnConfig> columns) throws InvalidParameterException {
		FieldDescr[] fields = new FieldDescr[columns.size()];
		for (int i = 0; i < columns.size(); i ++) {
			fields[i] = convertToFieldDescr(columns.get(i));
		}
		return fields;
	}

	/**
	 * For example an INTEGER attribute column gives NUMERIC, while an INTEGER value column gives
	 * QUANTITY, because VALUE columns override the type derived from the value type.
	 */
	public static FieldDescr convertToFieldDescr(TSColumnConfig column) throws InvalidParameterException {
		FieldType fieldType = convertToFieldType(column.getType());
		// value columns are always treated as quantities
		if (column.getColumnType() == TSColumnType.VALUE)
			fieldType = FieldType.QUANTITY;
		return new FieldDescr(column.getLabel(), column.getId(), fieldType);
	}
	
	/**
	 * INTEGER and FLOAT both map to NUMERIC; BOOLEAN, TIME, TIMESTAMP and any other value map to
	 * ND.
	 */
	public static FieldType convertToFieldType(ValueType type) {
		switch (type) {
		case INTEGER: return FieldType.NUMERIC;
		case FLOAT: return FieldType.NUMERIC;
		case TEXT: return FieldType.STRING;
		case BOOLEAN: return FieldType.ND;
		case DATE: return FieldType.DATE;
		case TIME: return FieldType.ND;
		case TIMESTAMP: return FieldType.ND;
		default: return FieldType.ND;
		}
	}

	/**
	 * VO maps to VO and every other level, VRE included, maps to VRE; a null level throws
	 * NullPointerException in the switch.
	 */
	public static PublishingLevel getPublishingLevel(org.cytato.portlets.user.timeseries.client.ts.PublishingLevel level) {
		switch (level) {
		case VO:
			return PublishingLevel.VO;

		case VRE:
			return PublishingLevel.VRE;

		default: 
			return PublishingLevel.VRE;
		}
	}

	/**
	 * Collects operation types from every timeseries history entry into a set, skipping null
	 * lists, so repeats collapse and the order is unspecified: Filter, Union, Filter gives FILTER
	 * and UNION once each. Curation operations are not read, and unmapped types are dropped.
	 */
	public static List<TimeSeriesOperation> getAllAppliedOperations(TimeseriesHistory serviceHistory) {
		Set<OperationType> operations = new HashSet<OperationType>();
		if (serviceHistory.getTimeseriesHistoryList() != null)
			for (TimeseriesHistoryItem item:serviceHistory.getTimeseriesHistoryList()) {
				if (item.getOpsList() != null)
					for (TsHistoryOps op: item.getOpsList()) {
						operations.add(op.getOpType());
					}
			}
		List<TimeSeriesOperation> tsOperations = new LinkedList<TimeSeriesOperation>();
		for (OperationType operation:operations) {
			TimeSeriesOperation tsOperation = convertOperation(operation);
			if (tsOperation != null) {
				tsOperations.add(tsOperation);
			}
		}
		return tsOperations;
	}

}
