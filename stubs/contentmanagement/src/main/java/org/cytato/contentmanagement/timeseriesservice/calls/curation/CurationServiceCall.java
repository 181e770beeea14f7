/*
 * Stand-in for the Time Series service's client of one curation (a time series under edit): it sets the role of
 * each column, runs edit sessions that check a column against a value type, a code-list key or rules, fixes the
 * wrong values and pages the rows.
 */
package org.cytato.contentmanagement.timeseriesservice.calls.curation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.contentmanagement.timeseriesservice.stubs.ErrorPair;
import org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types.CodelistColumnDefinition;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.ColumnDefinition;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.DataType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Dimension;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.EntryType;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.FilterCondition;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.GuessDimension;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Key;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Limit;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Order;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.RuleItem;
import org.cytato.contentmanagement.timeseriesservice.stubs.types.Status;

import stubs.timeseries.Store;
import stubs.timeseries.TSTable;
import stubs.timeseries.Table;

public class CurationServiceCall {

	protected final String id;
	protected final CYTATOScope scope;

	public CurationServiceCall(EndpointReferenceType endpoint, CYTATOScope scope, CYTATOSecurityManager securityManager) {
		this.id = endpoint.getAddress().toString().substring(CurationFactoryCall.ADDRESS.length());
		this.scope = scope;
	}

	protected TSTable t() throws Exception {
		return (TSTable) Store.get(id);
	}

	public Status isUnderInitialization() throws Exception {
		return t().status;
	}

	public long getElementCount() throws Exception {
		return t().rows.size();
	}

	public boolean isInEditMode() throws Exception {
		return t().editColumn != null;
	}

	/** The column under edit, of the type it is being edited to; a dimension on the code list and key it is checked against, if so. */
	public ColumnDefinition getColumnInEditMode() throws Exception {
		TSTable t = t();
		if (t.editDimension != null)
			return dimension(t.columnDefinition(t.editColumn.getId()), Store.get(t.editDimension), t.editKey);
		ColumnDefinition d = definition(t, t.editColumn.getId());
		return t.editType == null ? d : new ColumnDefinition(d.getId(), d.getLabel(), d.getColumnType(), t.editType);
	}

	/** The definitions of all the columns, with their roles. */
	public ColumnDefinition[] getDimensions() throws Exception {
		TSTable t = t();
		ColumnDefinition[] d = new ColumnDefinition[t.columns.size()];
		for (int i = 0; i < d.length; i++)
			d[i] = definition(t, t.columns.get(i).getId());
		return d;
	}

	/** The definition of a column; for a dimension, its code list and key. */
	public static ColumnDefinition definition(TSTable t, String columnId) throws Exception {
		CodelistColumnDefinition c = t.columnDefinition(columnId);
		EntryType type = t.entry(columnId);
		if (type == EntryType.Dimension && c.getRelatedCodelistId() != null)
			return dimension(c, Store.get(c.getRelatedCodelistId()), t.key.get(columnId));
		return new ColumnDefinition(c.getId(), c.getLabel(), type == EntryType.Dimension ? EntryType.Undefined : type, c.getDataType());
	}

	private static ColumnDefinition dimension(CodelistColumnDefinition c, Table cl, String keyId) {
		CodelistColumnDefinition k = cl.columns.get(cl.column(keyId));
		Key key = new Key(k.getId(), k.getLabel(), k.getDataType());
		return new ColumnDefinition(c.getId(), c.getLabel(), new Dimension(cl.id, cl.name, new Key[] {key}), key, "id");
	}

	public void setColumnAsUndefined(String fieldId) throws Exception {
		TSTable t = t();
		t.entry.put(fieldId, EntryType.Undefined);
		t.columnDefinition(fieldId).setRelatedCodelistId(null);
		t.columnDefinition(fieldId).setDataType(DataType.Text);
		t.curationOps.add(new String[] {String.valueOf(System.currentTimeMillis()), "Column", t.columnDefinition(fieldId).getLabel() + " set undefined"});
		save(t);
	}

	public void setColumnAsValue(String fieldId) throws Exception {
		setRole(fieldId, EntryType.Value);
	}

	public void setColumnAsAttribute(String fieldId) throws Exception {
		setRole(fieldId, EntryType.Attribute);
	}

	private void setRole(String fieldId, EntryType type) throws Exception {
		TSTable t = t();
		t.entry.put(fieldId, type);
		t.columnDefinition(fieldId).setRelatedCodelistId(null);
		save(t);
	}

	/** Starts an edit session checking a column against a code list's key. */
	public void editDimension(String dimensionId, String fieldId, String keyId) throws Exception {
		TSTable t = t();
		begin(t);
		t.editColumn = t.columnDefinition(fieldId);
		t.editDimension = dimensionId;
		t.editKey = keyId;
		save(t);
	}

	/** Starts an edit session checking a column against a value type. */
	public void editColumn(String fieldId, DataType type) throws Exception {
		TSTable t = t();
		begin(t);
		t.editColumn = t.columnDefinition(fieldId);
		t.editType = type;
		save(t);
	}

	public Status getInitializeEditingState() throws Exception {
		return Status.Close;
	}

	/** Ends the edit session, giving the column the type or code-list key it was checked against. */
	public void saveColumnDefinition() throws Exception {
		TSTable t = t();
		if (t.editColumn != null) {
			CodelistColumnDefinition c = t.columnDefinition(t.editColumn.getId());
			if (t.editDimension != null) {
				t.entry.put(c.getId(), EntryType.Dimension);
				c.setRelatedCodelistId(t.editDimension);
				t.key.put(c.getId(), t.editKey);
				Table cl = Store.get(t.editDimension);
				c.setDataType(cl.columns.get(cl.column(t.editKey)).getDataType());
			} else if (t.editType != null)
				c.setDataType(t.editType);
			t.curationOps.add(new String[] {String.valueOf(System.currentTimeMillis()), "Column", c.getLabel() + " defined as " + t.entry(c.getId())});
		}
		endSession(t);
		save(t);
	}

	/** Ends the edit session, giving back the rows as they were when it began. */
	public void closeEdit() throws Exception {
		TSTable t = t();
		if (t.editRows != null)
			t.rows = t.editRows;
		endSession(t);
		save(t);
	}

	private static void begin(TSTable t) {
		endSession(t);
		t.editRows = new ArrayList<Table.Row>();
		for (Table.Row row : t.rows)
			t.editRows.add(new Table.Row(row.id, row.values.clone()));
	}

	private static void endSession(TSTable t) {
		t.editRows = null;
		t.editColumn = null;
		t.editType = null;
		t.editDimension = null;
		t.editKey = null;
		t.editRules = null;
	}

	public void setLabel(String fieldId, String label) throws Exception {
		TSTable t = t();
		t.columnDefinition(fieldId).setLabel(label);
		save(t);
	}

	public long checkForTypeChange(String fieldId, DataType type) throws Exception {
		TSTable t = t();
		int c = t.column(fieldId);
		long wrong = 0;
		for (Table.Row row : t.rows)
			if (Store.wrong(row.values[c], type))
				wrong++;
		return wrong;
	}

	public long checkForDimension(String dimensionId, String fieldId, String keyName) throws Exception {
		TSTable t = t();
		Set<String> codes = TSTable.codes(dimensionId, keyName);
		int c = t.column(fieldId);
		long wrong = 0;
		for (Table.Row row : t.rows)
			if (!codes.contains(row.values[c] == null ? "" : row.values[c].trim()))
				wrong++;
		return wrong;
	}

	public long getErrorCount() throws Exception {
		return t().errors().size();
	}

	public void modifyEntryByValue(String fieldId, String value, long rowId) throws Exception {
		TSTable t = t();
		t.row((int) rowId).values[t.column(fieldId)] = value;
		save(t);
	}

	/** Sets a dimension value by the id of a code-list row (or by the code itself). */
	public void modifyEntryById(String fieldId, String id, long rowId) throws Exception {
		modifyEntryByValue(fieldId, code(t(), id), rowId);
	}

	/** The key value of the code-list row given by its id or by its code; else the value itself. */
	private static String code(TSTable t, String id) throws Exception {
		if (t.editDimension != null) {
			Table cl = Store.get(t.editDimension);
			List<String> codes = cl.values(org.cytato.contentmanagement.timeseriesservice.stubs.codelist.types.CodelistColumnType.Code);
			for (int i = 0; i < cl.rows.size(); i++)
				if (String.valueOf(cl.rows.get(i).id).equals(id) || codes != null && id.equals(codes.get(i)))
					return cl.rows.get(i).values[cl.column(t.editKey)];
		}
		return id;
	}

	public void removeAllErrors() throws Exception {
		TSTable t = t();
		t.rows.removeAll(t.errors());
		save(t);
	}

	public void replaceEntryValue(String oldValue, String newValue, String fieldId) throws Exception {
		TSTable t = t();
		int c = t.column(fieldId);
		for (Table.Row row : t.rows)
			if (String.valueOf(row.values[c]).equals(oldValue))
				row.values[c] = newValue;
		save(t);
	}

	public void replaceEntryValueWithId(String oldValue, String id, String fieldId) throws Exception {
		replaceEntryValue(oldValue, code(t(), id), fieldId);
	}

	public void removeColumn(String fieldId) throws Exception {
		TSTable t = t();
		t.removeColumn(fieldId);
		save(t);
	}

	/** For every code list of the scope, its key that matches most values of the column, best first. */
	public GuessDimension[] guessDimension(String columnId) throws Exception {
		TSTable t = t();
		int c = t.column(columnId);
		List<GuessDimension> guesses = new ArrayList<GuessDimension>();
		for (Table cl : Store.list(Table.CODELIST, scope, null)) {
			Key best = null;
			double bestShare = -1;
			for (CodelistColumnDefinition k : cl.columns) {
				Set<String> codes = TSTable.codes(cl.id, k.getId());
				int hits = 0;
				for (Table.Row row : t.rows)
					if (codes.contains(row.values[c] == null ? "" : row.values[c].trim()))
						hits++;
				double share = t.rows.isEmpty() ? 0 : hits * 100.0 / t.rows.size();
				if (share > bestShare) {
					bestShare = share;
					best = new Key(k.getId(), k.getLabel(), k.getDataType());
				}
			}
			if (best != null && bestShare > 0)
				guesses.add(new GuessDimension(new Dimension(cl.id, cl.name, new Key[] {best}), bestShare));
		}
		Collections.sort(guesses, new Comparator<GuessDimension>() {
			public int compare(GuessDimension a, GuessDimension b) {
				return Double.compare(b.getPercentage(), a.getPercentage());
			}
		});
		return guesses.toArray(new GuessDimension[guesses.size()]);
	}

	/** The wrong values under the edit session, with their numbers of occurrences. */
	public ErrorPair[] getDistinctErrors() throws Exception {
		TSTable t = t();
		if (t.editColumn == null)
			return null;
		int c = t.column(t.editColumn.getId());
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (Table.Row row : t.errors()) {
			Integer n = counts.get(row.values[c]);
			counts.put(row.values[c], n == null ? 1 : n + 1);
		}
		List<ErrorPair> errors = new ArrayList<ErrorPair>();
		for (Map.Entry<String, Integer> e : counts.entrySet())
			errors.add(new ErrorPair(e.getKey(), e.getValue()));
		return errors.toArray(new ErrorPair[errors.size()]);
	}

	/** The rules of the scope that fit the column's value type, the one it is being edited to if under edit. */
	public RuleItem[] getApplyableRules(String columnId) throws Exception {
		TSTable t = t();
		DataType type = t.editColumn != null && t.editColumn.getId().equals(columnId) && t.editType != null ? t.editType : t.columnDefinition(columnId).getDataType();
		List<RuleItem> rules = new ArrayList<RuleItem>();
		for (RuleItem rule : TSTable.rules(scope).rules.get(""))
			if (rule.getType() == type)
				rules.add(rule);
		return rules.toArray(new RuleItem[rules.size()]);
	}

	public RuleItem[] getApplyedRules(String columnId) throws Exception {
		List<RuleItem> rules = t().rules.get(columnId);
		return rules == null ? new RuleItem[0] : rules.toArray(new RuleItem[rules.size()]);
	}

	public void removeApplyedRules(String columnId) throws Exception {
		TSTable t = t();
		t.rules.remove(columnId);
		save(t);
	}

	public void applyRules(String columnId, RuleItem[] rules) throws Exception {
		TSTable t = t();
		t.rules.put(columnId, new ArrayList<RuleItem>(Arrays.asList(rules)));
		save(t);
	}

	/** Checks a column against its applied rules: in its edit session if it is under edit (on top of its type), else in a new one. */
	public void editRules(String columnId) throws Exception {
		TSTable t = t();
		if (t.editColumn == null || !t.editColumn.getId().equals(columnId)) {
			begin(t);
			t.editColumn = t.columnDefinition(columnId);
		}
		List<RuleItem> rules = t.rules.get(columnId);
		t.editRules = rules == null ? new ArrayList<RuleItem>() : rules;
		save(t);
	}

	/** The number of values of the column that break one of the conditions. */
	public long checkForRules(String columnId, FilterCondition[] filters) throws Exception {
		TSTable t = t();
		int c = t.column(columnId);
		long wrong = 0;
		for (Table.Row row : t.rows)
			for (FilterCondition f : filters)
				if (!TSTable.matches(f, row.values[c])) {
					wrong++;
					break;
				}
		return wrong;
	}

	public void setProperties(String description, String publisher, String rights, String title) throws Exception {
		TSTable t = t();
		t.description = description;
		t.publisher = publisher;
		t.rights = rights;
		t.name = title;
		save(t);
	}

	/** The rows (only the wrong ones when asked), paged as JSON; "count" is 1 on a wrong row. */
	public String getDataAsJson(Limit limit, Order order, boolean onlyErrors) throws Exception {
		TSTable t = t();
		List<Table.Row> rows = new ArrayList<Table.Row>();
		for (Iterator<Table.Row> i = t.rows.iterator(); i.hasNext();) {
			Table.Row row = i.next();
			row.count = t.isError(row) ? 1 : 0;
			if (!onlyErrors || t.editColumn == null || row.count > 0)
				rows.add(row);
		}
		return Store.json(t, rows, limit, order);
	}

	private static void save(TSTable t) {
		t.touch();
		Store.save();
	}
}
