/*
 * Part of the portal stand-in: a PortletSession over the HTTP session. Application scope is the HTTP session
 * itself; portlet scope keeps its attributes under "javax.portlet.p.WINDOW?NAME", as the portlet spec says.
 */
package stubs.portal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.portlet.PortletContext;
import javax.portlet.PortletSession;
import javax.servlet.http.HttpSession;

/**
 * Stores every attribute in the HTTP session, with portlet-scope names behind the window prefix,
 * and hands timing and invalidation to it. No name is checked for null, whereas the Portlet API
 * throws IllegalArgumentException for one, so a null portlet-scope name becomes a key ending in
 * "?null".
 */
public class PortalSession implements PortletSession {

	private final HttpSession http;
	private final String prefix;
	private final PortletContext context;

	public PortalSession(HttpSession http, String window, PortletContext context) {
		this.http = http;
		this.prefix = "javax.portlet.p." + window + "?";
		this.context = context;
	}

	private String key(String name, int scope) {
		return scope == APPLICATION_SCOPE ? name : prefix + name;
	}

	public Object getAttribute(String name) {
		return getAttribute(name, PORTLET_SCOPE);
	}

	public Object getAttribute(String name, int scope) {
		return http.getAttribute(key(name, scope));
	}

	public Enumeration<String> getAttributeNames() {
		return getAttributeNames(PORTLET_SCOPE);
	}

	public Enumeration<String> getAttributeNames(int scope) {
		List<String> names = new ArrayList<String>();
		for (String n : Collections.list(http.getAttributeNames()))
			if (scope == APPLICATION_SCOPE ? !n.startsWith("javax.portlet.p.") : n.startsWith(prefix))
				names.add(scope == APPLICATION_SCOPE ? n : n.substring(prefix.length()));
		return Collections.enumeration(names);
	}

	public Map<String, Object> getAttributeMap() {
		return getAttributeMap(PORTLET_SCOPE);
	}

	public Map<String, Object> getAttributeMap(int scope) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (String n : Collections.list(getAttributeNames(scope)))
			map.put(n, getAttribute(n, scope));
		return map;
	}

	public void setAttribute(String name, Object value) {
		setAttribute(name, value, PORTLET_SCOPE);
	}

	public void setAttribute(String name, Object value, int scope) {
		http.setAttribute(key(name, scope), value);
	}

	public void removeAttribute(String name) {
		removeAttribute(name, PORTLET_SCOPE);
	}

	public void removeAttribute(String name, int scope) {
		http.removeAttribute(key(name, scope));
	}

	public long getCreationTime() {
		return http.getCreationTime();
	}

	public String getId() {
		return http.getId();
	}

	public long getLastAccessedTime() {
		return http.getLastAccessedTime();
	}

	public int getMaxInactiveInterval() {
		return http.getMaxInactiveInterval();
	}

	public void setMaxInactiveInterval(int interval) {
		http.setMaxInactiveInterval(interval);
	}

	public void invalidate() {
		http.invalidate();
	}

	public boolean isNew() {
		return http.isNew();
	}

	public PortletContext getPortletContext() {
		return context;
	}
}
