package org.cytato.portlets.user.searchportlet.portlet;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONSerializer;
import com.liferay.portal.util.PortalUtil;
import com.liferay.util.bridges.mvc.MVCPortlet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.ResourceRequest;
import javax.portlet.ResourceResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.cytato.common.portal.PortalContext;
import org.cytato.portlets.user.searchportlet.messenger.FacetMessenger;
import org.cytato.portlets.user.searchportlet.messenger.QueryMessenger;
import org.cytato.portlets.user.searchportlet.messenger.SnippetMessenger;
import org.cytato.portlets.user.searchportlet.response.Json;
import org.cytato.portlets.user.searchportlet.response.ServiceResponse;
import org.cytato.rest.index.client.ClientFactory;
import org.cytato.rest.index.client.cache.IndexClient;
import org.cytato.rest.index.common.entities.CollectionInfo;
import org.cytato.rest.index.common.entities.configuration.DatasourceType;
import org.cytato.rest.index.common.entities.fields.Field;
import org.cytato.rest.index.common.entities.fields.config.FieldConfig;
import org.cytato.rest.index.common.search.Query;
import org.cytato.rest.index.common.search.Search_Response;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.portlet.bind.annotation.RenderMapping;
import org.springframework.web.portlet.bind.annotation.ResourceMapping;

/**
 * The Class HomeController.<br>
 * The portlet uses a mix of RenderMapping and ResourceMapping to handle the frontend.<br>
 * Since the portlet ajax calls leads to a ResourceMapping, all the logic is "encapsulated" there, almost.<br> 
 *
 */
@Controller(value = "HomeController")
@RequestMapping("VIEW")
public class HomeController extends MVCPortlet {

	/** The Constant logger. */
	final static Logger logger = Logger.getLogger(HomeController.class);

	/**
	 * Handle render request.
	 *
	 * @param request the request
	 * @param response the response
	 * @param model the model
	 * @return the string which is the jsp page to be forwarded
	 */
	@RenderMapping
	public String handleRenderRequest(RenderRequest request, RenderResponse response, Model model) {
		return "home";
	}

	/**
	 * Gets the scope.
	 *
	 * @param request the request
	 * @return the scope
	 */
	private String getScope(ResourceRequest request){
		// Returns null on any failure and only logs it. Callers pass the null scope on to the
		// index client unchecked.
		String scope = null;
		try {
			PortalContext pContext = PortalContext.getConfiguration();
			HttpServletRequest httpServletRequest = PortalUtil.getHttpServletRequest(request);
			scope = pContext.getCurrentScope(httpServletRequest);
		} catch (Exception e) {
			logger.error("Could not retrieve current running scope. Will return =null");
		}
		return scope;
	}

	/**
	 * Gets the index client.
	 *
	 * @param scope the scope
	 * @return the index client
	 */
	private IndexClient getIndexClient(String scope){
		logger.debug("Calling index client on scope: " + scope);
		return ClientFactory.getMeAnIndexClient(scope);
	}

	/**
	 * Gets the number of collections.
	 *
	 * @param request the request
	 * @param response the response
	 * @throws Exception the exception
	 */
	@ResourceMapping(value="getHowManyDataResources")
	public void getHowManyDataResources(ResourceRequest request, ResourceResponse response) throws Exception {
		// getScope runs twice here, once for the client and once for the call, and each run
		// resolves the scope from the request.
		Json.returnJson(response, getIndexClient(getScope(request)).getCollections(getScope(request)).size());
	}

	/**
	 * Gets the collections info.
	 *
	 * @param request the request
	 * @param response the response
	 * @throws Exception the exception
	 */
	@ResourceMapping(value="getCollectionsInfo")
	@ResponseBody
	public void fetchAllSnippets(ResourceRequest request, ResourceResponse response) throws Exception {
		Map<String, SnippetMessenger> snippets = new HashMap<>();
		List<CollectionInfo> collectionList = getIndexClient(getScope(request)).getCompleteCollectionInfo("", getScope(request));
		for (CollectionInfo colinfo : collectionList) {
			if (colinfo.getDatasourceType() == DatasourceType.ELASTIC) {
				// Marks title and snippet matches as separate bits, and the loop stops once both are
				// set. A single field flagged as both sets both, so the loop stops at that field.
				int terminateLoop = 0;
				SnippetMessenger snip = new SnippetMessenger();
				for (Map.Entry<String, FieldConfig> entry : colinfo.getCollectionFieldsConfigs().entrySet()) {
					if (entry.getValue().isServesAsTitle()) {
						snip.setFieldTitle(entry.getValue().getFieldNameAlias()!=null ? entry.getValue().getFieldNameAlias() : entry.getKey());
						terminateLoop |= 1;
					}
					if (entry.getValue().isServesAsSnippet()) {
						snip.setFieldSnippet(entry.getValue().getFieldNameAlias()!=null ? entry.getValue().getFieldNameAlias() : entry.getKey());
						terminateLoop |= 2;
					}
					if (terminateLoop==3)
						break;
				}
				// Only ELASTIC collections get an entry. One with no title or snippet field still
				// gets a SnippetMessenger with null values.
				snippets.put(colinfo.getId(), snip);				
			}
		}
		Json.returnJson(response, snippets);
	}

	/**
	 * Gets the data resources.
	 *
	 * @param request the request
	 * @param response the response
	 * @throws Exception the exception
	 */
	@ResourceMapping(value="getDataResources")
	@ResponseBody
	public void fetchAllCollectionsInfo(ResourceRequest request, ResourceResponse response) throws Exception {
		// Same collection listing as getCollectionsInfo, but this returns the full CollectionInfo
		// of each ELASTIC collection.
		List<CollectionInfo> colInfo = getIndexClient(getScope(request)).getCompleteCollectionInfo("", getScope(request));
		List<CollectionInfo> colInfoElastic = new ArrayList<>();
		for (CollectionInfo ci : colInfo) {
			if (ci.getDatasourceType() == DatasourceType.ELASTIC) {
				colInfoElastic.add(ci);
			}
		}
		Json.returnJson(response, colInfoElastic);
	}

	/**
	 * Gets the fields.
	 *
	 * @param request the request
	 * @param response the response
	 * @throws Exception the exception
	 */
	@ResourceMapping(value="getFields")
	@ResponseBody
	public void fetchFields(ResourceRequest request, ResourceResponse response) throws Exception {
		Map<String, List<Field>> fields = getIndexClient(getScope(request)).getAllCollectionFields(getScope(request));
		Json.returnJson(response, fields);
	}

	/**
	 * Gets the datasources count.
	 *
	 * @param request the request
	 * @param response the response
	 * @throws Exception the exception
	 */
	@ResourceMapping(value="getDatasourcesCount")
	@ResponseBody
	public void fetchCountDocs(ResourceRequest request, ResourceResponse response) throws Exception {
		Map<String, Long> docCounts = getIndexClient(getScope(request)).getCollectionDocCounts(getScope(request));
		Json.returnJson(response, docCounts);
	}

	/**
	 * Gets the inversed map of aliases
	 *
	 * @param request the request
	 * @param response the response
	 * @throws Exception the exception
	 */
	@ResourceMapping(value="getInversedMapAlias")
	@ResponseBody
	public void getMapAlias(ResourceRequest request, ResourceResponse response) throws Exception {
		// Flattens the per-collection alias maps into one map. A key present in several
		// collections keeps the value of whichever collection HashMap iteration visits last.
		Map<String, Map<String, String>> mapAlias = getIndexClient(getScope(request)).getCollectionFieldsAlias("", true, getScope(request));
		Map<String, String> trueMapAlias = new HashMap<>();
		for (Map.Entry<String, Map<String, String>> entry : mapAlias.entrySet()) {
			Map<String, String> aliases = entry.getValue();
			for (Map.Entry<String, String> entry2 : aliases.entrySet()) {
				trueMapAlias.put(entry2.getKey(), entry2.getValue());
			}
		}
		Json.returnJsonMapString(response, trueMapAlias);
	}

	/**
	 * Gets the json string.
	 *
	 * @param request the request
	 * @return the json string from request body
	 * @throws UnsupportedEncodingException the unsupported encoding exception
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	private String getJsonString(ResourceRequest request) throws UnsupportedEncodingException, IOException {
		StringBuilder stringBuilder = new StringBuilder();
		BufferedReader reader = request.getReader();
		String line;
		// readLine drops line terminators, so a multi-line body is joined into one line. JSON
		// parsing is unaffected because raw newlines can only be whitespace between tokens.
		while ((line = reader.readLine()) != null) {
			stringBuilder.append(line);
		}
		return stringBuilder.toString();
	}

	/**
	 * Query elastic.
	 *
	 * @param request the request
	 * @param response the response
	 * @throws Exception the exception
	 */
	@ResourceMapping(value="queryElastic")
	public void queryElastic(ResourceRequest request, ResourceResponse response) throws Exception {
		String body = getJsonString(request);
		ObjectMapper objectMapper = new ObjectMapper();
		QueryMessenger qm = objectMapper.readValue(body, QueryMessenger.class);
		//query builder prepare
		if (qm.getValuesToSearch().isEmpty()){
			Json.returnJson(response, new ServiceResponse(null, false, "No values for search"));
			return;
		}
		Query query = new Query();
		// With no collections chosen, every collection in the scope is searched.
		if (qm.getCollectionIds().isEmpty()) {
			//firstly, get all collection names
			List<String> collectionIds = getIndexClient(getScope(request)).getCollections(getScope(request));
			//now, add each value to search term plus the facets
			for (String collectionId : collectionIds) {
				// Facet-flagged positions are skipped here and added once below as facets, not
				// once per collection. Before a value is added, \p{S} removes Unicode symbol
				// characters and \p{C} removes control and format characters. For example, "€5+"
				// becomes "5". A valuesSource shorter than valuesToSearch throws
				// IndexOutOfBoundsException.
				for (int value=0; value<qm.getValuesToSearch().size(); value++) {
					if (!qm.getValuesSource().get(value).isFacetType())
						query.add_SearchTerm(collectionId, qm.getValuesToSearch().get(value).replaceAll("\\p{S}","").replaceAll("\\p{C}",""));
				}
			}
			// Facets apply to the whole query, so they are added once, after all collection terms.
			for (FacetMessenger facetMessenger : qm.getValuesSource()) {
				if (facetMessenger.isFacetType()) {
					query.add_SearchTermFacet(facetMessenger.getFieldName(), facetMessenger.getFieldValue());
				}
			}
		} else {
			for (String collectionId : qm.getCollectionIds()) {
				for (int value=0; value<qm.getValuesToSearch().size(); value++) {
					if (!qm.getValuesSource().get(value).isFacetType())
						query.add_SearchTerm(collectionId, qm.getValuesToSearch().get(value).replaceAll("\\p{S}","").replaceAll("\\p{C}",""));
				}
			}
			//now, add facets if any
			for (FacetMessenger facetMessenger : qm.getValuesSource()) {
				if (facetMessenger.isFacetType()) {
					query.add_SearchTermFacet(facetMessenger.getFieldName(), facetMessenger.getFieldValue());
				}
			}
		}
		//now, add paging
		query.setSize_paging(qm.getNumberOfResults());
		// numberOfResults is the page size and lowerBound the start offset, both taken from the
		// request as given.
		query.setPosition_paging(qm.getLowerBound());
		//now execute the search
		Search_Response sr = getIndexClient(getScope(request)).search(query, getScope(request));
		// serializeDeep includes nested collections of the response, which a shallow serialize
		// would leave out.
		JSONSerializer jsonSerializer = JSONFactoryUtil.createJSONSerializer();

		String toreturn = jsonSerializer.serializeDeep(sr).toString();
		PrintWriter writer = response.getWriter();
		writer.write(toreturn);
	}

	/**
	 * Destroy, called on portlet shutdown.
	 */
	@Override
	public void destroy() {
		// Releases the index clients obtained through ClientFactory when the portlet is taken
		// down.
		ClientFactory.closeAllClients();
	}

}
