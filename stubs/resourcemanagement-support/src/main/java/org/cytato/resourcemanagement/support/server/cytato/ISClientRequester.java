/*
 * Stand-in for the maker's IS requester of the resource-management support library: answers from the profiles in
 * the in-process IS. Plugins are generic resources of secondary type GenericResourcePlugin
 * (Body: <plugin><name/><description/><type/></plugin>) and TreeManagerPlugin
 * (Body: <plugin><name/><field required="" repeatable="">label</field>...</plugin>).
 */
package org.cytato.resourcemanagement.support.server.cytato;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cytato.common.core.informationsystem.client.ISClient;
import org.cytato.common.core.informationsystem.client.XMLResult;
import org.cytato.common.core.informationsystem.client.queries.CYTATOGenericQuery;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.resourcemanagement.support.shared.plugins.GenericResourcePlugin;
import org.cytato.resourcemanagement.support.shared.plugins.TMPluginFormField;
import org.cytato.resourcemanagement.support.shared.types.Tuple;
import org.cytato.resourcemanagement.support.shared.types.datamodel.ResourceDescriptor;

public class ISClientRequester {

	private static String lit(String s) {
		return "'" + s.replace("'", "''") + "'";
	}

	/** The profiles of TYPE (and SUBTYPE, when given) in SCOPE. */
	private static List<XMLResult> profiles(CYTATOScope scope, String type, String subType) throws Exception {
		CYTATOGenericQuery q = new CYTATOGenericQuery();
		q.setExpression("for $r in collection('/db/Profiles/" + type.replace("'", "") + "')//Resource"
				+ (subType == null ? "" : " where $r/Profile/SecondaryType = " + lit(subType)) + " return $r");
		return new ISClient().execute(q, scope);
	}

	private static String one(XMLResult r, String xpath) {
		List<String> v = r.evaluate(xpath);
		return v.isEmpty() ? null : v.get(0);
	}

	public static HashMap<String, ArrayList<TMPluginFormField>> getGenericResourceTreeManagerPlugins(CYTATOScope scope) throws Exception {
		HashMap<String, ArrayList<TMPluginFormField>> plugins = new HashMap<String, ArrayList<TMPluginFormField>>();
		for (XMLResult r : profiles(scope, "GenericResource", "TreeManagerPlugin")) {
			ArrayList<TMPluginFormField> fields = new ArrayList<TMPluginFormField>();
			for (int i = 1; i <= r.evaluate("//plugin/field").size(); i++) {
				String f = "(//plugin/field)[" + i + "]";
				fields.add(new TMPluginFormField(one(r, f + "/normalize-space()"), "true".equals(one(r, f + "/string(@required)")),
						"true".equals(one(r, f + "/string(@repeatable)"))));
			}
			plugins.put(one(r, "//plugin/name/string()"), fields);
		}
		return plugins;
	}

	public static Map<String, GenericResourcePlugin> getGenericResourcePlugins(CYTATOScope scope) throws Exception {
		Map<String, GenericResourcePlugin> plugins = new HashMap<String, GenericResourcePlugin>();
		for (XMLResult r : profiles(scope, "GenericResource", "GenericResourcePlugin")) {
			String name = one(r, "//plugin/name/string()");
			plugins.put(name, new GenericResourcePlugin(name, one(r, "//plugin/description/string()"), one(r, "//plugin/type/string()")));
		}
		return plugins;
	}

	/** The resources of TYPE and SUBTYPE in SCOPE; each (name, XPath) tuple adds the property that the XPath reads. */
	public static List<ResourceDescriptor> getResourceModels(CYTATOScope scope, String type, String subType,
			List<Tuple<String>> additionalMaps) throws Exception {
		List<ResourceDescriptor> models = new ArrayList<ResourceDescriptor>();
		for (XMLResult r : profiles(scope, type, subType)) {
			ResourceDescriptor d = new ResourceDescriptor(type, one(r, "/Resource/Profile/SecondaryType/string()"), one(r, "/Resource/ID/string()"),
					one(r, "/Resource/Profile/Name/string()"), one(r, "/Resource/Profile/Description/string()"));
			if (additionalMaps != null)
				for (Tuple<String> t : additionalMaps)
					d.getProperties().put(t.get(0), one(r, "string(" + t.get(1) + ")"));
			models.add(d);
		}
		return models;
	}
}
