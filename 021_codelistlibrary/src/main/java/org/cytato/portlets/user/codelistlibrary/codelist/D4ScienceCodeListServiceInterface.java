/*
 * Wraps one CodeListManagerCall already bound to a code-list id and exposes its size, columns,
 * paged JSON data, CSV export and creation status through the portlet interface. Column
 * definitions are converted by CodeListUtil. Sort order and paging are translated into the
 * service's Order and Limit types. Failures while fetching data or exporting are logged and
 * rethrown with the cause attached.
 */
package org.cytato.portlets.user.codelistlibrary.codelist;

import java.io.File;
import java.net.URI;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.cytato.contentmanagement.timeseriesservice.calls.RSWrapper;
import org.cytato.contentmanagement.timeseriesservice.calls.codelist.CodeListManagerCall;
import org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types.CodelistColumnDefinition;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Limit;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.OrderType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Status;
import org.cytato.portlets.user.codelistinterface.codelist.CodeListColumn;
import org.cytato.portlets.user.codelistinterface.codelist.CodeListCreationState;
import org.cytato.portlets.user.codelistinterface.codelist.CodeListServiceInterface;
import org.cytato.portlets.user.codelistinterface.common.Order;

public class D4ScienceCodeListServiceInterface implements CodeListServiceInterface {

	protected Logger logger = Logger.getLogger(D4ScienceCodeListServiceInterface.class);
	protected CodeListManagerCall serviceInterface;
	/**
	 * Only returned by getId; the service calls use the id already held inside serviceInterface.
	 */
	protected String id;	

	public D4ScienceCodeListServiceInterface(CodeListManagerCall serviceInterface, String id) {
		this.serviceInterface = serviceInterface;
		this.id = id;
		// log4j returns one logger per class name, so this raises the level for every instance and
		// enables the trace output below.
		logger.setLevel(Level.ALL);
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
	public List<CodeListColumn> getColumns() throws Exception {
		List<CodelistColumnDefinition > columns = serviceInterface.getColumnsDefinition();
		logger.trace("Columns from ts:");
		for (CodelistColumnDefinition column : columns)
			logger.trace("id: "+column.getId()+" label: "+column.getLabel()+" columnType: "+column.getColumnType()+" valueType: "+column.getDataType());
		List<CodeListColumn> codeListColumns = CodeListUtil.convertColumnDefinition(columns);
		logger.trace("Curation columns:");
		for (CodeListColumn column : codeListColumns)
			logger.trace("Column: "+column);
		return codeListColumns;
	}

	@Override
	public String getDataAsJson(int offset, int length, String sortColumn,
			Order order) throws Exception {

		// Ascending is kept when order matches neither case.
		OrderType orderType = OrderType.Ascending;
		switch(order) {
		case ASCENDENT:
			orderType = OrderType.Ascending; break;
		case DESCENDENT:
			orderType = OrderType.Descending; break;
		}

		try {
			long startTime = System.currentTimeMillis();
			// Offset and length are passed as a Limit, and sortColumn with the translated
			// direction is passed as the service's own Order type.
			String json = serviceInterface.getDataAsJson(new Limit(offset, length), new org.cytato.contentmanagement.timeseriesservice.stubs.types.Order(sortColumn, orderType));
			logger.trace("query time: "+(System.currentTimeMillis()-startTime)+" ms");
			// Logs at most the last 100 characters: a 250-character result logs indexes 150 to
			// 249, while a 40-character one starts at index 0 and is logged whole.
			logger.trace("json tail: "+json.substring(json.length()-Math.min(100, json.length())));
			return json;
		} catch (Exception e) {
			logger.error("Error getting data from the Time Series service" ,e);
			throw new Exception("Error getting data from the Time Series service" ,e);
		}
	}

	@Override
	public File exportDataAsCSV(boolean includeHeader) throws Exception {
		try {
			// The service returns a result-set locator string, which is parsed as a URI and turned
			// into the returned File by RSWrapper.
			String rsLocator = serviceInterface.export(includeHeader); 
			logger.trace("rsLocator: "+rsLocator);
			return RSWrapper.getStreamFromLocator(URI.create(rsLocator));
		} catch (Exception e) {
			logger.error("Error getting data from the Time Series service" ,e);
			throw new Exception("Error getting data from the Time Series service" ,e);
		}
	}

	/**
	 * Maps the service status: null and Error give FAILED, Close gives COMPLETE, and any other
	 * status is treated as still OPENING.
	 */
	public CodeListCreationState getCreationState() throws Exception {
		Status codeListStatus = serviceInterface.getCodeListStatus();
		logger.trace("CreationState: "+codeListStatus);
		if (codeListStatus == null) {
			logger.error("CodeListStatus null");
			return CodeListCreationState.FAILED;
		}
		else if (codeListStatus.equals(Status.Close)) return CodeListCreationState.COMPLETE;
		else if (codeListStatus.equals(Status.Error)) return CodeListCreationState.FAILED;
		return CodeListCreationState.OPENING;
	}
}
