/*
 * The portal stand-in (the real portal, the host of the portlets, is not served). It reads
 * /WEB-INF/portlet.xml, shows a front page that lists every portlet and every host page of the web
 * application, and renders one portlet in a page: init, processAction (action URLs), render with the portlet
 * mode and window state of the URL, serveResource (resource URLs), a PortletSession over the HTTP session,
 * preferences kept per portlet, and JSP includes through the servlet container.
 */
package stubs.portal;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeSet;

import javax.portlet.PortletMode;
import javax.portlet.PortletURL;
import javax.portlet.Portlet;
import javax.portlet.PortletException;
import javax.portlet.ResourceServingPortlet;
import javax.portlet.ResourceURL;
import javax.portlet.WindowState;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.mock.web.portlet.MockActionRequest;
import org.springframework.mock.web.portlet.MockActionResponse;
import org.springframework.mock.web.portlet.MockPortalContext;
import org.springframework.mock.web.portlet.MockPortletConfig;
import org.springframework.mock.web.portlet.MockPortletPreferences;
import org.springframework.mock.web.portlet.MockPortletRequest;
import org.springframework.mock.web.portlet.MockRenderRequest;
import org.springframework.mock.web.portlet.MockRenderResponse;
import org.springframework.mock.web.portlet.MockResourceRequest;
import org.springframework.mock.web.portlet.MockResourceResponse;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PortalServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/** One portlet of portlet.xml, with its instance once it is first used. */
	static class Entry {
		String name, title, className;
		final Map<String, String> init = new LinkedHashMap<String, String>();
		final List<String> modes = new ArrayList<String>();
		/**
		 * Preferences are one set per portlet, held only in memory and shared by every user of
		 * every session, unlike a Portlet 2.0 portal, which keeps preferences per user and portlet
		 * window and stores them.
		 */
		final MockPortletPreferences preferences = new MockPortletPreferences();
		MockPortletConfig config;
		Portlet portlet;
	}

	private final Map<String, Entry> portlets = new LinkedHashMap<String, Entry>();
	private PortalPortletContext context;
	private final MockPortalContext portalContext = new MockPortalContext();

	@Override
	public void init() throws ServletException {
		context = new PortalPortletContext(getServletContext());
		InputStream in = getServletContext().getResourceAsStream("/WEB-INF/portlet.xml");
		if (in == null)
			return;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Document doc = f.newDocumentBuilder().parse(in);
			NodeList list = doc.getElementsByTagNameNS("*", "portlet");
			for (int i = 0; i < list.getLength(); i++) {
				Element p = (Element) list.item(i);
				Entry e = new Entry();
				e.name = text(p, "portlet-name");
				e.className = text(p, "portlet-class");
				e.title = text(p, "title") != null ? text(p, "title") : text(p, "display-name") != null ? text(p, "display-name") : e.name;
				for (Element ip : children(p, "init-param"))
					e.init.put(text(ip, "name"), text(ip, "value"));
				for (Element m : children(p, "portlet-mode"))
					e.modes.add(m.getTextContent().trim().toLowerCase());
				if (!e.modes.contains("view"))
					e.modes.add(0, "view");
				for (Element pref : children(p, "preference")) {
					List<String> values = new ArrayList<String>();
					for (Element v : children(pref, "value"))
						values.add(v.getTextContent().trim());
					e.preferences.setValues(text(pref, "name"), values.toArray(new String[0]));
				}
				portlets.put(e.name, e);
			}
		} catch (Exception ex) {
			throw new ServletException("cannot read /WEB-INF/portlet.xml", ex);
		}
	}

	private static List<Element> children(Element parent, String tag) {
		List<Element> out = new ArrayList<Element>();
		NodeList nl = parent.getElementsByTagNameNS("*", tag);
		for (int i = 0; i < nl.getLength(); i++)
			out.add((Element) nl.item(i));
		return out;
	}

	private static String text(Element parent, String tag) {
		List<Element> l = children(parent, tag);
		return l.isEmpty() ? null : l.get(0).getTextContent().trim();
	}

	/**
	 * Portlets are made on first use and Portlet.destroy is never called on them, unlike a portlet
	 * container, which calls destroy before it takes a portlet out of service.
	 */
	private synchronized Portlet portlet(final Entry e) throws PortletException {
		if (e.portlet == null) {
			e.config = new MockPortletConfig(context, e.name) {
				@Override
				public ResourceBundle getResourceBundle(Locale locale) {
					return new ListResourceBundle() {
						protected Object[][] getContents() {
							return new Object[][] { { "javax.portlet.title", e.title }, { "javax.portlet.short-title", e.title } };
						}
					};
				}
			};
			for (Map.Entry<String, String> ip : e.init.entrySet())
				e.config.addInitParameter(ip.getKey(), ip.getValue());
			try {
				Portlet p = (Portlet) Class.forName(e.className, true, Thread.currentThread().getContextClassLoader()).newInstance();
				p.init(e.config);
				e.portlet = p;
			} catch (ReflectiveOperationException ex) {
				throw new PortletException("cannot make portlet " + e.name, ex);
			}
		}
		return e.portlet;
	}

	@Override
	protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		req.setCharacterEncoding("UTF-8");
		UserFilter.signIn(req.getSession(true));
		String name = req.getParameter("_portlet");
		if (name == null) {
			frontPage(req, resp);
			return;
		}
		Entry e = portlets.get(name);
		if (e == null) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND, "no portlet " + name);
			return;
		}
		String type = req.getParameter("_url") == null ? "render" : req.getParameter("_url");
		// Mode and window state are taken from the URL as given, with no check against the
		// portlet's declared modes, unlike a Portlet 2.0 container, which renders a portlet only
		// in a mode it supports.
		PortletMode mode = new PortletMode(req.getParameter("_mode") == null ? "view" : req.getParameter("_mode"));
		WindowState state = new WindowState(req.getParameter("_state") == null ? "normal" : req.getParameter("_state"));
		PortalPortletContext.HTTP.set(new Object[] { req, resp });
		try {
			Portlet portlet = portlet(e);
			if (type.equals("action")) {
				MockActionRequest ar = new MockActionRequest(portalContext, context);
				fill(ar, req, e, mode, state);
				if (req.getContentType() != null && req.getContentType().startsWith("multipart/")) {
					ar.setContentType(req.getContentType());
					ar.setContent(readAll(req.getInputStream()));
				}
				MockActionResponse aresp = new MockActionResponse(portalContext);
				portlet.processAction(ar, aresp);
				if (aresp.getRedirectedUrl() != null) {
					resp.sendRedirect(aresp.getRedirectedUrl());
					return;
				}
				// Events that the portlet sets in processAction are dropped here, unlike a Portlet
				// 2.0 container, which delivers them through processEvent before the next render.
				PortalURL next = new PortalURL(req.getContextPath() + "/portal", name, "render",
						aresp.getPortletMode() != null ? aresp.getPortletMode() : mode, aresp.getWindowState() != null ? aresp.getWindowState() : state);
				next.setParameters(aresp.getRenderParameterMap());
				resp.sendRedirect(next.toString());
			} else if (type.equals("resource")) {
				MockResourceRequest rr = new MockResourceRequest(portalContext, context);
				fill(rr, req, e, mode, state);
				rr.setResourceID(req.getParameter("_resource"));
				MockResourceResponse rresp = new MockResourceResponse() {
					public PortletURL createRenderURL() {
						return url(req, "render", rr);
					}

					public PortletURL createActionURL() {
						return url(req, "action", rr);
					}

					public ResourceURL createResourceURL() {
						return url(req, "resource", rr);
					}
				};
				((ResourceServingPortlet) portlet).serveResource(rr, rresp);
				if (rresp.getContentType() != null)
					resp.setContentType(rresp.getContentType());
				resp.getOutputStream().write(rresp.getContentAsByteArray());
			} else {
				final MockRenderRequest rq = new MockRenderRequest(portalContext, context);
				fill(rq, req, e, mode, state);
				MockRenderResponse rr = new MockRenderResponse(portalContext) {
					public PortletURL createRenderURL() {
						return url(req, "render", rq);
					}

					public PortletURL createActionURL() {
						return url(req, "action", rq);
					}

					public ResourceURL createResourceURL() {
						return url(req, "resource", rq);
					}
				};
				portlet.render(rq, rr);
				page(req, resp, e, mode, rr.getTitle() != null ? rr.getTitle() : e.title, rr.getContentAsString());
			}
		} catch (PortletException ex) {
			throw new ServletException(ex);
		} finally {
			PortalPortletContext.HTTP.remove();
		}
	}

	private static PortalURL url(HttpServletRequest req, String type, javax.portlet.PortletRequest pr) {
		return new PortalURL(req.getContextPath() + "/portal", pr.getWindowID(), type, pr.getPortletMode(), pr.getWindowState());
	}

	private static byte[] readAll(InputStream in) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	private void fill(MockPortletRequest pr, HttpServletRequest req, Entry e, PortletMode mode, WindowState state) {
		pr.setPortletMode(mode);
		pr.setWindowState(state);
		pr.setWindowID(e.name);
		pr.setContextPath(req.getContextPath());
		pr.setSession(new PortalSession(req.getSession(), e.name, context));
		pr.setPreferences(e.preferences);
		String user = (String) req.getSession().getAttribute("username");
		pr.setRemoteUser(user);
		pr.setScheme(req.getScheme());
		pr.setServerName(req.getServerName());
		pr.setServerPort(req.getServerPort());
		pr.setAttribute("javax.portlet.config", e.config);
		for (Enumeration<String> names = req.getParameterNames(); names.hasMoreElements();) {
			String n = names.nextElement();
			if (!n.startsWith("_"))
				pr.setParameter(n, req.getParameterValues(n));
		}
	}

	private void page(HttpServletRequest req, HttpServletResponse resp, Entry e, PortletMode mode, String title, String body) throws IOException {
		resp.setContentType("text/html;charset=UTF-8");
		PrintWriter out = resp.getWriter();
		String base = req.getContextPath() + "/portal";
		out.println("<!DOCTYPE html><html><head><meta charset='UTF-8'><title>" + title + "</title></head><body>");
		out.println("<div class='portal-bar'><a href='" + base + "'>Portal</a> | <b>" + title + "</b> |");
		for (String m : e.modes)
			out.println(" <a href='" + new PortalURL(base, e.name, "render", new PortletMode(m), WindowState.NORMAL) + "'>" + m + "</a>");
		out.println(" | signed in as " + req.getSession().getAttribute("username") + "</div><hr/>");
		out.println("<div class='portlet' id='portlet-" + e.name + "'>");
		out.println(body);
		out.println("</div></body></html>");
	}

	private void frontPage(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		resp.setContentType("text/html;charset=UTF-8");
		PrintWriter out = resp.getWriter();
		String base = req.getContextPath();
		out.println("<!DOCTYPE html><html><head><meta charset='UTF-8'><title>Portal</title></head><body>");
		out.println("<h1>Portal</h1><p>Signed in as " + req.getSession().getAttribute("username") + ", scope "
				+ req.getSession().getAttribute("scope") + "</p><h2>Portlets</h2><ul>");
		for (Entry e : portlets.values())
			out.println("<li><a href='" + base + "/portal?_portlet=" + e.name + "'>" + e.title + "</a></li>");
		out.println("</ul><h2>Applications</h2><ul>");
		java.util.Set<String> paths = getServletContext().getResourcePaths("/");
		for (String p : new TreeSet<String>(paths == null ? new TreeSet<String>() : paths))
			if (p.endsWith(".html") && p.indexOf('/', 1) < 0)
				out.println("<li><a href='" + base + p + "'>" + p.substring(1, p.length() - 5) + "</a></li>");
		out.println("</ul></body></html>");
	}
}
