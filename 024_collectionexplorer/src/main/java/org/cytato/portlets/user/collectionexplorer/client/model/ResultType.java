package org.cytato.portlets.user.collectionexplorer.client.model;

/** The kind of a page of results. */
public enum ResultType {
	RESULTS
}
