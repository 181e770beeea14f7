/*
 * Part of the Liferay 7 stand-in: the portal's OSGi container for one portlet component. portlet.xml names
 * this class with init-params "component" (the component class) and, where the component has one,
 * "configuration-pid" (its configuration, the file configs/<pid>.config on the class path, where ${name:default}
 * reads a system property). It makes the component, sets its reference fields (the portal's services, or the
 * project's own services listed under META-INF/services, made and wired the same way), calls its activate
 * method with the configuration, and hands every request on with the portal's ThemeDisplay, after the
 * sign-in has put the user's access token (from the token stand-in) into the HTTP session. As in the portal,
 * render attributes are request attributes of the servlet includes, and a resource request reads the HTTP body.
 */
package stubs.liferay;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.Portlet;
import javax.portlet.PortletConfig;
import javax.portlet.PortletException;
import javax.portlet.PortletRequest;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.ResourceRequest;
import javax.portlet.ResourceResponse;
import javax.portlet.ResourceServingPortlet;
import javax.portlet.filter.RenderRequestWrapper;
import javax.portlet.filter.ResourceRequestWrapper;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import com.liferay.portal.kernel.model.PortletApp;
import com.liferay.portal.kernel.portlet.LiferayPortletConfig;
import com.liferay.portal.kernel.util.WebKeys;

import stubs.oidc.TokenServlet;
import stubs.portal.Http;

public class ComponentPortlet implements Portlet, ResourceServingPortlet {

	private static final Map<Class<?>, Object> COMPONENTS = new HashMap<Class<?>, Object>();
	private Portlet portlet;

	/** The running service component of TYPE (a portal service, or the project's own), wired and activated. */
	public static synchronized <T> T service(Class<T> type) {
		Services.start();
		Object s = Services.SERVICES.get(type);
		if (s == null)
			s = COMPONENTS.get(type);
		if (s == null) {
			Iterator<T> it = ServiceLoader.load(type, type.getClassLoader()).iterator();
			if (!it.hasNext())
				return null;
			s = it.next();
			COMPONENTS.put(type, s);
			wire(s, null);
		}
		return type.cast(s);
	}

	/** Sets the reference fields of COMPONENT and calls its activate method with the configuration PID. */
	static void wire(Object component, String pid) {
		try {
			for (Class<?> c = component.getClass(); c != null && c.getName().startsWith("org.cytato."); c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields())
					if (!Modifier.isStatic(f.getModifiers()) && f.getType().isInterface()) {
						f.setAccessible(true);
						if (f.get(component) == null)
							f.set(component, service(f.getType()));
					}
				for (Method m : c.getDeclaredMethods())
					if (m.getName().equals("activate") && m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == Map.class) {
						m.setAccessible(true);
						m.invoke(component, configuration(pid));
					}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot wire " + component.getClass().getName(), e);
		}
	}

	static Map<String, Object> configuration(String pid) {
		Map<String, Object> out = new HashMap<String, Object>();
		if (pid == null)
			return out;
		Properties p = new Properties();
		try (InputStream in = ComponentPortlet.class.getClassLoader().getResourceAsStream("configs/" + pid + ".config")) {
			if (in != null)
				p.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		Pattern var = Pattern.compile("\\$\\{([^}:]+):?([^}]*)\\}");
		for (String k : p.stringPropertyNames()) {
			Matcher m = var.matcher(p.getProperty(k));
			StringBuffer sb = new StringBuffer();
			while (m.find())
				m.appendReplacement(sb, Matcher.quoteReplacement(System.getProperty(m.group(1), m.group(2))));
			m.appendTail(sb);
			out.put(k, sb.toString());
		}
		return out;
	}

	public void init(final PortletConfig config) throws PortletException {
		Services.start();
		try {
			portlet = (Portlet) Class.forName(config.getInitParameter("component"), true, Thread.currentThread().getContextClassLoader()).newInstance();
		} catch (ReflectiveOperationException e) {
			throw new PortletException(e);
		}
		wire(portlet, config.getInitParameter("configuration-pid"));
		Map<String, Services.Fn> app = new HashMap<String, Services.Fn>();
		app.put("getServletContext", a -> Http.request().getServletContext());
		final PortletApp portletApp = Services.proxy(PortletApp.class, "app", app);
		Map<String, Services.Fn> model = new HashMap<String, Services.Fn>();
		model.put("getPortletApp", a -> portletApp);
		model.put("getPortletId", a -> config.getPortletName());
		final com.liferay.portal.kernel.model.Portlet portletModel = Services.proxy(com.liferay.portal.kernel.model.Portlet.class, "portlet", model);
		PortletConfig liferayConfig = (PortletConfig) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { LiferayPortletConfig.class }, (self, m, a) -> {
					for (Method pm : PortletConfig.class.getMethods())
						if (pm.getName().equals(m.getName()) && pm.getParameterCount() == m.getParameterCount())
							return pm.invoke(config, a);
					if (m.getName().equals("getPortlet"))
						return portletModel;
					if (m.getName().equals("getPortletId"))
						return config.getPortletName();
					if (m.getName().equals("isWARFile") || m.getName().equals("isCopyRequestParameters"))
						return false;
					if (m.getDeclaringClass() == Object.class)
						return m.invoke(config, a);
					throw new UnsupportedOperationException("portal stand-in: " + m);
				});
		portlet.init(liferayConfig);
	}

	/** What the portal does before the portlet sees a request: sign-in token and ThemeDisplay. */
	private static void prepare(PortletRequest request) throws PortletException {
		HttpServletRequest http = Http.request();
		try {
			request.setAttribute(WebKeys.THEME_DISPLAY, Services.themeDisplay(http));
		} catch (Exception e) {
			throw new PortletException(e);
		}
		HttpSession session = http.getSession();
		PortalData.Member user = Services.signedIn(http);
		if (user != null && !user.screenName.equals(session.getAttribute(TokenServlet.SESSION_USER))) {
			session.setAttribute(TokenServlet.SESSION_USER, user.screenName);
			session.setAttribute(TokenServlet.SESSION_TOKEN, TokenServlet.signIn(user.screenName));
		}
	}

	public void processAction(ActionRequest request, ActionResponse response) throws PortletException, IOException {
		prepare(request);
		portlet.processAction(request, response);
	}

	public void render(RenderRequest request, RenderResponse response) throws PortletException, IOException {
		prepare(request);
		portlet.render(new RenderRequestWrapper(request) {
			public void setAttribute(String name, Object value) {
				super.setAttribute(name, value);
				Http.request().setAttribute(name, value);
			}
		}, response);
	}

	public void serveResource(ResourceRequest request, ResourceResponse response) throws PortletException, IOException {
		prepare(request);
		((ResourceServingPortlet) portlet).serveResource(new ResourceRequestWrapper(request) {
			public BufferedReader getReader() throws IOException {
				return Http.request().getReader();
			}

			public InputStream getPortletInputStream() throws IOException {
				return Http.request().getInputStream();
			}
		}, response);
	}

	public void destroy() {
		portlet.destroy();
	}
}
