/*
 * GWT RPC interface served at the relative path arservice. It creates generic resources in a scope
 * and lists the plugins and resource descriptors visible from one. Every method can throw, and
 * each takes the scope as its first argument.
 */
package org.cytato.portlets.admin.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cytato.resourcemanagement.support.shared.plugins.GenericResourcePlugin;
import org.cytato.resourcemanagement.support.shared.plugins.TMPluginFormField;
import org.cytato.resourcemanagement.support.shared.types.Tuple;
import org.cytato.resourcemanagement.support.shared.types.datamodel.ResourceDescriptor;

/**
 * Generic resources and the plugins published in a scope.
 */
@RemoteServiceRelativePath("arservice")
public interface ARService extends RemoteService {

	/**
	 * Returns the new resource's ID. An empty ID gets a new one assigned, while an ID already in
	 * use fails with a message naming it.
	 */
	String createGenericResource(String currScope, String ID, String name, String description, String body, String subType) throws Exception;

	HashMap<String, ArrayList<TMPluginFormField>> getGenericResourceTreeMagnagerPlugins(String currScope) throws Exception;

	Map<String, GenericResourcePlugin> getGenericResourcePlugins(String currScope) throws Exception;

	List<ResourceDescriptor> getResourcesModel(String scope, String type, String subType, List<Tuple<String>> additionalMaps) throws Exception;
}
