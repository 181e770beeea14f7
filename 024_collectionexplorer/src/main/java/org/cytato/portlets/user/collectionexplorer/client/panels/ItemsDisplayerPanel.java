/*
 * Lists the items of the current page, one block per result. Each block shows the result's HTML.
 * For a document outside the tree source it adds draggable rows for the document's parts,
 * alternatives and metadata. As each row is added, its URI is stored in the model under the
 * element's id for later opening. The controller clears the panel and adds results as they arrive.
 */
package org.cytato.portlets.user.collectionexplorer.client.panels;

import java.util.List;

import org.cytato.portlets.user.collectionexplorer.client.components.BasketModelItemType;
import org.cytato.portlets.user.collectionexplorer.client.components.DraggableRow;
import org.cytato.portlets.user.collectionexplorer.client.controller.Controller;
import org.cytato.portlets.user.collectionexplorer.client.model.Client_DigiObjectInfo;
import org.cytato.portlets.user.collectionexplorer.client.model.Client_StorageReference;
import org.cytato.portlets.user.collectionexplorer.client.model.ResultObj;

import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.VerticalPanel;

/** The items of the page: each title, and under a document its parts, alternatives and metadata (rows to open). */
public class ItemsDisplayerPanel extends VerticalPanel {

	private final Controller controller;

	public ItemsDisplayerPanel(Controller controller) {
		this.controller = controller;
		setWidth("100%");
		setStyleName("collectionexplorer-items");
	}

	/**
	 * Called once per arriving item, so the blocks appear in arrival order.
	 */
	public void addResult(ResultObj result, boolean tree) {
		VerticalPanel item = new VerticalPanel();
		item.setStyleName("collectionexplorer-item");
		item.add(new HTML(result.getHtmlText()));
		Client_DigiObjectInfo info = result.getDigiObjInfo();
		// Tree items show only their HTML; the rows need a document id.
		if (!tree && info != null && info.getOid() != null) {
			// Rows appear grouped in this order: parts, then alternatives, then metadata.
			rows(item, result, info, info.getParts(), "Part", BasketModelItemType.PART);
			rows(item, result, info, info.getAlternatives(), "Alternative", BasketModelItemType.ALTERNATIVE);
			rows(item, result, info, info.getMetadata(), "Metadata", BasketModelItemType.METADATA);
		}
		add(item);
	}

	/** The document's cache on the server is keyed by the document id, so rows belong to info.getOid(). */
	private void rows(VerticalPanel item, ResultObj result, Client_DigiObjectInfo info, List<Client_StorageReference> refs, String label,
			BasketModelItemType type) {
		// A null reference list adds no rows.
		if (refs != null)
			for (Client_StorageReference ref : refs) {
				// Registers the URI before the row is built, so a command opened from that row can
				// find it by the same target id.
				controller.getCollExplorer().getModel().addElementURI(ref.getTarget(), ref.getUri());
				item.add(new DraggableRow(ref.getTarget(), info.getOid(), result, label, controller, type));
			}
	}
}
