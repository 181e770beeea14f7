/*
 * Stand-in for the maker's REST index client: it answers from the collections of each scope kept in the data
 * folder "index" (collections.json, seeded from the shipped file): per collection its id, title, store type,
 * field presentation (alias, title, snippet), field types and documents. A search matches the documents
 * that hold any of the collection's terms in any field and every facet field=value, best first, one page.
 */
package org.cytato.rest.index.client.cache;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cytato.rest.index.common.entities.CollectionInfo;
import org.cytato.rest.index.common.entities.fields.Field;
import org.cytato.rest.index.common.entities.fields.config.FieldConfig;
import org.cytato.rest.index.common.search.Query;
import org.cytato.rest.index.common.search.Search_Response;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

public class IndexClient {

	private static final ObjectMapper JSON = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	/** The stored collections of SCOPE (none for an unknown scope). */
	private static synchronized List<JsonNode> stored(String scope) {
		File f = new File(stubs.DataFolder.get("index"), "collections.json");
		try {
			if (!f.exists())
				try (InputStream in = IndexClient.class.getResourceAsStream("/org/cytato/rest/index/client/collections.json")) {
					Files.copy(in, f.toPath());
				}
			List<JsonNode> out = new ArrayList<JsonNode>();
			JsonNode all = JSON.readTree(f).get(String.valueOf(scope));
			if (all != null)
				all.forEach(out::add);
			return out;
		} catch (Exception e) {
			throw new IllegalStateException("index stand-in cannot read " + f, e);
		}
	}

	private static CollectionInfo info(JsonNode c) {
		try {
			return JSON.treeToValue(c, CollectionInfo.class);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public List<String> getCollections(String scope) {
		List<String> out = new ArrayList<String>();
		for (JsonNode c : stored(scope))
			out.add(c.get("id").asText());
		return out;
	}

	/** The collection COLLECTIONID of SCOPE, or all of them for "". */
	public List<CollectionInfo> getCompleteCollectionInfo(String collectionId, String scope) {
		List<CollectionInfo> out = new ArrayList<CollectionInfo>();
		for (JsonNode c : stored(scope))
			if (collectionId.isEmpty() || collectionId.equals(c.get("id").asText()))
				out.add(info(c));
		return out;
	}

	public Map<String, List<Field>> getAllCollectionFields(String scope) {
		Map<String, List<Field>> out = new LinkedHashMap<String, List<Field>>();
		for (JsonNode c : stored(scope)) {
			List<Field> fields = new ArrayList<Field>();
			for (Iterator<Map.Entry<String, JsonNode>> it = c.path("fields").fields(); it.hasNext();) {
				Map.Entry<String, JsonNode> e = it.next();
				Field f = new Field();
				f.name = e.getKey();
				f.type = e.getValue().asText();
				fields.add(f);
			}
			out.put(c.get("id").asText(), fields);
		}
		return out;
	}

	public Map<String, Long> getCollectionDocCounts(String scope) {
		Map<String, Long> out = new LinkedHashMap<String, Long>();
		for (JsonNode c : stored(scope))
			out.put(c.get("id").asText(), (long) c.path("documents").size());
		return out;
	}

	/** Per collection (all for ""), its aliases: alias -> field when INVERSE, else field -> alias. */
	public Map<String, Map<String, String>> getCollectionFieldsAlias(String collectionId, boolean inverse, String scope) {
		Map<String, Map<String, String>> out = new LinkedHashMap<String, Map<String, String>>();
		for (CollectionInfo c : getCompleteCollectionInfo(collectionId, scope)) {
			Map<String, String> aliases = new LinkedHashMap<String, String>();
			for (Map.Entry<String, FieldConfig> e : c.getCollectionFieldsConfigs().entrySet())
				if (e.getValue().getFieldNameAlias() != null)
					aliases.put(inverse ? e.getValue().getFieldNameAlias() : e.getKey(), inverse ? e.getKey() : e.getValue().getFieldNameAlias());
			out.put(c.getId(), aliases);
		}
		return out;
	}

	public Search_Response search(Query query, String scope) {
		List<Object[]> matches = new ArrayList<Object[]>();
		for (JsonNode c : stored(scope)) {
			List<String> terms = query.getTerms().get(c.get("id").asText());
			if (terms == null)
				continue;
			CollectionInfo info = info(c);
			for (JsonNode doc : c.path("documents")) {
				int score = 0;
				for (String t : terms)
					score += !t.trim().isEmpty() && doc.toString().toLowerCase().contains(t.trim().toLowerCase()) ? 1 : 0;
				boolean facets = true;
				for (Map.Entry<String, String> f : query.getFacets().entrySet())
					facets &= doc.has(f.getKey()) && doc.get(f.getKey()).asText().equalsIgnoreCase(f.getValue());
				if (score > 0 && facets) {
					Map<String, Object> hit = new LinkedHashMap<String, Object>();
					hit.put("collectionId", info.getId());
					for (Iterator<Map.Entry<String, JsonNode>> it = doc.fields(); it.hasNext();) {
						Map.Entry<String, JsonNode> e = it.next();
						FieldConfig fc = info.getCollectionFieldsConfigs().get(e.getKey());
						hit.put(fc != null && fc.getFieldNameAlias() != null ? fc.getFieldNameAlias() : e.getKey(), e.getValue().asText());
					}
					matches.add(new Object[] { score, hit });
				}
			}
		}
		matches.sort((a, b) -> (Integer) b[0] - (Integer) a[0]);
		Search_Response r = new Search_Response();
		r.setTotal(matches.size());
		for (int i = query.getPosition(); i < matches.size() && i < query.getPosition() + query.getSize(); i++) {
			@SuppressWarnings("unchecked")
			Map<String, Object> hit = (Map<String, Object>) matches.get(i)[1];
			r.getHits().add(hit);
		}
		return r;
	}
}
