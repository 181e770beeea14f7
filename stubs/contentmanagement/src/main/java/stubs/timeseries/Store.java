/*
 * Stand-in support for the Time Series service: the tables of every scope, kept in memory and saved to
 * the file "tables" of the data folder "timeseries" (setting portal.data) after each change.
 */
package stubs.timeseries;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.codehaus.jackson.map.ObjectMapper;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types.CodelistColumnDefinition;
import org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types.CodelistColumnType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.DataType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Limit;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Order;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.OrderType;

public final class Store {

	private static Map<String, Table> tables;

	private Store() {
	}

	private static File file() {
		return new File(stubs.DataFolder.get("timeseries"), "tables");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Table> tables() {
		if (tables == null) {
			tables = new LinkedHashMap<String, Table>();
			if (file().exists())
				try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file()))) {
					tables = (Map<String, Table>) in.readObject();
				} catch (Exception e) {
					throw new IllegalStateException("Unreadable store " + file(), e);
				}
		}
		return tables;
	}

	public static synchronized void save() {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file()))) {
			out.writeObject(tables());
		} catch (Exception e) {
			throw new IllegalStateException("Cannot save the store " + file(), e);
		}
	}

	public static synchronized Table create(String kind, CYTATOScope scope, String owner) {
		Table table = new Table();
		table.id = UUID.randomUUID().toString();
		table.kind = kind;
		table.scope = String.valueOf(scope);
		table.owner = owner;
		tables().put(table.id, table);
		save();
		return table;
	}

	/** Adds a table made elsewhere (a time series table) under its id. */
	public static synchronized Table put(Table table) {
		tables().put(table.id, table);
		save();
		return table;
	}

	public static synchronized Table get(String id) throws Exception {
		Table table = tables().get(id);
		if (table == null)
			throw new Exception("No item with id " + id);
		return table;
	}

	public static synchronized void remove(String id) throws Exception {
		get(id);
		tables().remove(id);
		save();
	}

	/** The tables of a kind in a scope, of one owner when owner is not null. */
	public static synchronized List<Table> list(String kind, CYTATOScope scope, String owner) {
		List<Table> list = new ArrayList<Table>();
		for (Table table : tables().values())
			if (table.kind.equals(kind) && table.scope.equals(String.valueOf(scope)) && (owner == null || owner.equals(table.owner)))
				list.add(table);
		return list;
	}

	/** A new table of another kind holding a copy of the source's columns and rows. */
	public static synchronized Table copy(Table source, String kind, String owner) {
		Table table = create(kind, null, owner);
		table.scope = source.scope;
		table.name = source.name;
		table.description = source.description;
		table.agencyId = source.agencyId;
		table.version = source.version;
		table.type = source.type;
		table.sourceId = source.id;
		table.source = source.kind;
		for (CodelistColumnDefinition c : source.columns)
			table.columns.add(new CodelistColumnDefinition(c.getId(), c.getLabel(), c.getColumnType(), c.getDataType(), c.getRelatedCodelistId()));
		for (Table.Row row : source.rows)
			table.rows.add(new Table.Row(row.id, row.values.clone()));
		save();
		return table;
	}

	/**
	 * The rows, sorted by the order's column (null: by row id) and paged, as
	 * {"response":{"value":{"items":[{"id":..,"count":..,"<columnId>":..}],"total_count":n,"version":v}}}.
	 */
	public static synchronized String json(final Table table, List<Table.Row> rows, Limit limit, Order order) throws Exception {
		List<Table.Row> sorted = new ArrayList<Table.Row>(rows);
		if (order != null && order.getField() != null) {
			final int c = table.column(order.getField());
			Collections.sort(sorted, new Comparator<Table.Row>() {
				public int compare(Table.Row a, Table.Row b) {
					return compareValues(a.values[c], b.values[c]);
				}
			});
		}
		if (order != null && order.getType() == OrderType.Descending)
			Collections.reverse(sorted);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		int from = Math.max(0, limit.getOffset()), to = Math.min(sorted.size(), from + limit.getLength());
		for (int i = from; i < to; i++) {
			Table.Row row = sorted.get(i);
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("id", row.id);
			item.put("count", row.count);
			for (int k = 0; k < table.columns.size(); k++)
				item.put(table.columns.get(k).getId(), row.values[k]);
			items.add(item);
		}
		Map<String, Object> value = new LinkedHashMap<String, Object>();
		value.put("items", items);
		value.put("total_count", sorted.size());
		value.put("version", table.dataVersion);
		return new ObjectMapper().writeValueAsString(Collections.singletonMap("response", Collections.singletonMap("value", value)));
	}

	/** Compares two values as numbers when both are, else as text. */
	public static int compareValuesOf(String a, String b) {
		return compareValues(a, b);
	}

	static int compareValues(String a, String b) {
		try {
			return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
		} catch (RuntimeException e) {
			return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
		}
	}

	/** Whether a value is wrong for a value type. */
	public static boolean wrong(String value, DataType type) {
		if (type == null || type == DataType.Text)
			return false;
		if (value == null || value.trim().isEmpty())
			return true;
		String v = value.trim();
		try {
			switch (type) {
			case Integer: Long.parseLong(v); return false;
			case Float: Double.parseDouble(v); return false;
			case Boolean: return !v.equalsIgnoreCase("true") && !v.equalsIgnoreCase("false");
			case Date: return !parses("yyyy-MM-dd", v);
			case Time: return !parses("HH:mm:ss", v) && !parses("HH:mm", v);
			default: return !parses("yyyy-MM-dd HH:mm:ss", v) && !parses("yyyy-MM-dd'T'HH:mm:ss", v);
			}
		} catch (NumberFormatException e) {
			return true;
		}
	}

	private static boolean parses(String pattern, String value) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			format.parse(value);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * Whether a value is wrong for a column type: a code must be given, a parent code must be empty or a code of
	 * the table, a hierarchical code must be a code of the related code list.
	 */
	public static boolean wrong(String value, CodelistColumnType type, Table table, String relatedId) throws Exception {
		String v = value == null ? "" : value.trim();
		switch (type) {
		case Code: return v.isEmpty();
		case ParentCode: return !v.isEmpty() && !codes(table).contains(v);
		case HLChildCode:
		case HLParentCode: return !codes(get(relatedId)).contains(v);
		default: return false;
		}
	}

	private static List<String> codes(Table table) {
		List<String> codes = table.values(CodelistColumnType.Code);
		if (codes == null)
			codes = table.values(CodelistColumnType.HLChildCode);
		if (codes == null)
			codes = new ArrayList<String>();
		List<String> trimmed = new ArrayList<String>();
		for (String code : codes)
			trimmed.add(code == null ? "" : code.trim());
		return trimmed;
	}

	/** Reads delimited rows ("..." quotes a value, "" is a quote); the header row gives the labels. */
	public static void load(Table table, File file, char delimiter, String charset, boolean header, boolean[] columns) throws Exception {
		List<String> lines = java.nio.file.Files.readAllLines(file.toPath(), java.nio.charset.Charset.forName(charset == null ? "UTF-8" : charset));
		List<String[]> parsed = new ArrayList<String[]>();
		for (String line : lines)
			if (!line.trim().isEmpty())
				parsed.add(split(line, delimiter));
		int width = parsed.isEmpty() ? 0 : parsed.get(0).length;
		List<Integer> kept = new ArrayList<Integer>();
		for (int i = 0; i < width; i++)
			if (columns == null || i >= columns.length || columns[i])
				kept.add(i);
		table.columns.clear();
		table.rows.clear();
		for (int k = 0; k < kept.size(); k++) {
			int i = kept.get(k);
			String label = header ? parsed.get(0)[i] : "Column " + (i + 1);
			table.columns.add(new CodelistColumnDefinition("c" + i, label, CodelistColumnType.Undefined, DataType.Text, null));
		}
		for (int r = header ? 1 : 0; r < parsed.size(); r++) {
			String[] values = new String[kept.size()];
			for (int k = 0; k < kept.size(); k++)
				values[k] = kept.get(k) < parsed.get(r).length ? parsed.get(r)[kept.get(k)] : "";
			table.rows.add(new Table.Row(table.rows.size() + 1, values));
		}
		table.touch();
		save();
	}

	public static String[] split(String line, char delimiter) {
		List<String> values = new ArrayList<String>();
		StringBuilder value = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (quoted && c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
				value.append('"');
				i++;
			} else if (c == '"')
				quoted = !quoted;
			else if (c == delimiter && !quoted) {
				values.add(value.toString());
				value.setLength(0);
			} else
				value.append(c);
		}
		values.add(value.toString());
		return values.toArray(new String[values.size()]);
	}

	/** Writes the chosen columns (null: all) to a file of the data folder and gives its locator. */
	public static String export(Table table, boolean header, String delimiter, String charset, boolean[] columns) throws Exception {
		File out = new File(stubs.DataFolder.get("timeseries/rs"), UUID.randomUUID() + ".csv");
		StringBuilder text = new StringBuilder();
		List<String[]> lines = new ArrayList<String[]>();
		String[] labels = new String[table.columns.size()];
		for (int i = 0; i < labels.length; i++)
			labels[i] = table.columns.get(i).getLabel();
		if (header)
			lines.add(labels);
		for (Table.Row row : table.rows)
			lines.add(row.values);
		for (String[] line : lines) {
			boolean first = true;
			for (int i = 0; i < line.length; i++)
				if (columns == null || i >= columns.length || columns[i]) {
					if (!first)
						text.append(delimiter);
					String v = line[i] == null ? "" : line[i];
					text.append(v.contains(delimiter) || v.contains("\"") ? "\"" + v.replace("\"", "\"\"") + "\"" : v);
					first = false;
				}
			text.append('\n');
		}
		java.nio.file.Files.write(out.toPath(), text.toString().getBytes(charset == null ? "UTF-8" : charset));
		return out.toURI().toString();
	}
}
