/*
 * Stand-in for Google's Ajax API loader (jsapi) and the "orgchart" visualization package, as gwt-visualization
 * calls them: google.load, google.visualization.DataTable, OrgChart (draw, getSelection, setSelection) and events.
 * OrgChart draws each node under its parent (column 0 the node id, column 1 the parent id) as nested boxes.
 */
(function() {
	var google = window.google = window.google || {};
	google.load = function(api, version, settings) {
		setTimeout(function() {
			if (settings && settings.callback)
				settings.callback();
		}, 0);
	};
	var listeners = [];
	var events = {
		addListener: function(source, name, callback) {
			var listener = {source: source, name: name, callback: callback};
			listeners.push(listener);
			return listener;
		},
		trigger: function(source, name, args) {
			for (var i = 0; i < listeners.length; i++)
				if (listeners[i].source === source && listeners[i].name === name)
					listeners[i].callback(args);
		}
	};

	function DataTable() {
		this.cols = [];
		this.rows = [];
	}
	DataTable.prototype = {
		addColumn: function(type, label, id) {
			this.cols.push({type: type, label: label || "", id: id || ""});
			return this.cols.length - 1;
		},
		addRow: function() {
			this.rows.push([]);
			return this.rows.length - 1;
		},
		addRows: function(n) {
			for (var i = 0; i < n; i++)
				this.rows.push([]);
			return this.rows.length - 1;
		},
		cell: function(r, c) {
			return this.rows[r][c] = this.rows[r][c] || {v: null, f: null};
		},
		setCell: function(r, c, v, f) {
			this.cell(r, c).v = v;
			this.cell(r, c).f = f === undefined ? null : f;
		},
		setValue: function(r, c, v) {
			this.cell(r, c).v = v;
		},
		setFormattedValue: function(r, c, f) {
			this.cell(r, c).f = f;
		},
		getValue: function(r, c) {
			return this.cell(r, c).v;
		},
		getFormattedValue: function(r, c) {
			var cell = this.cell(r, c);
			return cell.f != null ? cell.f : (cell.v == null ? "" : String(cell.v));
		},
		getNumberOfRows: function() {
			return this.rows.length;
		},
		getNumberOfColumns: function() {
			return this.cols.length;
		},
		getColumnLabel: function(c) {
			return this.cols[c].label;
		},
		getColumnType: function(c) {
			return this.cols[c].type;
		}
	};

	function OrgChart(container) {
		this.container = container;
		this.selection = [];
	}
	OrgChart.prototype = {
		draw: function(data, options) {
			var chart = this, html = options && options.allowHtml, boxes = {}, roots = [];
			this.container.innerHTML = "";
			for (var r = 0; r < data.getNumberOfRows(); r++) {
				var box = document.createElement("div");
				box.style.cssText = "border:1px solid #99bbe8;background:#eef3fa;margin:6px auto 6px 16px;padding:4px;display:table;cursor:pointer";
				var label = document.createElement("div");
				if (html)
					label.innerHTML = data.getFormattedValue(r, 0);
				else
					label.appendChild(document.createTextNode(data.getFormattedValue(r, 0)));
				box.appendChild(label);
				box.onclick = (function(row) {
					return function(e) {
						(e || window.event).cancelBubble = true;
						chart.selection = [{row: row, column: null}];
						events.trigger(chart, "select", {});
					};
				})(r);
				boxes[r] = box;
			}
			for (var r = 0; r < data.getNumberOfRows(); r++) {
				var parent = data.getValue(r, 1), placed = false;
				for (var p = 0; p < data.getNumberOfRows() && parent != null; p++)
					if (p != r && data.getValue(p, 0) == parent) {
						boxes[p].appendChild(boxes[r]);
						placed = true;
						break;
					}
				if (!placed)
					roots.push(boxes[r]);
			}
			for (var i = 0; i < roots.length; i++)
				this.container.appendChild(roots[i]);
		},
		getSelection: function() {
			return this.selection;
		},
		setSelection: function(selection) {
			this.selection = selection || [];
		}
	};

	google.visualization = google.visualization || {};
	google.visualization.DataTable = DataTable;
	google.visualization.OrgChart = OrgChart;
	google.visualization.events = events;
})();
