package org.cytato.portlets.vredefinition.client.presenter;

import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;

import java.util.List;

import org.cytato.portlets.vredefinition.client.VREDefinitionServiceAsync;
import org.cytato.portlets.vredefinition.client.model.VREDefinitionModel;
import org.cytato.portlets.vredefinition.shared.VRECollectionBean;

/**
 * Shows the collections grid and copies the user's check-box choices back into the VRE model on
 * save.
 */
public class VRECollectionsPresenter implements Presenter {

	/**
	 * A simple interface that require to return a data table.
	 */
	public interface Display {
		Grid<VRECollectionBean> getGrid();

		void setData(List<VRECollectionBean> result);

		Widget asWidget();
	}

	private final VREDefinitionServiceAsync rpcService;
	private final Display display;
	private final VREDefinitionModel vreModel;

	private LayoutContainer container;

	/**
	 * Constructs an object that will manage the data table.
	 * 
	 * @param rpcService
	 *            the rpcService object that will load the collections.
	 * @param model
	 *            the vre model
	 * @param view
	 *            the Display object that will show the data in a
	 *            table.
	 */
	public VRECollectionsPresenter(final VREDefinitionServiceAsync rpcService, final VREDefinitionModel model,
			final Display view) {
		this.display = view;
		this.rpcService = rpcService;
		this.vreModel = model;

		// Registered per instance and never removed, so every presenter created keeps resizing its
		// grid.
		Window.addResizeHandler(new ResizeHandler() {

			@Override
			public void onResize(ResizeEvent event) {
				updateSize();
			}
		});
	}

	/**
	 * Requires go() to have run first, because container is null until then.
	 */
	public void updateSize() {
		display.getGrid().setHeight(container.getOffsetHeight());
		display.getGrid().setWidth(container.getOffsetWidth());
	}

	/**
	 * Retrieve the collections. When the data are fetched the component is
	 * updated.
	 */
	public void fetchCollections() {

		rpcService.getCollections(new AsyncCallback<List<VRECollectionBean>>() {

			@Override
			public void onFailure(final Throwable caught) {
				container.unmask();
				MessageBox.alert("Error", "Could not load the collections: " + caught.getMessage(), null);
			}

			@Override
			public void onSuccess(final List<VRECollectionBean> result) {
				// Unmasks only once data is in place, pairing with the mask set in go().
				display.setData(result);
				container.unmask();
			}
		});
	}

	@Override
	public void go(final LayoutContainer mainContainer) {

		// Save the reference to the container
		this.container = mainContainer;
		container.removeAll();
		container.add(display.asWidget());

		// An empty model triggers a server fetch; otherwise the call is skipped and the view keeps
		// the rows it already shows.
		if (vreModel.getVRECollections().isEmpty()) {
			fetchCollections();
			// Safe to mask after issuing the call, since the RPC callback always runs later and so
			// the unmask comes after this.
			container.mask("Loading data...", "loading-indicator");
		} else {
			updateSize();
		}

		container.layout();

	}

	@Override
	public boolean doSave() {

		// Clears every flag first, then sets only the checked rows, so rows unchecked since the
		// last save end up false.
		List<VRECollectionBean> collections = display.getGrid().getStore().getModels();
		for (VRECollectionBean bean : collections) {
			bean.set("isSelected", false);
		}
		for (VRECollectionBean cb : display.getGrid().getSelectionModel().getSelectedItems()) {
			cb.set("isSelected", true);
		}

		vreModel.setVRECollections(collections);

		// Always true: any selection, including none, is accepted.
		return true;
	}

	@Override
	public Widget display() {
		return display.asWidget();
	}
}
