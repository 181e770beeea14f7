/*
 * Answers the GIS viewer's calls from LayerStore, giving each layer item this request's URL as its
 * service URL. getDataResult keeps the features that match equality clauses parsed from a filter
 * and caps the rows it returns. Saves need a token from getCytatoSecurityToken, which a static map
 * shared by all instances ties to the session's user. workspaceRoot turns that token into the
 * user's workspace root, where a text/plain item of key=value lines is created.
 */
package org.cytato.portlets.user.gcubegisviewer.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.cytato.common.homelibrary.home.HomeLibrary;
import org.cytato.common.homelibrary.home.workspace.WorkspaceFolder;
import org.cytato.common.homelibrary.util.WorkspaceUtil;
import org.cytato.portlets.user.gcubegisviewer.client.CytaToGisViewerService;
import org.cytato.portlets.user.gcubegisviewer.client.CytaToGisViewerServiceException;
import org.cytato.portlets.user.gisviewer.client.commons.beans.DataResult;
import org.cytato.portlets.user.gisviewer.client.commons.beans.GeoInformationForWMSRequest;
import org.cytato.portlets.user.gisviewer.client.commons.beans.LayerItem;
import org.cytato.portlets.user.gisviewer.client.commons.beans.LayerItemsResult;
import org.cytato.portlets.user.gisviewer.client.commons.beans.Property;
import org.cytato.portlets.user.gisviewer.client.commons.beans.TransectParameters;
import org.cytato.portlets.user.gisviewer.client.commons.beans.WebFeatureTable;
import org.cytato.portlets.user.gisviewer.client.commons.beans.WmsRequest;

import stubs.gis.LayerStore;

/**
 * The GIS viewer service: layers, groups and features from the GIS layer store, and saves of layers and
 * map images into the user's workspace.
 */
public class CytaToGisViewerServiceImpl extends RemoteServiceServlet implements CytaToGisViewerService {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(CytaToGisViewerServiceImpl.class);
	/**
	 * A clause is a word name, an equals sign and a value with optional single quotes, the whole
	 * clause matching; "country = 'IT'" gives country and IT, and a value containing a quote does
	 * not match.
	 */
	private static final Pattern CLAUSE = Pattern.compile("\\s*(\\w+)\\s*=\\s*'?([^']*?)'?\\s*");

	/** The users of the security tokens handed out, by token. */
	protected static final Map<String, String> tokens = new ConcurrentHashMap<String, String>();

	protected String getUsername() {
		HttpSession session = getThreadLocalRequest().getSession();
		Object user = session.getAttribute("username");
		// A session without a username attribute is served as test.user.
		return user == null ? "test.user" : user.toString();
	}

	protected LayerItem layerItem(String name, String title) {
		// The layer's URL is this request's URL; the client later passes it to saveLayerItem as
		// the service.
		return new LayerItem(name, title, getThreadLocalRequest().getRequestURL().toString());
	}

	public LayerItemsResult getGroupsInfo(String groupName) {
		LayerItemsResult result = new LayerItemsResult();
		try {
			List<String> layers = LayerStore.getGroupLayers(groupName);
			// A null layer list gives an empty result.
			if (layers != null)
				for (String layer : layers)
					result.getLayerItems().add(layerItem(layer, layer.substring(groupName.length() + 1)));
		} catch (Exception e) {
			logger.error("cannot read group " + groupName, e);
			throw new RuntimeException("cannot read group " + groupName, e);
		}
		return result;
	}

	public LayerItemsResult getLayersInfo(List<String> layerNameSplit) {
		LayerItemsResult result = new LayerItemsResult();
		// Names the store does not know are dropped without an error.
		for (String layer : layerNameSplit)
			if (LayerStore.hasLayer(layer))
				result.getLayerItems().add(layerItem(layer, layer));
		return result;
	}

	public LayerItemsResult getLayersInfoByLayerItems(List<LayerItem> layerItems) {
		List<String> names = new ArrayList<String>();
		for (LayerItem item : layerItems)
			names.add(item.getName());
		return getLayersInfo(names);
	}

	public List<DataResult> getDataResult(List<String> layersName) {
		List<DataResult> results = new ArrayList<DataResult>();
		try {
			for (String layer : layersName)
				if (LayerStore.hasLayer(layer))
					for (Map<String, String> f : LayerStore.getFeatures(layer))
						results.add(new DataResult(layer, new HashMap<String, String>(f)));
		} catch (Exception e) {
			logger.error("cannot read layers " + layersName, e);
			throw new RuntimeException("cannot read layers " + layersName, e);
		}
		return results;
	}

	/** The features of each layer that match the filter (clauses attribute = 'value' joined by AND), at most rowsNumber each. */
	public List<WebFeatureTable> getDataResult(List<LayerItem> layers, String cqlFilterParam, int rowsNumber, int sizeResult) {
		Map<String, String> filter = new HashMap<String, String>();
		// A null or blank filter adds no clauses, so every feature matches.
		if (cqlFilterParam != null && !cqlFilterParam.trim().isEmpty())
			for (String clause : cqlFilterParam.split("(?i)\\s+AND\\s+")) {
				Matcher m = CLAUSE.matcher(clause);
				if (!m.matches())
					throw new IllegalArgumentException("unsupported filter: " + clause);
				// A repeated attribute keeps the value of its last clause.
				filter.put(m.group(1), m.group(2));
			}
		List<WebFeatureTable> tables = new ArrayList<WebFeatureTable>();
		int size = 0;
		try {
			for (LayerItem layer : layers) {
				// Unknown layers get no table, so the result can be shorter than the layers list.
				if (!LayerStore.hasLayer(layer.getName()))
					continue;
				WebFeatureTable table = new WebFeatureTable(layer.getName());
				table.getAttributes().addAll(LayerStore.getAttributes(layer.getName()));
				for (Map<String, String> f : LayerStore.getFeatures(layer.getName())) {
					boolean match = true;
					for (Map.Entry<String, String> c : filter.entrySet())
						match &= c.getValue().equals(f.get(c.getKey()));
					// rowsNumber or sizeResult of zero or less removes that cap; with 500 and 1500
					// and four layers of 800 matches each, the first three get 500 rows and the
					// fourth none.
					if (match && (rowsNumber <= 0 || table.getRows().size() < rowsNumber) && (sizeResult <= 0 || size < sizeResult)) {
						table.getRows().add(new HashMap<String, String>(f));
						size++;
					}
				}
				// A table is added even with no rows, keeping its attribute list.
				tables.add(table);
			}
		} catch (Exception e) {
			logger.error("cannot read layers", e);
			throw new RuntimeException("cannot read layers", e);
		}
		return tables;
	}

	public List<Property> getListProperty(String string, LayerItem theLayer) {
		List<Property> properties = new ArrayList<Property>();
		try {
			if (LayerStore.hasLayer(theLayer.getName()))
				for (String attribute : LayerStore.getAttributes(theLayer.getName()))
					properties.add(new Property(attribute));
		} catch (Exception e) {
			logger.error("cannot read layer " + theLayer.getName(), e);
			throw new RuntimeException("cannot read layer " + theLayer.getName(), e);
		}
		return properties;
	}

	public TransectParameters getTransectParameters() {
		// The scope comes from the session attribute and is null when that attribute is absent.
		return new TransectParameters(getThreadLocalRequest().getRequestURL().toString(), (String) getThreadLocalRequest().getSession().getAttribute("scope"));
	}

	/** Every layer of the store can be shown as a base layer. */
	public List<LayerItem> getBaseLayersToGisViewer() {
		List<LayerItem> layers = new ArrayList<LayerItem>();
		for (String layer : LayerStore.getLayers())
			layers.add(layerItem(layer, layer));
		return layers;
	}

	/** The map request URL for the layer and bounding box. */
	public String parseWmsRequest(WmsRequest request) {
		String url = request.getUrl();
		// Joins with & when the URL already has a query and with ? otherwise; the bbox part is
		// added only when one is set.
		return url + (url.contains("?") ? "&" : "?") + "service=WMS&request=GetMap&layers=" + request.getLayer() + (request.getBbox() == null ? "" : "&bbox=" + request.getBbox());
	}

	public GeoInformationForWMSRequest parseWmsRequest(String getCapabilitiesUrl, String fbExtension) {
		// Splits base and query at the first ?; parameter names are lower-cased and values kept,
		// so SERVICE=WMS becomes service=WMS, and pairs without a name or without = are skipped.
		int q = getCapabilitiesUrl.indexOf('?');
		GeoInformationForWMSRequest info = new GeoInformationForWMSRequest(q < 0 ? getCapabilitiesUrl : getCapabilitiesUrl.substring(0, q));
		if (q >= 0)
			for (String p : getCapabilitiesUrl.substring(q + 1).split("&")) {
				int e = p.indexOf('=');
				if (e > 0)
					info.getParameters().put(p.substring(0, e).toLowerCase(), p.substring(e + 1));
			}
		return info;
	}

	/** A token that stands for the session's user in the saves. */
	public String getCytatoSecurityToken() {
		String token = UUID.randomUUID().toString();
		tokens.put(token, getUsername());
		return token;
	}

	protected WorkspaceFolder workspaceRoot(String token) throws Exception {
		// A null token or one not handed out here fails before the workspace is opened.
		String user = token == null ? null : tokens.get(token);
		if (user == null)
			throw new CytaToGisViewerServiceException("invalid security token");
		return HomeLibrary.getUserWorkspace(user).getRoot();
	}

	/** Saves a workspace item that points at the layer on its service. */
	public void saveLayerItem(String token, String currentLayerItem, String websevice, String tags) throws Exception {
		WorkspaceFolder root = workspaceRoot(token);
		// Three lines give the layer, the service URL and the tags.
		String content = "layer=" + currentLayerItem + "\nservice=" + websevice + "\ntags=" + tags + "\n";
		// The item name is built by WorkspaceUtil.getUniqueName from the layer name and the root
		// folder, and the description is GIS layer plus the name.
		root.createExternalFileItem(WorkspaceUtil.getUniqueName(currentLayerItem, root), "GIS layer " + currentLayerItem,
				"text/plain", new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
	}

	/** Saves a map image item: the perspective and the layers shown in it. */
	public void saveMapImageItem(String token, String perspective, Map<String, String> imageToplay, String comment) throws CytaToGisViewerServiceException {
		try {
			WorkspaceFolder root = workspaceRoot(token);
			StringBuilder content = new StringBuilder("perspective=" + perspective + "\n");
			// One key=value line per map entry follows the perspective line, in the map's
			// iteration order.
			for (Map.Entry<String, String> e : imageToplay.entrySet())
				content.append(e.getKey()).append('=').append(e.getValue()).append('\n');
			root.createExternalFileItem(WorkspaceUtil.getUniqueName(perspective, root), comment, "text/plain",
					new ByteArrayInputStream(content.toString().getBytes(StandardCharsets.UTF_8)));
		} catch (CytaToGisViewerServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new CytaToGisViewerServiceException(e.getMessage());
		}
	}
}
