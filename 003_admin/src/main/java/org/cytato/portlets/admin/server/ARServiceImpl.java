/*
 * Serves the admin client's RPC calls by turning the scope name into a scope object through
 * ScopeManager and passing the work to GenericResourceManager or ISClientRequester. The two plugin
 * lookups first point ScopeManager at WEB-INF/xml/scopedata.xml under the web application's real
 * path on disk. The create and resource model calls do not set that file themselves.
 */
package org.cytato.portlets.admin.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cytato.common.core.utils.logging.CYTATOClientLog;
import org.cytato.portlets.admin.client.ARService;
import org.cytato.resourcemanagement.support.server.cytato.ISClientRequester;
import org.cytato.resourcemanagement.support.server.managers.resources.GenericResourceManager;
import org.cytato.resourcemanagement.support.server.managers.scope.ScopeManager;
import org.cytato.resourcemanagement.support.shared.plugins.GenericResourcePlugin;
import org.cytato.resourcemanagement.support.shared.plugins.TMPluginFormField;
import org.cytato.resourcemanagement.support.shared.types.Tuple;
import org.cytato.resourcemanagement.support.shared.types.datamodel.ResourceDescriptor;

/**
 * The server side implementation of the RPC service.
 */
@SuppressWarnings("serial")
public class ARServiceImpl extends RemoteServiceServlet implements ARService {

	static CYTATOClientLog _log = new CYTATOClientLog(ARServiceImpl.class);
	
	@Override
	public final String createGenericResource(String currScope, String ID, String name, String description, String body, String subType) throws Exception {
		// The string that GenericResourceManager.create returns is passed back to the client
		// unchanged.
		return GenericResourceManager.create(ID, ScopeManager.getScope(currScope), name, description, body, subType);
	}

	@Override
	public final HashMap<String, ArrayList<TMPluginFormField>> getGenericResourceTreeMagnagerPlugins(String currScope) throws Exception {
		// This runs before getScope, so the scope name is resolved against this application's
		// scopedata.xml.
		ScopeManager.setScopeConfigFile(getScopeDataPath());
		return ISClientRequester.getGenericResourceTreeManagerPlugins(ScopeManager.getScope(currScope));
	}

	@Override
	public final Map<String, GenericResourcePlugin> getGenericResourcePlugins(String currScope) throws Exception {
		ScopeManager.setScopeConfigFile(getScopeDataPath());
		return ISClientRequester.getGenericResourcePlugins(ScopeManager.getScope(currScope));
	}
	
	@Override
	public final List<ResourceDescriptor> getResourcesModel(String scope,String type,String subType,List<Tuple<String>> additionalMaps) throws Exception {
		// Models are fetched only when both scope and type are given. subType and additionalMaps
		// are passed on as they are, even if null.
		if(scope!=null && type!=null)return ISClientRequester.getResourceModels(ScopeManager.getScope(scope),type,subType,additionalMaps);
		// A missing scope or type gives null rather than an empty list, so the client has to check
		// for null.
		return null;
	}
	
	/**
	 * Retrieve full path of the scope data file (WEB-INF/xml/scopedata.xml)
	 * @return the scope data file path
	 */
	private String getScopeDataPath()
	{
		String startDirectory = getServletFSPath();
		// For example, /srv/app/WEB-INF becomes /srv/app/WEB-INF/xml/scopedata.xml where the
		// separator is a slash.
		String newFilePath = startDirectory + File.separator + "xml" + File.separator + "scopedata.xml";
		return newFilePath;
	}
	
	/**
	 * Retrieve file server full path of the WEB-INF directory of this application
	 * @return the WEB-INF directory path
	 */
	private String getServletFSPath()
	{
		// getRealPath of the empty string gives the web application's root folder on disk.
		String startDirectory = getServletContext().getRealPath("") + File.separator + "WEB-INF";
		return startDirectory;
	}


}
