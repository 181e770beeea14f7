package org.cytato.portlets.user.collectionexplorer.client.model;

import com.google.gwt.user.client.rpc.IsSerializable;
import java.util.Vector;

/** A page of results: the result objects, the paging options (see CollectionServiceImpl) and the kind of results. */
public class ResultsContainer implements IsSerializable {

	private Vector<ResultObj> results;
	private String[] options;
	private ResultType type;
	private String message;

	public ResultsContainer() {
	}

	public ResultsContainer(Vector<ResultObj> results, String[] options, ResultType type, String message) {
		this.results = results;
		this.options = options;
		this.type = type;
		this.message = message;
	}

	public Vector<ResultObj> getResults() {
		return results;
	}

	public String[] getOptions() {
		return options;
	}

	public ResultType getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}
}
