/*
 * Adapts a single curation on the time-series service to CurationServiceInterface by forwarding
 * each method to the CodelistCurationCall fixed at construction. Portlet enums become service
 * types through CommonUtil, and service column definitions become CurationColumn through
 * CurationUtil. A column edit follows a sequence spread across the methods: openEditSession
 * changes the column type and starts editing, getEditSessionOpeningState polls the editing status
 * until it leaves OPENING, then closeEditSession saves or cancelEditSession discards.
 * getCreationState polls curation creation the same way.
 */
package org.cytato.portlets.user.codelistlibrary.curation;

import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.cytato.contentmanagement.timeseriesservice.calls.codelist.CodelistCurationCall;
import org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types.CodelistColumnDefinition;
import org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types.CodelistColumnType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.DataType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Limit;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.OrderType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Status;
import org.cytato.portlets.user.codelistinterface.common.ColumnType;
import org.cytato.portlets.user.codelistinterface.common.Order;
import org.cytato.portlets.user.codelistinterface.common.ValueType;
import org.cytato.portlets.user.codelistinterface.curation.CurationColumn;
import org.cytato.portlets.user.codelistinterface.curation.CurationCreationState;
import org.cytato.portlets.user.codelistinterface.curation.CurationServiceInterface;
import org.cytato.portlets.user.codelistinterface.curation.EditSessionOpeningState;
import org.cytato.portlets.user.codelistlibrary.common.CommonUtil;

public class D4ScienceCurationServiceInterface implements CurationServiceInterface {

	protected  Logger logger = Logger.getLogger( D4ScienceCurationServiceInterface.class );

	/**
	 * Bound to one curation, so every method here acts on that curation.
	 */
	protected CodelistCurationCall serviceInterface;
	
	/**
	 * Kept as given for getId and never checked against the call object.
	 */
	protected String id;

	
	public D4ScienceCurationServiceInterface (CodelistCurationCall serviceInterface, String id) {
		this.serviceInterface = serviceInterface;
		this.id = id;
		// log4j returns one shared logger per name, so setting ALL here turns on trace output for
		// every instance of this class, whatever the configuration says.
		logger.setLevel( Level.ALL );
	}

	@Override
	public String getId() {
		return id;
	}
	
	@Override
	public long getSize() throws Exception {
		return serviceInterface.getSize();
	}

	
	@Override
	public List<CurationColumn> getColumns() throws Exception {
		// Logs both the raw service definitions and the converted columns at trace level, then
		// returns the converted list in service order.
		List<CodelistColumnDefinition> columns = serviceInterface.getColumnsDefinition();
		
		logger.trace("Columns from ts:");
		for ( CodelistColumnDefinition column : columns ) {
			logger.trace("id: " + column.getId() + 
					" label: " + column.getLabel() + 
					" columnType: " + column.getColumnType() + 
					" valueType: " + column.getDataType() 
					);
		}
		
		List<CurationColumn> curationColumns = CurationUtil.convertColumnDefinition(columns);
		logger.trace("Curation columns:");
		for (CurationColumn column : curationColumns) {
			logger.trace("Column: " + column);
		}
		
		return curationColumns;
	}

	@Override
	public String getDataAsJson(int offset, int length, String sortColumn,
			Order order) throws Exception {
		
		// Ascending is the default and stays in place if order matches neither case; a null order
		// throws NullPointerException in the switch.
		OrderType orderType = OrderType.Ascending;
		
		switch (order) {
		case ASCENDENT : orderType = OrderType.Ascending;
			break;
		case DESCENDENT : orderType = OrderType.Descending;
			break;
		}
		
		try {
			long startTime = System.currentTimeMillis();
			// Paging and sorting are passed straight to the service as Limit(offset, length) and
			// Order(sortColumn, orderType), and the JSON comes back unchanged.
			String json = serviceInterface.getDataAsJson(
					new Limit(offset, length), 
					new org.cytato.contentmanagement.timeseriesservice.stubs.types.Order(sortColumn, orderType));
			
			logger.trace("query time: " + (System.currentTimeMillis()-startTime) + " ms");			
			// Logs at most the last 100 characters: a 40-character string gives substring(0), the
			// whole string, and a 250-character string gives substring(150).
			logger.trace("json tail: " + json.substring(json.length()-Math.min(100, json.length())));
			
			return json;
		} catch (Exception e) {
			logger.error("Error getting data from the Time Series service", e);
			throw new Exception("Error getting data from the Time Series service", e);
		} 
	} 
	

	/**
	 * Same as getDataAsJson except that it fetches codes through getCodes; the error message is
	 * shared with it.
	 */
	@Override
	public String getCodeAsJson(int offset, int length, String sortColumn,
			Order order) throws Exception {
		
		OrderType orderType = OrderType.Ascending;
		
		switch (order) {
		case ASCENDENT : orderType = OrderType.Ascending;
			break;
		case DESCENDENT : orderType = OrderType.Descending;
			break;
		}
		
		try {
			long startTime = System.currentTimeMillis();
			String json = serviceInterface.getCodes(
					new Limit(offset, length), 
					new org.cytato.contentmanagement.timeseriesservice.stubs.types.Order(sortColumn, orderType));
			
			logger.trace("query time: " + (System.currentTimeMillis()-startTime) + " ms");			
			logger.trace("json tail: " + json.substring(json.length()-Math.min(100, json.length())));
			
			return json;
		} catch (Exception e) {
			logger.error("Error getting data from the Time Series service", e);
			throw new Exception("Error getting data from the Time Series service", e);
		} 
	} 
	
	@Override
	public void cancelEditSession() throws Exception {
		// Drops the edit on the service instead of saving it as closeEditSession does.
		serviceInterface.removeEdit();
	}

	
	@Override
	public long getErrorCount() throws Exception {
		return serviceInterface.getErrorCount();
	}

	
	@Override
	public boolean isEditSessionOpen() throws Exception {
		return serviceInterface.isUnderEditing();
	}

	@Override
	public CurationColumn getColumnUnderEdit() throws Exception {
		// Converts the one column the service reports as being in edit mode.
		CodelistColumnDefinition columnDefinition = serviceInterface.getColumnInEditMode();
		
		return CurationUtil.convertColumnDefinition(columnDefinition);
	}

	@Override
	public void closeEditSession() throws Exception {
		serviceInterface.saveEditing();
	}

	@Override
	public void modifyEntryValue(int rowId, String columnId, String value)
			throws Exception {
		// replaceValue takes the value first and then row and column, unlike this method's
		// parameter order.
		serviceInterface.replaceValue(value, rowId, columnId);
	}

	@Override
	public void modifyEntryId(long rowId, String columnId, long id) throws Exception {
		// intentionally does nothing
	}

	@Override
	public void openEditSession( String columnId, ColumnType columnType, ValueType valueType) throws Exception {
		CodelistColumnType type = CommonUtil.convertColumnType(columnType);
		
		serviceInterface.changeColumnType(columnId, type);
		
		DataType dataType = CommonUtil.convertValueType(valueType);
		serviceInterface.edit(columnId, dataType);
	}
	
	
	@Override
	public void openEditSession( String columnId, ColumnType columnType) throws Exception {
		CodelistColumnType type = CommonUtil.convertColumnType(columnType);
		
		serviceInterface.changeColumnType(columnId, type);
		serviceInterface.edit(columnId);
	}

	@Override
	public void openEditSession(String columnId, ColumnType columnType,
			String referencedCodeListId) throws Exception {
		CodelistColumnType type = CommonUtil.convertColumnType(columnType);
		
		serviceInterface.changeColumnType(columnId, type, referencedCodeListId);
		serviceInterface.edit(columnId);
	}

	@Override
	public EditSessionOpeningState getEditSessionOpeningState()
			throws Exception {
		Status curationState = serviceInterface.getEditingStatus();
		logger.trace("CurationState: " + curationState);
		
		if ( curationState.equals(Status.Close) ) return EditSessionOpeningState.COMPLETE;
		else if ( curationState.equals(Status.Error) ) return EditSessionOpeningState.FAILED;
		else return EditSessionOpeningState.OPENING;
	}

	@Override
	public void removeAllErrors() throws Exception {
		serviceInterface.removeAllErrors();
	}

	@Override
	public void removeColumn(String columnId) throws Exception {
		serviceInterface.removeColumn(columnId);
	}

	@Override
	public void setColumnLabel(String columnId, String label) throws Exception {
		serviceInterface.setLabel(columnId, label);
	}

	@Override
	public int countErrors(String columnId, ValueType valueType) throws Exception {
		DataType dataType = CommonUtil.convertValueType(valueType);
		return serviceInterface.checkCorrectness(columnId, dataType);
	}

	@Override
	public int countErrors(String columnId, ColumnType columnType,
			String referencedColumnId) throws Exception {
		CodelistColumnType type = CommonUtil.convertColumnType(columnType);
		return serviceInterface.checkCorrectness(columnId, type, referencedColumnId);
	}

	@Override
	public void setColumnType(String columnId, ColumnType type) throws Exception {
		switch (type) {
		case ANNOTATION:
		case CODE:
		case DESCRIPTION:
		case UNDEFINED :
			CodelistColumnType columnType = CommonUtil.convertColumnType(type);
			serviceInterface.changeColumnType( columnId, columnType);
			break;
		default: 
			logger.error("Wrong type for setColumnType " + type);
			throw new IllegalArgumentException("Wrong type for setColumnType " + type);
		}
	}

	@Override
	public void setColumnType(String columnId, ColumnType type,
			String referencedCodeListId) throws Exception {
		switch (type) {
		case HL_CHILD_CODE:
		case HL_PARENT_CODE :
			CodelistColumnType columnType = CommonUtil.convertColumnType(type);
			serviceInterface.changeColumnType( columnId, columnType, referencedCodeListId );
			break;
		default: 
			logger.error("Wrong type for setColumnType " + type);
			throw new IllegalArgumentException("Wrong type for setColumnType " + type);
		}
	}

	@Override
	public CurationCreationState getCreationState() throws Exception {
		Status curationState = serviceInterface.getCurationStatus();
		logger.trace("CreationState: " + curationState);
		
		if ( curationState.equals(Status.Close) ) return CurationCreationState.COMPLETE;
		else if ( curationState.equals(Status.Error) ) return CurationCreationState.FAILED;
		else return CurationCreationState.OPENING;
	}

}
