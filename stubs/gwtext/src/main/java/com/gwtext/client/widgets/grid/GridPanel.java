/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.widgets.grid;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.dom.client.TableCellElement;
import com.google.gwt.dom.client.TableRowElement;
import com.google.gwt.event.dom.client.ContextMenuEvent;
import com.google.gwt.event.dom.client.ContextMenuHandler;
import com.google.gwt.event.dom.client.DoubleClickEvent;
import com.google.gwt.event.dom.client.DoubleClickHandler;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.event.dom.client.MouseDownEvent;
import com.google.gwt.event.dom.client.MouseDownHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.ui.FlexTable;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;
import com.gwtext.client.data.event.StoreListener;
import com.gwtext.client.dd.DragDrop;
import com.gwtext.client.dd.DragSource;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.grid.event.GridCellListener;
import com.gwtext.client.widgets.grid.event.GridListener;
import com.gwtext.client.widgets.grid.event.GridRowListener;

/**
 * A table of the records of a store: a header row (a click sorts), one row per record, drawn
 * again on every change of the store or the columns; clicks select rows and reach the listeners.
 */
public class GridPanel extends Panel {
	protected final FlexTable table = new FlexTable();
	private Store store;
	private ColumnModel columnModel;
	private AbstractSelectionModel selectionModel;
	private GridView view = new GridView();
	private final List<GridRowListener> rowListeners = new ArrayList<GridRowListener>();
	private final List<GridCellListener> cellListeners = new ArrayList<GridCellListener>();
	private final List<com.gwtext.client.widgets.grid.event.GridHeaderListener> headerListeners = new ArrayList<com.gwtext.client.widgets.grid.event.GridHeaderListener>();
	private boolean stripeRows, enableDragDrop;
	private String ddGroup;
	private final StoreListener storeListener = new StoreListener() {
		public void onLoad(Store s, Record[] records) {
			if (selectionModel != null) selectionModel.clear();
		}

		public void onClear(Store s) {
			if (selectionModel != null) selectionModel.clear();
			refresh();
		}

		public void onDataChanged(Store s) {
			refresh();
		}

		public void onAdd(Store s, Record[] records, int index) {
			refresh();
		}

		public void onRemove(Store s, Record record, int index) {
			if (selectionModel instanceof RowSelectionModel) ((RowSelectionModel) selectionModel).selections.remove(record);
			refresh();
		}

		// Any change to one record redraws every row in this stub; Ext's view redraws only the
		// updated row.
		public void onUpdate(Store s, Record record, Record.Operation operation) {
			refresh();
		}
	};

	public GridPanel() {
		table.setStyleName("x-grid3");
		table.setCellSpacing(0);
		table.setWidth("100%");
		add(table);
		view.grid = this;
		setSelectionModel(new RowSelectionModel());
		table.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				clicked(event.getNativeEvent());
			}
		});
		table.addDoubleClickHandler(new DoubleClickHandler() {
			public void onDoubleClick(DoubleClickEvent event) {
				EventObject e = new EventObject(event.getNativeEvent());
				int[] c = cellOf(e.getTarget());
				for (Object l : new ArrayList<Object>(listeners))
					if (l instanceof GridListener) ((GridListener) l).onDblClick(e);
				if (c[0] < 0) return;
				for (GridRowListener l : new ArrayList<GridRowListener>(rowListeners))
					l.onRowDblClick(GridPanel.this, c[0], e);
				for (GridCellListener l : new ArrayList<GridCellListener>(cellListeners))
					l.onCellDblClick(GridPanel.this, c[0], c[1], e);
				cellDblClicked(c[0], c[1]);
			}
		});
		table.addDomHandler(new ContextMenuHandler() {
			public void onContextMenu(ContextMenuEvent event) {
				EventObject e = new EventObject(event.getNativeEvent());
				int[] c = cellOf(e.getTarget());
				for (Object l : new ArrayList<Object>(listeners))
					if (l instanceof GridListener) ((GridListener) l).onContextMenu(e);
				if (c[0] < 0) return;
				for (GridRowListener l : new ArrayList<GridRowListener>(rowListeners))
					l.onRowContextMenu(GridPanel.this, c[0], e);
				for (GridCellListener l : new ArrayList<GridCellListener>(cellListeners))
					l.onCellContextMenu(GridPanel.this, c[0], c[1], e);
			}
		}, ContextMenuEvent.getType());
		table.addDomHandler(new KeyDownHandler() {
			public void onKeyDown(KeyDownEvent event) {
				for (Object l : new ArrayList<Object>(listeners))
					if (l instanceof GridListener) ((GridListener) l).onKeyDown(new EventObject(event.getNativeEvent()));
			}
		}, KeyDownEvent.getType());
		table.addDomHandler(new MouseDownHandler() {
			public void onMouseDown(MouseDownEvent event) {
				int row = cellOf(new EventObject(event.getNativeEvent()).getTarget())[0];
				if (!enableDragDrop || row < 0 || event.getNativeButton() != NativeEvent.BUTTON_LEFT) return;
				Record r = store.getAt(row);
				Record[] sel = selectionModel instanceof RowSelectionModel && ((RowSelectionModel) selectionModel).isSelected(r)
						? ((RowSelectionModel) selectionModel).getSelections() : new Record[] {r};
				DragDrop.start(new DragSource(GridPanel.this, ddGroup), new GridDragData(GridPanel.this, sel), event.getNativeEvent());
			}
		}, MouseDownEvent.getType());
	}

	public GridPanel(Store store, ColumnModel columnModel) {
		this();
		setStore(store);
		setColumnModel(columnModel);
	}

	private void clicked(NativeEvent ne) {
		EventObject e = new EventObject(ne);
		int[] c = cellOf(e.getTarget());
		if (c[0] >= 0) {
			boolean checker = c[1] >= 0 && columnModel.getColumnConfig(c[1]) instanceof CheckboxColumnConfig;
			selectionModel.rowClicked(c[0], ne.getCtrlKey() || ne.getMetaKey(), checker);
		} else if (c[1] >= 0 && columnModel.getColumnConfig(c[1]) instanceof ColumnConfig && ((ColumnConfig) columnModel.getColumnConfig(c[1])).isSortable()
				&& columnModel.getDataIndex(c[1]) != null && store != null)
			store.sort(columnModel.getDataIndex(c[1]));
		for (Object l : new ArrayList<Object>(listeners))
			if (l instanceof GridListener) ((GridListener) l).onClick(e);
		if (c[0] < 0 && c[1] >= 0 && inHeader(e.getTarget()))
			for (com.gwtext.client.widgets.grid.event.GridHeaderListener l : new ArrayList<com.gwtext.client.widgets.grid.event.GridHeaderListener>(headerListeners))
				l.onHeaderClick(this, c[1], e);
		if (c[0] < 0) return;
		for (GridRowListener l : new ArrayList<GridRowListener>(rowListeners))
			l.onRowClick(this, c[0], e);
		for (GridCellListener l : new ArrayList<GridCellListener>(cellListeners))
			l.onCellClick(this, c[0], c[1], e);
		cellClicked(c[0], c[1]);
	}

	void cellClicked(int row, int col) {
	}

	void cellDblClicked(int row, int col) {
	}

	/** {row, column} of the cell holding the element; row -1 for the header or outside, column -1 outside. */
	int[] cellOf(Element el) {
		for (Element e = el; e != null && e != table.getElement(); e = e.getParentElement())
			if ("td".equalsIgnoreCase(e.getTagName()) && e.getParentElement() != null && e.getParentElement().getParentElement() != null
					&& e.getParentElement().getParentElement().getParentElement() == table.getElement()) {
				int row = TableRowElement.as(e.getParentElement()).getRowIndex() - 1;
				int col = visibleColumn(TableCellElement.as(e).getCellIndex());
				return new int[] {row < 0 || store == null || row >= store.getCount() ? -1 : row, col};
			}
		return new int[] {-1, -1};
	}

	/** Whether the element is in the header row. */
	private boolean inHeader(Element el) {
		for (Element e = el; e != null && e != table.getElement(); e = e.getParentElement())
			if ("tr".equalsIgnoreCase(e.getTagName()))
				return TableRowElement.as(e).getRowIndex() == 0;
		return false;
	}

	/** The column model index of the n-th shown column. */
	private int visibleColumn(int n) {
		for (int i = 0; columnModel != null && i < columnModel.getColumnCount(); i++)
			if (!columnModel.isHidden(i) && n-- == 0) return i;
		return -1;
	}

	/** The table column of a column model index. */
	int tableColumn(int col) {
		int n = 0;
		for (int i = 0; i < col; i++)
			if (!columnModel.isHidden(i)) n++;
		return n;
	}

	public void setStore(Store store) {
		if (this.store != null) this.store.removeWidgetListener(storeListener);
		this.store = store;
		store.addWidgetListener(storeListener);
		refresh();
	}

	public Store getStore() {
		return store;
	}

	public void setColumnModel(ColumnModel columnModel) {
		this.columnModel = columnModel;
		columnModel.onChange = new Command() {
			public void execute() {
				refresh();
			}
		};
		refresh();
	}

	public ColumnModel getColumnModel() {
		return columnModel;
	}

	public void setSelectionModel(AbstractSelectionModel selectionModel) {
		this.selectionModel = selectionModel;
		selectionModel.bind(this);
	}

	public RowSelectionModel getSelectionModel() {
		return (RowSelectionModel) selectionModel;
	}

	public void setView(GridView view) {
		this.view = view;
		view.grid = this;
		refresh();
	}

	public GridView getView() {
		return view;
	}

	public void addGridRowListener(GridRowListener listener) {
		rowListeners.add(listener);
	}

	public void addGridCellListener(GridCellListener listener) {
		cellListeners.add(listener);
	}

	public void addGridHeaderListener(com.gwtext.client.widgets.grid.event.GridHeaderListener listener) {
		headerListeners.add(listener);
	}

	public void addGridListener(GridListener listener) {
		listeners.add(listener);
	}

	public void setStripeRows(boolean stripeRows) {
		this.stripeRows = stripeRows;
	}

	public void setEnableDragDrop(boolean enable) {
		enableDragDrop = enable;
	}

	public void setDdGroup(String ddGroup) {
		this.ddGroup = ddGroup;
	}

	public String getDdGroup() {
		return ddGroup;
	}

	/**
	 * Both load-mask setters are ignored in this stub; Ext covers the grid with a mask and message
	 * while its store loads.
	 */
	public void setLoadMask(boolean mask) {
	}

	public void setLoadMask(String msg) {
	}

	/**
	 * Ignored in this stub, so columns keep their set widths; Ext stretches the column with this
	 * id to fill the spare width.
	 */
	public void setAutoExpandColumn(String id) {
	}

	/**
	 * These four setters are ignored: the header here has no drag to reorder, no menu and no
	 * resize handles, while Ext's grid offers them by default.
	 */
	public void setEnableColumnMove(boolean enable) {
	}

	public void setEnableColumnHide(boolean enable) {
	}

	public void setEnableColumnResize(boolean enable) {
	}

	public void setEnableHdMenu(boolean enable) {
	}

	/**
	 * Ignored in this stub: rows get no highlight under the mouse, which Ext's grid adds by
	 * default.
	 */
	public void setTrackMouseOver(boolean track) {
	}

	/** Draws the header and the rows again. */
	public void refresh() {
		table.removeAllRows();
		if (columnModel == null) return;
		int n = 0;
		for (int c = 0; c < columnModel.getColumnCount(); c++) {
			if (columnModel.isHidden(c)) continue;
			table.setHTML(0, n, columnModel.getColumnHeader(c) == null ? "" : columnModel.getColumnHeader(c));
			table.getCellFormatter().setStyleName(0, n, "x-grid3-hd");
			if (columnModel.getColumnConfig(c) instanceof ColumnConfig && ((ColumnConfig) columnModel.getColumnConfig(c)).getTooltip() != null)
				table.getCellFormatter().getElement(0, n).setTitle(text(((ColumnConfig) columnModel.getColumnConfig(c)).getTooltip()));
			if (columnModel.getColumnWidth(c) > 0) table.getCellFormatter().setWidth(0, n, columnModel.getColumnWidth(c) + "px");
			n++;
		}
		if (store == null) return;
		if (store.getCount() == 0 && view.emptyText.length() > 0) {
			table.setHTML(1, 0, view.emptyText);
			table.getFlexCellFormatter().setColSpan(1, 0, Math.max(1, n));
			table.getCellFormatter().setStyleName(1, 0, "x-grid-empty");
		}
		for (int r = 0; r < store.getCount(); r++)
			drawRow(r);
		refreshSelection();
	}

	private void drawRow(int r) {
		Record record = store.getAt(r);
		for (int c = 0, n = 0; c < columnModel.getColumnCount(); c++) {
			if (columnModel.isHidden(c)) continue;
			CellMetadata meta = new CellMetadata();
			String html = columnModel.getColumnConfig(c).cell(record, r, c, store, meta, this);
			table.setHTML(r + 1, n, html == null ? "" : html);
			Element td = table.getCellFormatter().getElement(r + 1, n);
			td.setClassName("x-grid3-cell" + (meta.cssClass == null ? "" : " " + meta.cssClass));
			if (meta.attr != null) attributes(td, meta.attr);
			n++;
		}
		String cls = view.getRowClass(record, r, new RowParams(), store);
		table.getRowFormatter().setStyleName(r + 1, "x-grid3-row" + (stripeRows && r % 2 == 1 ? " x-grid3-row-alt" : "") + (cls == null || cls.length() == 0 ? "" : " " + cls));
	}

	/** Sets attributes written as HTML (name="value" ...) on the element. */
	private static void attributes(Element el, String attrs) {
		Element tmp = com.google.gwt.dom.client.Document.get().createDivElement();
		tmp.setInnerHTML("<span " + attrs + "></span>");
		setAll(tmp.getFirstChildElement(), el);
	}

	private static native void setAll(Element from, Element to)/*-{
		for (var i = 0; i < from.attributes.length; i++) to.setAttribute(from.attributes[i].name, from.attributes[i].value);
	}-*/;

	void refreshSelection() {
		for (int r = 0; store != null && r < store.getCount() && r + 1 < table.getRowCount(); r++) {
			boolean sel = selectionModel.isSelected(r);
			// A selected row is shown by an inline background colour. It does not get the
			// x-grid3-row-selected class that Ext's view adds, so styles that target that class do
			// not apply.
			table.getRowFormatter().getElement(r + 1).getStyle().setProperty("background", sel ? "#dfe8f6" : "");
			if (columnModel != null)
				for (int c = 0; c < columnModel.getColumnCount(); c++)
					if (columnModel.getColumnConfig(c) instanceof CheckboxColumnConfig && !columnModel.isHidden(c))
						table.setHTML(r + 1, tableColumn(c), columnModel.getColumnConfig(c).cell(store.getAt(r), r, c, store, new CellMetadata(), this));
		}
	}

	/** The element of a row (for tests and menus). */
	public Element getRowElement(int row) {
		return table.getRowFormatter().getElement(row + 1);
	}

	static String escape(String s) {
		return SafeHtmlUtils.htmlEscape(s);
	}
}
