/*
 * Pages through the chosen collection by asking the collection service for one item at a time and
 * chaining each request from the previous reply. A single counter numbers every selection and page
 * load. Each callback keeps the number it started with and drops replies once a newer load has
 * begun. A tree source uses the tree calls of the service, and any other source uses the plain
 * ones.
 */
package org.cytato.portlets.user.collectionexplorer.client.controller;

import org.cytato.portlets.user.collectionexplorer.client.CollectionsExplorer;
import org.cytato.portlets.user.collectionexplorer.client.model.ResultObj;
import org.cytato.portlets.user.collectionexplorer.client.model.ResultsContainer;
import org.cytato.portlets.user.collectionsviewer.shared.CollectionBean;

import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Pages through the chosen collection: a page is read item by item (index 0 to 9), the first with the paging mode
 * (0 first page, 1 previous, 2 next; index 0 moves the start), the others as "next" within the page.
 */
public class Controller {

	public static final int PAGE_SIZE = 10;

	private final CollectionsExplorer explorer;
	/**
	 * Generation counter: incremented by selectCollection and loadPage. A reply whose captured
	 * value differs is ignored, so quick clicks never mix two pages.
	 */
	private int request;

	public Controller(CollectionsExplorer explorer) {
		this.explorer = explorer;
	}

	public CollectionsExplorer getCollExplorer() {
		return explorer;
	}

	private boolean isTree() {
		return "Tree Manager".equals(explorer.getModel().getCollection().getSource());
	}

	/** Starts reading the collection and shows its first page. */
	public void selectCollection(final CollectionBean collection) {
		explorer.getModel().setCollection(collection);
		explorer.setCaption("Collections Explorer - " + collection.getName());
		explorer.getRecordsPanel().clear();
		// Captured so that a slow initialize for an earlier collection cannot start loading a page
		// after a newer collection was chosen.
		final int r = ++request;
		AsyncCallback<Void> started = new AsyncCallback<Void>() {
			public void onFailure(Throwable caught) {
				Window.alert("Could not open the collection " + collection.getName() + ": " + caught.getMessage());
			}

			public void onSuccess(Void result) {
				if (r == request)
					loadPage(0);
			}
		};
		if (isTree())
			explorer.getModel().getCollectionService().initializeTreeManager(collection.getId(), started);
		else
			explorer.getModel().getCollectionService().initialize(collection.getId(), started);
	}

	/** Shows the first (0), previous (1) or next (2) page. */
	public void loadPage(int mode) {
		explorer.getRecordsPanel().clear();
		// Both paging buttons stay disabled while a page is being read.
		explorer.getHeader().setPaging(false, false, "");
		load(++request, mode, 0);
	}

	private void load(final int r, final int mode, final int index) {
		AsyncCallback<ResultsContainer> callback = new AsyncCallback<ResultsContainer>() {
			public void onFailure(Throwable caught) {
				Window.alert("Could not read the collection: " + caught.getMessage());
			}

			public void onSuccess(ResultsContainer page) {
				// Stops the chain on a stale, empty or result-less reply.
				if (r != request || page == null || page.getResults() == null)
					return;
				for (ResultObj o : page.getResults())
					explorer.getRecordsPanel().addResult(o, isTree());
				String[] options = page.getOptions();
				// The page counts as ended when options[5] is "true" or the tenth item (index 9)
				// has arrived. Only then is Next enabled from options[2]; on earlier items Next
				// stays disabled.
				boolean last = "true".equals(options[5]) || index == PAGE_SIZE - 1;
				explorer.getHeader().setPaging("true".equals(options[1]), last ? "true".equals(options[2]) : false,
						"Items " + options[0] + " - " + options[4]);
				// Requests the next item only after this one arrived, so at most ten items are
				// asked for per page. Example: reading a page of ten runs indices 0 to 9 and
				// stops.
				if (!"true".equals(options[5]) && index < PAGE_SIZE - 1)
					load(r, 2, index + 1);
			}
		};
		String id = explorer.getModel().getCollection().getId();
		// Only the first item of a page uses the requested mode; items 1 to 9 always use 2, the
		// next item.
		int m = index == 0 ? mode : 2;
		if (isTree())
			explorer.getModel().getCollectionService().getNextTreeItem(id, m, index, callback);
		else
			explorer.getModel().getCollectionService().getNextItem(id, m, index, callback);
	}
}
