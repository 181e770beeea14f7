/*
 * Adapts one ImporterServiceCall to CSVServiceInterface. Every method except getId forwards to
 * that call, and the id is stored beside the call and returned from it.
 */
package org.cytato.portlets.user.codelistlibrary.csv;

import java.util.ArrayList;
import java.util.List;

import org.cytato.contentmanagement.timeseriesservice.calls.importer.ImporterServiceCall;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.ColumnDefinition;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Limit;
import org.cytato.portlets.user.codelistinterface.csv.CSVColumn;
import org.cytato.portlets.user.codelistinterface.csv.CSVImportProgress;
import org.cytato.portlets.user.codelistinterface.csv.CSVImportStatus;
import org.cytato.portlets.user.codelistinterface.csv.CSVServiceInterface;

/**
 * Wraps one importer call bound to a single CSV.
 */
public class D4ScienceCSVServiceInterface implements CSVServiceInterface {

	protected ImporterServiceCall serviceInterface;
	protected String id;

	public D4ScienceCSVServiceInterface(ImporterServiceCall serviceInterface, String id) {
		this.serviceInterface = serviceInterface;
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}

	/** The import runs in one step: once the columns are known it is finished. */
	@Override
	public CSVImportProgress getImportProgress() throws Exception {
		// Each progress check fetches the column definitions again. An empty array means not
		// finished, and both counters are always 0.
		boolean done = serviceInterface.getColumnsDefinition().length > 0;
		return new CSVImportProgress(done ? CSVImportStatus.FINISHED : CSVImportStatus.IMPORTING, 0, 0);
	}

	@Override
	public List<CSVColumn> getColumns() throws Exception {
		List<CSVColumn> columns = new ArrayList<CSVColumn>();
		// Columns keep the service's order, and each definition's id and label go into a new
		// CSVColumn.
		for (ColumnDefinition definition : serviceInterface.getColumnsDefinition())
			columns.add(new CSVColumn(definition.getId(), definition.getLabel()));
		return columns;
	}

	@Override
	public String getDataAsJson(int offset, int limit) throws Exception {
		// offset and limit go unchanged into a Limit, and the second argument is always null.
		return serviceInterface.getDataAsJson(new Limit(offset, limit), null);
	}
}
