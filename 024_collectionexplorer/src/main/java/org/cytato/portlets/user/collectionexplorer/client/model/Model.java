/*
 * Holds the explorer's client-side state, which the controller and the panels reach through the
 * explorer. It keeps the two async service proxies and the collection being browsed. It also maps
 * each inner element's id to its URI, which ItemsDisplayerPanel fills and MyCommand reads when
 * opening an element.
 */
package org.cytato.portlets.user.collectionexplorer.client.model;

import java.util.HashMap;
import java.util.Map;

import org.cytato.portlets.user.collectionexplorer.client.CollectionService;
import org.cytato.portlets.user.collectionexplorer.client.CollectionServiceAsync;
import org.cytato.portlets.user.collectionexplorer.client.controller.Controller;
import org.cytato.portlets.user.collectionsviewer.client.ViewerService;
import org.cytato.portlets.user.collectionsviewer.client.ViewerServiceAsync;
import org.cytato.portlets.user.collectionsviewer.shared.CollectionBean;

import com.google.gwt.core.client.GWT;

/** The explorer's state: its services, the collection being browsed and the URIs of the inner elements shown. */
public class Model {

	private final Controller controller;
	/**
	 * GWT.create builds the RPC proxy once for the model's lifetime, and every caller shares it.
	 */
	private final CollectionServiceAsync collectionService = GWT.create(CollectionService.class);
	private final ViewerServiceAsync viewerService = GWT.create(ViewerService.class);
	/**
	 * Keyed by the reference target id. A later put with the same id replaces the URI, and entries
	 * are never removed, so they persist across pages and collections.
	 */
	private final Map<String, String> elementURIs = new HashMap<String, String>();
	/**
	 * Null until Controller.selectCollection sets it.
	 */
	private CollectionBean collection;

	public Model(Controller controller) {
		this.controller = controller;
	}

	public CollectionServiceAsync getCollectionService() {
		return collectionService;
	}

	public ViewerServiceAsync getViewerService() {
		return viewerService;
	}

	public CollectionBean getCollection() {
		return collection;
	}

	public void setCollection(CollectionBean collection) {
		this.collection = collection;
	}

	public void addElementURI(String id, String uri) {
		elementURIs.put(id, uri);
	}

	public String getElementURI(String id) {
		return elementURIs.get(id);
	}
}
