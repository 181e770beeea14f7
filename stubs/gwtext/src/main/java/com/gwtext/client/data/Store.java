/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.gwt.core.client.Scheduler;
import com.gwtext.client.core.SortDir;
import com.gwtext.client.core.UrlParam;
import com.gwtext.client.data.event.StoreListener;

/**
 * Holds records: loads them through its proxy and reader (base params, sort and dir are sent),
 * sorts, filters, and tells its listeners of every load, add, remove and update. Script code can
 * listen too, through addListener("load" | "loadexception", fn) on the object itself.
 */
public class Store extends com.gwtext.client.core.JsObject {
	protected DataProxy proxy;
	protected Reader reader;
	private RecordDef recordDef;
	private List<Record> all = new ArrayList<Record>();
	private List<Record> data = all;
	private final List<StoreListener> listeners = new ArrayList<StoreListener>();
	private SortState sortState;
	private UrlParam[] baseParams = new UrlParam[0], lastParams = new UrlParam[0];
	private String url;
	private boolean remoteSort, autoLoadPending;
	private int total;

	public Store() {
		initJs();
	}

	public Store(RecordDef recordDef) {
		this(null, new ArrayReader(recordDef));
	}

	public Store(Reader reader) {
		this(null, reader);
	}

	public Store(DataProxy proxy, Reader reader) {
		this(proxy, reader, false);
	}

	public Store(DataProxy proxy, Reader reader, boolean remoteSort) {
		this.proxy = proxy;
		this.reader = reader;
		this.recordDef = reader == null ? null : reader.getRecordDef();
		this.remoteSort = remoteSort;
		initJs();
	}

	private native void initJs()/*-{
		var ls = {};
		this.addListener = function(name, fn) {
			(ls[name] = ls[name] || []).push(fn);
		};
		this.__fire = function(name, a, b, c) {
			var fs = ls[name] || [];
			for (var i = 0; i < fs.length; i++) fs[i](a, b, c);
		};
	}-*/;

	private native void fireJs(String name, Object a, Object b, Object c)/*-{
		this.__fire(name, a, b, c);
	}-*/;

	public RecordDef getRecordDef() {
		return recordDef;
	}

	public void setRecordDef(RecordDef recordDef) {
		this.recordDef = recordDef;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setProxy(DataProxy proxy) {
		this.proxy = proxy;
	}

	public void setReader(Reader reader) {
		this.reader = reader;
		this.recordDef = reader.getRecordDef();
	}

	public void setBaseParams(UrlParam[] baseParams) {
		this.baseParams = baseParams == null ? new UrlParam[0] : baseParams;
	}

	public UrlParam[] getBaseParams() {
		return baseParams;
	}

	public void setRemoteSort(boolean remoteSort) {
		this.remoteSort = remoteSort;
	}

	/** Loads once the caller has finished setting the store up. */
	public void setAutoLoad(boolean autoLoad) {
		if (!autoLoad || autoLoadPending) return;
		autoLoadPending = true;
		Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
			public void execute() {
				autoLoadPending = false;
				load();
			}
		});
	}

	public void addStoreListener(StoreListener listener) {
		listeners.add(listener);
	}

	public void removeStoreListener(StoreListener listener) {
		listeners.remove(listener);
	}

	/** How the widgets bound to the store listen, which a store's own addStoreListener may not change. */
	public final void addWidgetListener(StoreListener listener) {
		listeners.add(listener);
	}

	public final void removeWidgetListener(StoreListener listener) {
		listeners.remove(listener);
	}

	public void load() {
		// A bare load reuses the last parameters here, while Ext's load without options sends only
		// the base parameters.
		load(lastParams);
	}

	public void load(UrlParam[] params) {
		lastParams = params == null ? new UrlParam[0] : params;
		for (StoreListener l : new ArrayList<StoreListener>(listeners))
			if (!l.doBeforeLoad(this)) return;
		DataProxy p = proxy != null ? proxy : url != null ? new HttpProxy(url) : null;
		if (p == null) return;
		List<UrlParam> ps = new ArrayList<UrlParam>();
		Collections.addAll(ps, baseParams);
		Collections.addAll(ps, lastParams);
		// Sort and dir are always sent when a sort is set, while Ext sends them only for a remote
		// sort.
		if (sortState != null) {
			ps.add(new UrlParam("sort", sortState.getField()));
			ps.add(new UrlParam("dir", sortState.getDirection().getDirection()));
		}
		p.load(this, ps.toArray(new UrlParam[ps.size()]));
	}

	public void load(int start, int limit) {
		load(new UrlParam[] {new UrlParam("start", start), new UrlParam("limit", limit)});
	}

	public void reload() {
		load(lastParams);
	}

	public void reload(UrlParam[] params) {
		load(params);
	}

	/** Reads raw data (rows or JSON) through the reader and puts the records in place of the old ones. */
	public void loadData(Object raw, boolean remote) {
		// The second argument marks data that arrived from a request, so the local sort is skipped
		// under remote sorting. In Ext, loadData's second argument appends the records instead.
		Record[] rs;
		try {
			rs = reader.read(raw);
		} catch (RuntimeException e) {
			loadFailed(e);
			return;
		}
		total = reader.total;
		all = new ArrayList<Record>();
		for (Record r : rs) {
			r.store = this;
			all.add(r);
		}
		data = all;
		if (sortState != null && !(remote && remoteSort)) sortData();
		for (StoreListener l : new ArrayList<StoreListener>(listeners)) {
			l.onDataChanged(this);
			l.onLoad(this, rs);
		}
		// Ext passes the load options as the third argument, but this stub passes null.
		fireJs("load", this, rs, null);
	}

	public void loadData(Object[][] rows) {
		loadData(rows, false);
	}

	void loadFailed(Throwable error) {
		for (StoreListener l : new ArrayList<StoreListener>(listeners))
			l.onLoadException(error);
		fireJs("loadexception", null, null, error);
	}

	public int getCount() {
		return data.size();
	}

	public int getTotalCount() {
		// Ext returns the reader's total as is, while this stub never reports fewer than the
		// records held.
		return Math.max(total, all.size());
	}

	public Record getAt(int index) {
		return index >= 0 && index < data.size() ? data.get(index) : null;
	}

	public Record[] getRecords() {
		return data.toArray(new Record[data.size()]);
	}

	public Record[] getRange(int start, int end) {
		return data.subList(start, Math.min(end + 1, data.size())).toArray(new Record[0]);
	}

	public int indexOf(Record record) {
		return data.indexOf(record);
	}

	public Record getById(String id) {
		// The search also covers records that a filter hides, while Ext's getById sees only the
		// visible ones.
		for (Record r : all)
			if (r.getId().equals(id)) return r;
		return null;
	}

	public void each(StoreTraversalCallback cb) {
		for (Record r : getRecords())
			if (!cb.execute(r)) return;
	}

	public void add(Record record) {
		add(new Record[] {record});
	}

	public void add(Record[] records) {
		insert(data.size(), records);
	}

	public void insert(int index, Record record) {
		insert(index, new Record[] {record});
	}

	public void insert(int index, Record[] records) {
		for (int i = 0; i < records.length; i++) {
			records[i].store = this;
			data.add(index + i, records[i]);
			if (data != all) all.add(records[i]);
		}
		for (StoreListener l : new ArrayList<StoreListener>(listeners))
			l.onAdd(this, records, index);
	}

	public void remove(Record record) {
		int i = data.indexOf(record);
		all.remove(record);
		if (data != all) data.remove(record);
		record.store = null;
		for (StoreListener l : new ArrayList<StoreListener>(listeners))
			l.onRemove(this, record, i);
	}

	public void removeAll() {
		all = new ArrayList<Record>();
		data = all;
		for (StoreListener l : new ArrayList<StoreListener>(listeners))
			l.onClear(this);
	}

	void afterEdit(Record r, Record.Operation op) {
		for (StoreListener l : new ArrayList<StoreListener>(listeners))
			l.onUpdate(this, r, op);
	}

	public Record[] getModifiedRecords() {
		List<Record> m = new ArrayList<Record>();
		for (Record r : all)
			if (r.isDirty()) m.add(r);
		return m.toArray(new Record[m.size()]);
	}

	public void commitChanges() {
		for (Record r : getModifiedRecords())
			r.commit();
	}

	public void rejectChanges() {
		for (Record r : getModifiedRecords())
			r.reject();
	}

	public void setSortInfo(SortState sortState) {
		this.sortState = sortState;
	}

	public void setDefaultSort(String field, SortDir dir) {
		setSortInfo(new SortState(field, dir));
	}

	public SortState getSortState() {
		return sortState;
	}

	public void sort(String field) {
		sort(field, sortState != null && field.equals(sortState.getField()) && sortState.getDirection() == SortDir.ASC ? SortDir.DESC : SortDir.ASC);
	}

	/** Sorts on the server when the sort is remote, else here. */
	public void sort(String field, SortDir dir) {
		sortState = new SortState(field, dir);
		if (remoteSort) {
			load();
			return;
		}
		sortData();
		changed();
	}

	private void sortData() {
		final String f = sortState.getField();
		final int sign = sortState.getDirection() == SortDir.DESC ? -1 : 1;
		Comparator<Record> c = new Comparator<Record>() {
			@SuppressWarnings({"unchecked", "rawtypes"})
			public int compare(Record a, Record b) {
				Object x = a.getAsObject(f), y = b.getAsObject(f);
				if (x == null || y == null) return sign * ((x == null ? 0 : 1) - (y == null ? 0 : 1));
				return sign * (x instanceof Comparable && x.getClass() == y.getClass() ? ((Comparable) x).compareTo(y) : x.toString().compareToIgnoreCase(y.toString()));
			}
		};
		Collections.sort(all, c);
		if (data != all) Collections.sort(data, c);
	}

	/** Shows only the records the callback accepts. */
	public void filterBy(StoreTraversalCallback cb) {
		data = new ArrayList<Record>();
		for (Record r : all)
			if (cb.execute(r)) data.add(r);
		changed();
	}

	public void filter(final String field, final String value) {
		filterBy(new StoreTraversalCallback() {
			public boolean execute(Record r) {
				String v = r.getAsString(field);
				return value == null || value.length() == 0 || v != null && v.toLowerCase().startsWith(value.toLowerCase());
			}
		});
	}

	public void clearFilter() {
		data = all;
		changed();
	}

	public boolean isFiltered() {
		return data != all;
	}

	private void changed() {
		for (StoreListener l : new ArrayList<StoreListener>(listeners))
			l.onDataChanged(this);
	}
}
