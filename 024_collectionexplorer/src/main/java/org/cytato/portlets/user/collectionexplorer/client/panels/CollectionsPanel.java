/*
 * Lists the available collections, grouped under their source, and opens one when its link is
 * clicked. The list is fetched asynchronously from the viewer service, and the links are added
 * only when the reply arrives. Each click hands the chosen collection to the controller.
 */
package org.cytato.portlets.user.collectionexplorer.client.panels;

import java.util.List;

import org.cytato.portlets.user.collectionexplorer.client.controller.Controller;
import org.cytato.portlets.user.collectionsviewer.shared.CollectionBean;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.VerticalPanel;

/** The collection chooser: the collections of the content manager and the tree sources; a click opens one. */
public class CollectionsPanel extends VerticalPanel {

	public CollectionsPanel(final Controller controller) {
		setStyleName("collectionexplorer-collections");
		add(new HTML("<b>Collections</b>"));
		// The headings and links are added when the reply arrives, after the constructor has
		// returned; on failure only the title remains.
		controller.getCollExplorer().getModel().getViewerService().getAvailableCollections(new AsyncCallback<List<CollectionBean>>() {
			public void onFailure(Throwable caught) {
				Window.alert("Could not list the collections: " + caught.getMessage());
			}

			public void onSuccess(List<CollectionBean> collections) {
				// Two passes over the whole list, one per source in this fixed order. A collection
				// whose source matches neither is not shown.
				for (String source : new String[] { "Content Manager", "Tree Manager" }) {
					add(new HTML("<i>" + source + "</i>"));
					for (final CollectionBean c : collections)
						if (source.equals(c.getSource())) {
							Anchor a = new Anchor(c.getName());
							// The description becomes the link's tooltip.
							a.setTitle(c.getDescription());
							a.addClickHandler(new ClickHandler() {
								public void onClick(ClickEvent event) {
									// Starts reading the collection captured in this click
									// handler.
									controller.selectCollection(c);
								}
							});
							add(a);
						}
				}
			}
		});
	}
}
