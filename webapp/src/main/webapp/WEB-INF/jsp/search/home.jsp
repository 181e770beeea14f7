<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/portlet_2_0" prefix="portlet" %>
<% for (String id : new String[] { "getHowManyDataResources", "getDataResources", "getDatasourcesCount", "getFields", "getInversedMapAlias", "getCollectionsInfo", "queryElastic" }) { %>
<portlet:resourceURL id="<%= id %>" var="url" escapeXml="false" /><span class="search-url" data-id="<%= id %>" data-url="<%= pageContext.getAttribute("url") %>"></span>
<% } %>
<div class="search-portlet">
	<p><b id="search-count">0</b> data resources</p>
	<ul id="search-collections"></ul>
	<p>
		<input id="search-terms" size="40" placeholder="Search terms" />
		<select id="search-facet-field"><option value="">(no facet)</option></select>
		<input id="search-facet-value" placeholder="Facet value" />
		<button type="button" id="search-go">Search</button>
	</p>
	<p id="search-message"></p>
	<ol id="search-hits"></ol>
</div>
<script>
(function() {
	var urls = {}, snippets = {}, aliases = {};
	var spans = document.querySelectorAll('.search-url');
	for (var i = 0; i < spans.length; i++) urls[spans[i].getAttribute('data-id')] = spans[i].getAttribute('data-url');
	function call(id, body, done) {
		var x = new XMLHttpRequest();
		x.open(body ? 'POST' : 'GET', urls[id]);
		x.onload = function() { done(JSON.parse(x.responseText)); };
		x.send(body ? JSON.stringify(body) : null);
	}
	function el(tag, text) { var e = document.createElement(tag); e.textContent = text || ''; return e; }
	call('getHowManyDataResources', null, function(n) { document.getElementById('search-count').textContent = n; });
	call('getDatasourcesCount', null, function(counts) {
		call('getDataResources', null, function(list) {
			var ul = document.getElementById('search-collections');
			list.forEach(function(c) {
				var li = el('li'), box = document.createElement('input');
				box.type = 'checkbox'; box.value = c.id; box.className = 'search-collection';
				li.appendChild(box); li.appendChild(el('span', ' ' + (c.title || c.id) + ' (' + counts[c.id] + ' documents)'));
				ul.appendChild(li);
			});
		});
	});
	call('getInversedMapAlias', null, function(map) {
		aliases = map;
		call('getFields', null, function(fields) {
			var seen = {}, select = document.getElementById('search-facet-field');
			for (var c in fields) fields[c].forEach(function(f) {
				if (seen[f.name]) return;
				seen[f.name] = true;
				var o = el('option', f.name); o.value = f.name;
				for (var a in aliases) if (aliases[a] === f.name) o.textContent = a;
				select.appendChild(o);
			});
		});
	});
	call('getCollectionsInfo', null, function(map) { snippets = map; });
	document.getElementById('search-go').onclick = function() {
		var q = { valuesToSearch: [], valuesSource: [], collectionIds: [], lowerBound: 0, numberOfResults: 10 };
		document.getElementById('search-terms').value.split(/\s+/).forEach(function(t) {
			if (t) { q.valuesToSearch.push(t); q.valuesSource.push({ facetType: false }); }
		});
		var field = document.getElementById('search-facet-field').value, value = document.getElementById('search-facet-value').value;
		if (field && value) { q.valuesToSearch.push(value); q.valuesSource.push({ facetType: true, fieldName: field, fieldValue: value }); }
		var boxes = document.querySelectorAll('.search-collection:checked');
		for (var i = 0; i < boxes.length; i++) q.collectionIds.push(boxes[i].value);
		call('queryElastic', q, function(r) {
			var ol = document.getElementById('search-hits');
			ol.innerHTML = '';
			document.getElementById('search-message').textContent = r.message ? r.message : r.total + ' results';
			(r.hits || []).forEach(function(h) {
				var s = snippets[h.collectionId] || {}, li = el('li');
				li.appendChild(el('b', h[s.fieldTitle] || h.collectionId));
				li.appendChild(el('div', h[s.fieldSnippet] || ''));
				ol.appendChild(li);
			});
		});
	};
})();
</script>
