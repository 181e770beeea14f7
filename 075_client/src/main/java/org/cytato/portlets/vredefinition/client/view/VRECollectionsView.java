/*
 * Shows collection beans in a GXT grid inside a bordered container, with a leading checkbox column
 * whose ticks start from each bean's isSelected flag. The constructor builds the columns, store
 * and selection once, and setData swaps in a new store while keeping the column model.
 * VRECollectionsPresenter.doSave reads the store and the selected items back to rewrite
 * isSelected, so the flags round-trip through the checkboxes.
 */
package org.cytato.portlets.vredefinition.client.view;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Composite;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.grid.CheckBoxSelectionModel;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

import org.cytato.portlets.vredefinition.client.presenter.VRECollectionsPresenter;
import org.cytato.portlets.vredefinition.shared.VRECollectionBean;

/**
 * The composite UI object showing the collections in a grid with a check box
 * selection.
 */
public class VRECollectionsView extends Composite implements VRECollectionsPresenter.Display {

	/**
	 * Built once and never replaced; setData swaps only its store, so the reference getGrid
	 * returns stays valid.
	 */
	private Grid<VRECollectionBean> grid;

	/**
	 * Create a table that displays all the collections.
	 */
	public VRECollectionsView(final List<VRECollectionBean> result) {

		LayoutContainer container = new LayoutContainer();
		container.setHeight("100%");
		container.setWidth("100%");
		container.setBorders(true);

		ColumnModel cm = null;

		List<ColumnConfig> configs = new ArrayList<ColumnConfig>();

		// The checkbox column goes first so it renders leftmost; the same model is later
		// registered both as plugin and as selection model.
		CheckBoxSelectionModel<VRECollectionBean> sm = new CheckBoxSelectionModel<VRECollectionBean>();
		configs.add(sm.getColumn());

		ColumnConfig column = new ColumnConfig();
		column.setId("name");
		column.setHeaderHtml("Name");
		column.setWidth(100);
		configs.add(column);

		column = new ColumnConfig();
		column.setId("description");
		column.setHeaderHtml("Description");
		column.setWidth(150);
		configs.add(column);

		column = new ColumnConfig();
		column.setId("numberOfMembers");
		column.setHeaderHtml("Objects No.");
		column.setAlignment(Style.HorizontalAlignment.CENTER);
		column.setWidth(50);
		column.setHidden(true);
		configs.add(column);

		column = new ColumnConfig();
		column.setId("creationTime");
		column.setHeaderHtml("Creation Time");
		column.setAlignment(Style.HorizontalAlignment.CENTER);
		column.setDateTimeFormat(DateTimeFormat.getFormat("dd/MM/yyyy"));
		column.setWidth(50);
		column.setHidden(true);
		configs.add(column);

		column = new ColumnConfig();
		column.setId("lastUpdateTime");
		column.setHeaderHtml("Last Update");
		column.setAlignment(Style.HorizontalAlignment.CENTER);
		column.setDateTimeFormat(DateTimeFormat.getFormat("dd/MM/yyyy"));
		column.setWidth(50);
		column.setHidden(true);
		configs.add(column);

		cm = new ColumnModel(configs);

		ListStore<VRECollectionBean> store = new ListStore<VRECollectionBean>();
		store.add(result);

		grid = new Grid<VRECollectionBean>(store, cm);
		grid.addPlugin(sm);
		grid.setSelectionModel(sm);

		grid.setStyleAttribute("borderTop", "none");
		// The description column absorbs spare width, and force-fit scales the visible columns to
		// the grid width, so the fixed widths act as proportions.
		grid.setAutoExpandColumn("description");
		grid.setBorders(true);
		grid.setStripeRows(true);
		grid.getView().setForceFit(true);

		grid.setHeight("100%");

		// fill the selected
		List<VRECollectionBean> list = new ArrayList<VRECollectionBean>();
		// For example, three beans with only the second flagged gives one ticked row; an empty
		// result gives no selection.
		for (VRECollectionBean bean : result) {
			if (bean.isSelected())
				list.add(bean);
		}
		sm.setSelection(list);

		container.add(grid);

		initComponent(container);

	}

	@Override
	public void setData(List<VRECollectionBean> result) {

		ListStore<VRECollectionBean> store = new ListStore<VRECollectionBean>();
		store.add(result);
		// The old rows are discarded, so the selection is rebuilt below from the new beans' flags.
		grid.reconfigure(store, grid.getColumnModel());

		// fill the selected
		List<VRECollectionBean> list = new ArrayList<VRECollectionBean>();
		for (VRECollectionBean bean : result) {
			if (bean.isSelected())
				list.add(bean);
		}
		grid.getSelectionModel().setSelection(list);

		// Takes the parent's current pixel height, so the grid must already be attached.
		grid.setHeight(grid.getParent().getOffsetHeight());
	}

	@Override
	public Grid<VRECollectionBean> getGrid() {
		return grid;
	}

	@Override
	public Widget asWidget() {
		return this;
	}

}
