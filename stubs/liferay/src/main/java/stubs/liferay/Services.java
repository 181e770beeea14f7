/*
 * Part of the Liferay 7 stand-in: the portal's services and models (Portal, GroupLocalService,
 * UserLocalService, LayoutSetLocalService, JournalArticleLocalService, JSONFactory, the service registry)
 * as java.lang.reflect.Proxy objects over PortalData, with only the members that the portlets and
 * Liferay's own portlet classes call; every other member throws UnsupportedOperationException.
 */
package stubs.liferay;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.portlet.PortletRequest;
import javax.servlet.http.HttpServletRequest;

import com.liferay.journal.service.JournalArticleLocalService;
import com.liferay.portal.kernel.bean.BeanLocator;
import com.liferay.portal.kernel.bean.PortalBeanLocatorUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.json.JSONFactory;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portal.kernel.json.JSONSerializer;
import com.liferay.portal.kernel.model.Group;
import com.liferay.portal.kernel.model.LayoutSet;
import com.liferay.portal.kernel.model.User;
import com.liferay.portal.kernel.security.auth.PrincipalException;
import com.liferay.portal.kernel.service.GroupLocalService;
import com.liferay.portal.kernel.service.LayoutSetLocalService;
import com.liferay.portal.kernel.service.UserLocalService;
import com.liferay.portal.kernel.service.permission.PortletPermission;
import com.liferay.portal.kernel.service.permission.PortletPermissionUtil;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.Portal;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.WebKeys;
import com.liferay.portal.kernel.webserver.WebServerServletToken;
import com.liferay.portal.kernel.webserver.WebServerServletTokenUtil;
import com.liferay.registry.Registry;
import com.liferay.registry.RegistryUtil;

import stubs.portal.Http;

/**
 * Builds the portal's services as reflection proxies: each proxy looks up the called member by
 * name alone, so all overloads of a member share one answer, compares and hashes by its id, and
 * throws for any member not in its map. start runs its body once and puts the proxies into the
 * portal utility classes and into SERVICES. Each answer goes through PortalData.get, so changes to
 * the data file show up in later calls.
 */
public final class Services {

	interface Fn {
		Object call(Object[] a) throws Exception;
	}

	/** A proxy of TYPE answering the members in M by name; equal to another proxy of the same id. */
	@SuppressWarnings("unchecked")
	static <T> T proxy(Class<T> type, final Object id, final Map<String, Fn> m) {
		return (T) proxy(new Class<?>[] { type }, id, m);
	}

	static Object proxy(Class<?>[] types, final Object id, final Map<String, Fn> m) {
		return Proxy.newProxyInstance(Services.class.getClassLoader(), types, new InvocationHandler() {
			public Object invoke(Object self, java.lang.reflect.Method method, Object[] a) throws Throwable {
				String n = method.getName();
				Fn f = m.get(n);
				if (f != null)
					try {
						return f.call(a == null ? new Object[0] : a);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				if (n.equals("equals"))
					return a[0] != null && Proxy.isProxyClass(a[0].getClass()) && id.equals(a[0].toString());
				if (n.equals("hashCode"))
					return id.hashCode();
				if (n.equals("toString"))
					return String.valueOf(id);
				throw new UnsupportedOperationException("portal stand-in: " + method);
			}
		});
	}

	static final Map<Class<?>, Object> SERVICES = new HashMap<Class<?>, Object>();

	static PortalData data() {
		return PortalData.get();
	}

	public static Group group(final PortalData.Site s) {
		Map<String, Fn> m = new HashMap<String, Fn>();
		m.put("getGroupId", a -> s.groupId);
		m.put("getParentGroupId", a -> s.parentGroupId);
		m.put("getCompanyId", a -> data().companyId);
		m.put("getName", a -> s.name);
		m.put("getDescriptiveName", a -> s.name);
		m.put("getDescription", a -> s.description == null ? "" : s.description);
		m.put("getFriendlyURL", a -> s.friendlyURL == null ? "/" + s.name.toLowerCase() : s.friendlyURL);
		m.put("getType", a -> s.type);
		m.put("isActive", a -> s.active);
		m.put("isSite", a -> !s.kind.equals("user") && !s.kind.equals("control"));
		m.put("isGuest", a -> s.kind.equals("guest"));
		m.put("isCompany", a -> s.kind.equals("company"));
		m.put("isUser", a -> s.kind.equals("user"));
		m.put("isUserGroup", a -> false);
		m.put("isControlPanel", a -> s.kind.equals("control"));
		m.put("getTypeSettingsProperty", a -> "category".equals(a[0]) ? s.category : null);
		m.put("getPublicLayoutsPageCount", a -> s.publicPages);
		return proxy(Group.class, "group:" + s.groupId, m);
	}

	public static User user(final PortalData.Member u) {
		Map<String, Fn> m = new HashMap<String, Fn>();
		m.put("getUserId", a -> u == null ? 0L : u.userId);
		m.put("getGroupId", a -> u == null ? 0L : u.groupId);
		m.put("getCompanyId", a -> data().companyId);
		m.put("getScreenName", a -> u == null ? "guest" : u.screenName);
		m.put("getEmailAddress", a -> u == null ? "" : u.emailAddress);
		m.put("getFirstName", a -> u == null ? "" : u.firstName);
		m.put("getLastName", a -> u == null ? "" : u.lastName);
		m.put("getFullName", a -> u == null ? "Guest" : u.firstName + " " + u.lastName);
		m.put("isActive", a -> u != null);
		m.put("isDefaultUser", a -> u == null);
		// getContact gives null in this stub, whereas Liferay's User loads the user's Contact
		// record.
		m.put("getContact", a -> null);
		m.put("getPortraitURL", a -> "/image/user_portrait?screenName=" + (u == null ? "guest" : u.screenName));
		return proxy(User.class, "user:" + (u == null ? 0 : u.userId), m);
	}

	static PortalData.Site site(long id) throws PortalException {
		PortalData.Site s = data().site(id);
		if (s == null)
			throw new PortalException("No Group exists with the primary key " + id);
		return s;
	}

	static PortalData.Member member(PortalData.Member u, String key) throws PortalException {
		if (u == null)
			throw new PortalException("No User exists with the key " + key);
		return u;
	}

	static List<Group> groups(Iterable<PortalData.Site> sites) {
		List<Group> out = new ArrayList<Group>();
		for (PortalData.Site s : sites)
			out.add(group(s));
		return out;
	}

	/** The signed-in user of the HTTP session ("username"), or null for a guest. */
	static PortalData.Member signedIn(HttpServletRequest req) {
		Object name = req == null ? null : req.getSession().getAttribute("username");
		return name == null ? null : data().user(name.toString());
	}

	/** The ThemeDisplay that the portal gives each request: user, scope group of the session's scope, paths. */
	public static ThemeDisplay themeDisplay(HttpServletRequest req) throws PortalException {
		// Only the user, the sign-in flag, the scope group and the image path are set; the portal
		// also fills the company, layout, locale and other paths, which stay unset here.
		ThemeDisplay td = new ThemeDisplay();
		PortalData.Member u = signedIn(req);
		td.setUser(user(u));
		td.setSignedIn(u != null);
		PortalData.Site scope = req == null ? null : data().siteOf(String.valueOf(req.getSession().getAttribute("scope")));
		td.setScopeGroupId(scope == null ? 0 : scope.groupId);
		td.setPathImage("/image");
		return td;
	}

	private static boolean ready;

	/** Sets the portal's utilities as the portal does before any portlet starts. */
	public static synchronized void start() {
		if (ready)
			return;
		ready = true;
		Map<String, Fn> portal = new HashMap<String, Fn>();
		portal.put("getHttpServletRequest", a -> Http.request());
		portal.put("getUser", a -> {
			ThemeDisplay td = (ThemeDisplay) ((PortletRequest) a[0]).getAttribute(WebKeys.THEME_DISPLAY);
			return td != null ? td.getUser() : user(signedIn(Http.request()));
		});
		portal.put("getUserId", a -> user(signedIn(Http.request())).getUserId());
		portal.put("getDefaultCompanyId", a -> data().companyId);
		portal.put("getPortletId", a -> ((PortletRequest) a[0]).getWindowID());
		// Every resource id is accepted, and the taglib discussion members and
		// copyRequestParameters below do nothing, whereas the portal checks the id, renders the
		// discussion and copies the parameters.
		portal.put("isValidResourceId", a -> true);
		portal.put("getPathImage", a -> "/image");
		portal.put("invokeTaglibDiscussion", a -> null);
		portal.put("invokeTaglibDiscussionPagination", a -> null);
		portal.put("copyRequestParameters", a -> null);
		new PortalUtil().setPortal(proxy(Portal.class, "portal", portal));
		try {
			// the Liferay 6.2 PortalUtil, for the portlets written against 6.2 (same members by name)
			Class<?> p62 = Class.forName("com.liferay.portal.util.Portal");
			Object util = Class.forName("com.liferay.portal.util.PortalUtil").newInstance();
			util.getClass().getMethod("setPortal", p62).invoke(util, proxy(new Class<?>[] { p62 }, "portal62", portal));
		} catch (ReflectiveOperationException | LinkageError e) {
			// no Liferay 6.2 in this program
		}

		Map<String, Fn> groups = new HashMap<String, Fn>();
		groups.put("getGroup", a -> group(site((Long) a[0])));
		groups.put("fetchGroup", a -> data().site((Long) a[0]) == null ? null : group(data().site((Long) a[0])));
		// The company id in a[0] is ignored, so every site in the data file with the requested
		// active flag is returned, whereas Liferay returns only the sites of that company.
		groups.put("getActiveGroups", a -> {
			List<PortalData.Site> l = new ArrayList<PortalData.Site>();
			for (PortalData.Site s : data().sites)
				if (s.active == (Boolean) a[1])
					l.add(s);
			return groups(l);
		});
		groups.put("getUserGroups", a -> {
			List<PortalData.Site> l = new ArrayList<PortalData.Site>();
			for (long id : member(data().user((Long) a[0]), "" + a[0]).sites)
				l.add(site(id));
			return groups(l);
		});
		groups.put("hasUserGroup", a -> data().user((Long) a[0]) != null && data().user((Long) a[0]).sites.contains(a[1]));
		SERVICES.put(GroupLocalService.class, proxy(GroupLocalService.class, "groups", groups));

		Map<String, Fn> users = new HashMap<String, Fn>();
		users.put("getUser", a -> user(member(data().user((Long) a[0]), "" + a[0])));
		users.put("getUserById", a -> user(member(data().user((Long) a[0]), "" + a[0])));
		// The company id is ignored, and PortalData.user also matches the e-mail address, so
		// getUserByScreenName also finds a user by e-mail and getUserByEmailAddress also finds one
		// by screen name, unlike Liferay.
		users.put("getUserByScreenName", a -> user(member(data().user((String) a[1]), (String) a[1])));
		users.put("getUserByEmailAddress", a -> user(member(data().user((String) a[1]), (String) a[1])));
		users.put("getGroupUsersCount", a -> {
			int n = 0;
			for (PortalData.Member u : data().users)
				n += u.sites.contains(a[0]) ? 1 : 0;
			return n;
		});
		users.put("addGroupUser", a -> {
			PortalData d = data();
			site((Long) a[0]);
			PortalData.Member u = member(d.user((Long) a[1]), "" + a[1]);
			if (!u.sites.contains(a[0])) {
				u.sites.add((Long) a[0]);
				d.save();
			}
			return null;
		});
		SERVICES.put(UserLocalService.class, proxy(UserLocalService.class, "users", users));

		Map<String, Fn> layouts = new HashMap<String, Fn>();
		layouts.put("getLayoutSet", a -> {
			final PortalData.Site s = site((Long) a[0]);
			Map<String, Fn> set = new HashMap<String, Fn>();
			set.put("getLogoId", b -> s.logoId);
			set.put("getGroupId", b -> s.groupId);
			return proxy(LayoutSet.class, "layoutset:" + s.groupId + a[1], set);
		});
		SERVICES.put(LayoutSetLocalService.class, proxy(LayoutSetLocalService.class, "layoutsets", layouts));

		Map<String, Fn> journal = new HashMap<String, Fn>();
		// The stored content is returned as it is: the view mode, language and other arguments of
		// Liferay's overloads are ignored, and no template transforms it.
		journal.put("getArticleContent", a -> {
			PortalData.Article art = data().article((Long) a[0], (String) a[1]);
			if (art == null)
				throw new PortalException("No JournalArticle exists with the key {groupId=" + a[0] + ", articleId=" + a[1] + "}");
			return art.content;
		});
		SERVICES.put(JournalArticleLocalService.class, proxy(JournalArticleLocalService.class, "journal", journal));
		SERVICES.put(Portal.class, PortalUtil.getPortal());

		Map<String, Fn> beans = new HashMap<String, Fn>();
		beans.put("locate", a -> {
			for (Map.Entry<Class<?>, Object> e : SERVICES.entrySet())
				if (e.getKey().getName().equals(a[0]))
					return e.getValue();
			throw new IllegalArgumentException("portal stand-in has no bean " + a[0]);
		});
		beans.put("getClassLoader", a -> Services.class.getClassLoader());
		PortalBeanLocatorUtil.setBeanLocator(proxy(BeanLocator.class, "beans", beans));

		Map<String, Fn> json = new HashMap<String, Fn>();
		json.put("createJSONObject", a -> a.length == 0 ? Json.object(new LinkedHashMap<String, Object>()) : Json.parse((String) a[0]));
		json.put("createJSONSerializer", a -> {
			Map<String, Fn> ser = new HashMap<String, Fn>();
			Fn write = b -> PortalData.JSON.writeValueAsString(b[0]);
			ser.put("serialize", write);
			ser.put("serializeDeep", write);
			return proxy(JSONSerializer.class, "serializer", ser);
		});
		new JSONFactoryUtil().setJSONFactory(proxy(JSONFactory.class, "json", json));

		Map<String, Fn> tokens = new HashMap<String, Fn>();
		// The token is a fixed function of the image id, so it never changes for one id, whereas
		// the portal's token changes when it is reset for an updated image.
		tokens.put("getToken", a -> Long.toHexString(((Long) a[0]) * 2654435761L));
		new WebServerServletTokenUtil().setWebServerServletToken(proxy(WebServerServletToken.class, "tokens", tokens));

		Map<String, Fn> permissions = new HashMap<String, Fn>();
		// the portal stand-in has no roles: a signed-in member may configure a portlet, a guest may not
		permissions.put("check", a -> {
			if (signedIn(Http.request()) == null)
				throw new PrincipalException();
			return null;
		});
		new PortletPermissionUtil().setPortletPermission(proxy(PortletPermission.class, "permissions", permissions));

		RegistryUtil.setRegistry(Registry0.make());
	}

	/** The OSGi service registry of the portal: no MVC commands are registered, so trackers stay empty. */
	static final class Registry0 {
		static Registry make() {
			Map<String, Fn> reg = new HashMap<String, Fn>();
			reg.put("getFilter", a -> proxy(com.liferay.registry.Filter.class, a[0], new HashMap<String, Fn>()));
			reg.put("trackServices", a -> {
				Map<String, Fn> t = new HashMap<String, Fn>();
				t.put("open", b -> null);
				t.put("close", b -> null);
				t.put("getService", b -> null);
				t.put("isEmpty", b -> true);
				return proxy(com.liferay.registry.ServiceTracker.class, "tracker:" + a[0], t);
			});
			final Registry[] self = new Registry[1];
			reg.put("setRegistry", a -> a[0]);
			reg.put("getRegistry", a -> self[0]);
			return self[0] = proxy(Registry.class, "registry", reg);
		}
	}

	/** JSONObject over a map, written with Jackson. */
	static final class Json {
		@SuppressWarnings("unchecked")
		static JSONObject parse(String text) throws Exception {
			return object(PortalData.JSON.readValue(text, LinkedHashMap.class));
		}

		static JSONObject object(final Map<String, Object> map) {
			Map<String, Fn> m = new HashMap<String, Fn>();
			final JSONObject[] self = new JSONObject[1];
			m.put("put", a -> {
				Object v = a[1];
				if (v != null && Proxy.isProxyClass(v.getClass()) && v instanceof JSONObject)
					v = PortalData.JSON.readValue(v.toString(), LinkedHashMap.class);
				map.put((String) a[0], v);
				return self[0];
			});
			m.put("get", a -> map.get(a[0]));
			m.put("has", a -> map.containsKey(a[0]));
			m.put("getString", a -> map.get(a[0]) == null ? (a.length > 1 ? a[1] : "") : String.valueOf(map.get(a[0])));
			m.put("getBoolean", a -> map.get(a[0]) == null ? (a.length > 1 && (Boolean) a[1]) : Boolean.valueOf(String.valueOf(map.get(a[0]))));
			m.put("length", a -> map.size());
			m.put("toString", a -> PortalData.JSON.writeValueAsString(map));
			m.put("toJSONString", a -> PortalData.JSON.writeValueAsString(map));
			self[0] = proxy(JSONObject.class, map, m);
			return self[0];
		}
	}
}
