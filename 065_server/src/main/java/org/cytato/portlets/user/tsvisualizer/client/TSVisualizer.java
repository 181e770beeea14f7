/*
 * Builds a form of five list boxes and a Draw button in the host page and drives three remote
 * calls through it. On load, getTSTable fills the x, y, group and series boxes with each field's
 * label as item text and its raw name as item value. Picking a series field asks
 * getDistinctValuesFor for that field's values, which fill the multi-select filter box. Draw sends
 * the chosen raw names and the selected filter values to getGraphForTS and renders each returned
 * group as a table. The loaded table is kept in a field that loadValues and draw both read, so
 * Draw stays disabled until it arrives.
 */
package org.cytato.portlets.user.tsvisualizer.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cytato.portlets.user.timeseries.charts.support.tablemodel.FieldDescr;
import org.cytato.portlets.user.timeseries.charts.support.tablemodel.TableDescr;
import org.cytato.portlets.user.timeseries.charts.support.types.GraphData;
import org.cytato.portlets.user.timeseries.charts.support.types.GraphGroups;
import org.cytato.portlets.user.timeseries.charts.support.types.Point;
import org.cytato.portlets.user.timeseries.charts.support.types.ValueEntry;
import org.cytato.portlets.user.tsvisualizer.client.remote.ServiceI;
import org.cytato.portlets.user.tsvisualizer.client.remote.ServiceIAsync;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * The TS Visualizer: the fields of the time series that the Time Series application handed on (getTSTable); the
 * user picks the x, y and group fields and a series field whose values can be filtered (getDistinctValuesFor),
 * then draws: one table per group of getGraphForTS, a row per x with the values of the series.
 */
public class TSVisualizer implements EntryPoint {

	/**
	 * Id of the host element the UI is added to; when the page has no such element, the document
	 * body is used instead.
	 */
	public static final String DIV_ID = "TSVisualizer";
	/**
	 * Passed to getGraphForTS as its maxDimension argument.
	 */
	protected static final int MAX_GROUPS = 10;
	/**
	 * Item value of the "(none)" choices; selected maps it to null, so the service gets null for
	 * an unused field.
	 */
	protected static final String NONE = "";

	protected final ServiceIAsync service = GWT.create(ServiceI.class);
	/**
	 * Null until getTSTable succeeds, and stays null if the service returns none; loadValues and
	 * draw dereference it.
	 */
	protected TableDescr table;
	protected final Label title = new Label("Loading the time series...");
	/**
	 * x and y hold one item per field, group and series also a leading "(none)"; values holds the
	 * chosen series field's distinct values and allows several selections as filters.
	 */
	protected final ListBox x = new ListBox(), y = new ListBox(), group = new ListBox(), series = new ListBox(), values = new ListBox();
	protected final Button draw = new Button("Draw");
	protected final VerticalPanel charts = new VerticalPanel();

	public void onModuleLoad() {
		values.setMultipleSelect(true);
		values.setVisibleItemCount(6);
		Grid form = new Grid(5, 2);
		String[] labels = {"X", "Y", "Group by", "Series", "Only these series"};
		ListBox[] boxes = {x, y, group, series, values};
		for (int i = 0; i < labels.length; i++) {
			form.setText(i, 0, labels[i]);
			form.setWidget(i, 1, boxes[i]);
		}
		series.addChangeHandler(new ChangeHandler() {
			public void onChange(ChangeEvent event) {
				loadValues();
			}
		});
		draw.setEnabled(false);
		draw.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				draw();
			}
		});
		VerticalPanel main = new VerticalPanel();
		main.add(title);
		main.add(form);
		main.add(draw);
		main.add(charts);
		RootPanel root = RootPanel.get(DIV_ID);
		(root == null ? RootPanel.get() : root).add(main);
		service.getTSTable(new Callback<TableDescr>() {
			public void onSuccess(TableDescr result) {
				table = result;
				if (table == null) {
					title.setText("No time series to chart: open one in the Time Series application and press Chart.");
					return;
				}
				title.setText(table.getLabel());
				// Added before the fields, so "(none)" is the initial choice of group and series,
				// while x starts on the first field.
				group.addItem("(none)", NONE);
				series.addItem("(none)", NONE);
				for (FieldDescr field : table.getFields())
					for (ListBox box : new ListBox[] {x, y, group, series})
						box.addItem(field.getLabel(), field.getRawName());
				// Y starts on the last field; the GWT test leaves y untouched and expects quantity
				// values in the charts.
				y.setSelectedIndex(y.getItemCount() - 1);
				draw.setEnabled(true);
			}
		});
	}

	/**
	 * Shared failure handling for every remote call: the error message replaces the title and the
	 * form is left as it is, so subclasses supply only onSuccess.
	 */
	protected abstract class Callback<T> implements AsyncCallback<T> {
		public void onFailure(Throwable caught) {
			title.setText("Error: " + caught.getMessage());
		}
	}

	/**
	 * Returns the selected item's value, or null when nothing is selected or "(none)" is; for
	 * example, series on "(none)" gives null, and on the species field it gives that field's raw
	 * name.
	 */
	protected static String selected(ListBox box) {
		String value = box.getSelectedIndex() < 0 ? NONE : box.getValue(box.getSelectedIndex());
		return NONE.equals(value) ? null : value;
	}

	protected void loadValues() {
		// Cleared first so the previous field's values never remain, also when the new choice is
		// "(none)".
		values.clear();
		String raw = selected(series);
		if (raw == null)
			return;
		// The matching descriptor is looked up because getDistinctValuesFor takes a FieldDescr,
		// not a raw name.
		for (final FieldDescr field : table.getFields())
			if (field.getRawName().equals(raw))
				service.getDistinctValuesFor(table, field, new Callback<List<String>>() {
					public void onSuccess(List<String> result) {
						// A reply can arrive after the user has picked another series; it is added
						// only if its field is still selected, so values of an old field are not
						// mixed in.
						if (field.getRawName().equals(selected(series)))
							for (String value : result)
								values.addItem(value);
					}
				});
	}

	protected void draw() {
		// Item values of the selected entries; with none selected, an empty array is sent.
		List<String> filters = new ArrayList<String>();
		for (int i = 0; i < values.getItemCount(); i++)
			if (values.isItemSelected(i))
				filters.add(values.getValue(i));
		// Cleared before the call, so old tables are gone while the reply is awaited.
		charts.clear();
		service.getGraphForTS(MAX_GROUPS, table.getName(), selected(x), selected(y), selected(group), selected(series), filters.toArray(new String[filters.size()]),
				new String[0], new Callback<GraphGroups>() {
					public void onSuccess(GraphGroups result) {
						// A null result or one with no groups gives a single message instead of
						// tables.
						if (result == null || result.getGraphs().isEmpty())
							charts.add(new Label("No data for these choices."));
						else
							for (Map.Entry<String, GraphData> graph : result.getGraphs().entrySet())
								charts.add(table(graph.getKey(), graph.getValue()));
					}
				});
	}

	/** A group's chart as a table: a row per x, a column per series. */
	protected VerticalPanel table(String name, GraphData graph) {
		// Columns follow the order in which each series name first appears across all points, so a
		// series absent from early points still gets a column.
		List<String> names = new ArrayList<String>();
		for (Point<? extends Number, ? extends Number> point : graph.getPoints())
			for (ValueEntry value : point.getValues())
				if (!names.contains(value.getName()))
					names.add(value.getName());
		FlexTable grid = new FlexTable();
		grid.setBorderWidth(1);
		// The header shows the x box's label text, not the raw name sent to the service.
		grid.setText(0, 0, x.getItemText(x.getSelectedIndex()));
		for (int c = 0; c < names.size(); c++)
			grid.setText(0, c + 1, names.get(c));
		int row = 1;
		for (Point<? extends Number, ? extends Number> point : graph.getPoints()) {
			grid.setText(row, 0, point.getLabel());
			for (ValueEntry value : point.getValues())
				grid.setText(row, names.indexOf(value.getName()) + 1, String.valueOf(value.getValue()));
			row++;
		}
		VerticalPanel panel = new VerticalPanel();
		panel.add(new Label(name));
		panel.add(grid);
		return panel;
	}
}
