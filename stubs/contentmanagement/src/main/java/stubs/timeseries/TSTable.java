/*
 * Stand-in support for the Time Series service: a curation (a time series under edit) or a time series, with the
 * role of each column (dimension on a code-list key, attribute, value), its edit session, its applied rules, its
 * history and the snapshots that let operations be discarded.
 */
package stubs.timeseries;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types.CodelistColumnDefinition;
import org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types.CodelistColumnType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.ComplexCondition;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.DataType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.EntryType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.FilterCondition;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.LogicalOperator;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.OperationType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.RuleItem;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.SimpleFilter;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.TsHistoryOps;

public class TSTable extends Table {

	private static final long serialVersionUID = 1L;

	public static final String TS_CURATION = "tscuration", TIME_SERIES = "timeseries", RULES = "tsrules";

	public Map<String, EntryType> entry = new HashMap<String, EntryType>();
	public Map<String, String> key = new HashMap<String, String>();
	/** Dimension edit session: the code list and key the edit column is checked against. */
	public String editDimension, editKey;
	/** Rule edit session: the rules the edit column is checked against, besides its type or code-list key if any. */
	public List<RuleItem> editRules;
	/** Edit session: the rows as they were when it began, given back if it is cancelled. */
	public List<Row> editRows;
	public Map<String, List<RuleItem>> rules = new HashMap<String, List<RuleItem>>();
	public String published;
	public List<TsHistoryOps> ops = new ArrayList<TsHistoryOps>();
	public List<String[]> curationOps = new ArrayList<String[]>();
	public LinkedList<byte[]> undo = new LinkedList<byte[]>();
	public int nextColumn;

	/** A new table of a kind holding a copy of the source's description, columns (with their roles) and rows. */
	public static TSTable copyOf(Table source, String kind, String owner) {
		TSTable t = new TSTable();
		t.id = UUID.randomUUID().toString();
		t.kind = kind;
		t.scope = source.scope;
		t.owner = owner;
		t.name = source.name;
		t.description = source.description;
		t.publisher = source.publisher;
		t.rights = source.rights;
		t.sourceId = source.id;
		t.source = source.name;
		for (CodelistColumnDefinition c : source.columns)
			t.columns.add(new CodelistColumnDefinition(c.getId(), c.getLabel(), c.getColumnType(), c.getDataType(), c.getRelatedCodelistId()));
		for (Row row : source.rows)
			t.rows.add(new Row(row.id, row.values.clone()));
		if (source instanceof TSTable) {
			TSTable s = (TSTable) source;
			t.entry.putAll(s.entry);
			t.key.putAll(s.key);
			t.ops.addAll(s.ops);
			t.curationOps.addAll(s.curationOps);
			t.nextColumn = s.nextColumn;
		}
		t.nextColumn = Math.max(t.nextColumn, t.columns.size());
		t.status = org.cytato.contentmanagement.timeseriesservice.stubs.types.Status.Close;
		Store.put(t);
		return t;
	}

	/** The table of the rules of a scope. */
	public static synchronized TSTable rules(CYTATOScope scope) {
		for (Table t : Store.list(RULES, scope, null))
			return (TSTable) t;
		TSTable t = new TSTable();
		t.id = UUID.randomUUID().toString();
		t.kind = RULES;
		t.scope = String.valueOf(scope);
		t.rules.put("", new ArrayList<RuleItem>());
		Store.put(t);
		return t;
	}

	public EntryType entry(String columnId) {
		EntryType e = entry.get(columnId);
		return e == null ? EntryType.Undefined : e;
	}

	public CodelistColumnDefinition columnDefinition(String columnId) {
		return columns.get(column(columnId));
	}

	/** Adds a column filled with the given values (one per row). */
	public String addColumn(String label, EntryType type, DataType dataType, List<String> values) {
		String id = "c" + (nextColumn++);
		columns.add(new CodelistColumnDefinition(id, label, CodelistColumnType.Undefined, dataType, null));
		entry.put(id, type);
		for (int i = 0; i < rows.size(); i++) {
			Row row = rows.get(i);
			String[] v = java.util.Arrays.copyOf(row.values, row.values.length + 1);
			v[v.length - 1] = values.get(i);
			row.values = v;
		}
		return id;
	}

	public void removeColumn(String columnId) {
		int c = column(columnId);
		columns.remove(c);
		entry.remove(columnId);
		key.remove(columnId);
		for (Row row : rows) {
			List<String> v = new ArrayList<String>(java.util.Arrays.asList(row.values));
			v.remove(c);
			row.values = v.toArray(new String[v.size()]);
		}
	}

	/** The codes of a code list's key column. */
	public static Set<String> codes(String codeListId, String keyId) throws Exception {
		Table cl = Store.get(codeListId);
		int c = cl.column(keyId);
		Set<String> codes = new HashSet<String>();
		for (Row row : cl.rows)
			codes.add(row.values[c] == null ? "" : row.values[c].trim());
		return codes;
	}

	/** Whether a row is wrong under the edit session. */
	public boolean isError(Row row) throws Exception {
		if (editColumn == null)
			return false;
		String value = row.values[column(editColumn.getId())];
		if (editRules != null)
			for (RuleItem rule : editRules)
				if (!matches(rule.getFilter(), value))
					return true;
		if (editDimension != null)
			return !codes(editDimension, editKey).contains(value == null ? "" : value.trim());
		return Store.wrong(value, editType);
	}

	/** The rows that are wrong under the edit session. */
	public List<Row> errors() throws Exception {
		List<Row> errors = new ArrayList<Row>();
		for (Row row : rows)
			if (isError(row))
				errors.add(row);
		return errors;
	}

	/** Whether one value passes a rule's condition (its simple filters compare the value). */
	public static boolean matches(FilterCondition condition, String value) {
		return matches(condition, null, new String[] {value});
	}

	/** Whether a row passes a condition: a simple filter compares the row's field, a complex one asks for one of its codes. */
	public boolean matches(FilterCondition condition, Row row) {
		return matches(condition, this, row.values);
	}

	private static boolean matches(FilterCondition condition, TSTable t, String[] values) {
		if (condition == null)
			return true;
		ComplexCondition cc = condition.getCondition();
		if (cc != null) {
			boolean left = matches(cc.getLeftCondition(), t, values);
			return cc.getOperator() == LogicalOperator.OR ? left || matches(cc.getRightCondition(), t, values) : left && matches(cc.getRightCondition(), t, values);
		}
		if (condition.getFilter().getComplexFilter() != null) {
			String v = values[t.column(condition.getFilter().getComplexFilter().getFieldId())];
			return java.util.Arrays.asList(condition.getFilter().getComplexFilter().getDimensionIdsvalueArray()).contains(v);
		}
		SimpleFilter f = condition.getFilter().getSimpleFilter();
		String v = t == null ? values[0] : values[t.column(f.getFieldId())];
		return compare(v == null ? "" : v.trim(), f);
	}

	private static boolean compare(String v, SimpleFilter f) {
		String w = f.getValue() == null ? "" : f.getValue().trim();
		if (f.getOperator().getTextOperator() != null) {
			switch (f.getOperator().getTextOperator()) {
			case EQ: return v.equalsIgnoreCase(w);
			case NEQ: return !v.equalsIgnoreCase(w);
			case SW: return v.startsWith(w);
			case NSW: return !v.startsWith(w);
			case EW: return v.endsWith(w);
			case NEW: return !v.endsWith(w);
			case CN: return v.contains(w);
			default: return !v.contains(w);
			}
		}
		int c = Store.compareValues(v, w);
		String op = f.getOperator().getNumberOperator() != null ? f.getOperator().getNumberOperator().name() : f.getOperator().getDateOperator().name();
		if (op.equals("EQ")) return c == 0;
		if (op.equals("NEQ")) return c != 0;
		if (op.equals("LT") || op.equals("BF")) return c < 0;
		if (op.equals("GT") || op.equals("AF")) return c > 0;
		if (op.equals("LTEQ")) return c <= 0;
		return c >= 0;
	}

	/** Keeps a copy of the columns and rows, so that the next operation can be discarded. */
	public void snapshot() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(new Object[] {columns, rows, entry, key, nextColumn});
		}
		undo.push(bytes.toByteArray());
	}

	/** Goes back to the copy kept before the last operation. */
	@SuppressWarnings("unchecked")
	public void restore() throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(undo.pop()))) {
			Object[] s = (Object[]) in.readObject();
			columns = (List<CodelistColumnDefinition>) s[0];
			rows = (List<Row>) s[1];
			entry = (Map<String, EntryType>) s[2];
			key = (Map<String, String>) s[3];
			nextColumn = (Integer) s[4];
		}
		ops.remove(ops.size() - 1);
		touch();
	}

	public void record(OperationType type, String description) {
		ops.add(new TsHistoryOps(Calendar.getInstance(), type, description));
		touch();
	}
}
