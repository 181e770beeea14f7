/*
 * Part of the portal stand-in: action, render and resource URLs of a portlet window, pointing at the portal
 * servlet ("_portlet", "_url", "_mode", "_state", "_resource" and the portlet's own parameters).
 */
package stubs.portal;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.portlet.PortletMode;
import javax.portlet.PortletURL;
import javax.portlet.ResourceURL;
import javax.portlet.WindowState;

/**
 * Keeps the mode, state, resource ID and parameters of one URL and renders them as portal-servlet
 * query parameters in toString and write.
 */
public class PortalURL implements PortletURL, ResourceURL {

	private final String base;
	private final String portlet;
	private final String type;
	private final Map<String, String[]> parameters = new LinkedHashMap<String, String[]>();
	private PortletMode mode;
	private WindowState state;
	private String resourceID;
	private String cacheability = PAGE;

	public PortalURL(String base, String portlet, String type, PortletMode mode, WindowState state) {
		this.base = base;
		this.portlet = portlet;
		this.type = type;
		this.mode = mode;
		this.state = state;
	}

	public void setParameter(String name, String value) {
		parameters.put(name, new String[] { value });
	}

	public void setParameter(String name, String[] values) {
		parameters.put(name, values);
	}

	public void setParameters(Map<String, String[]> map) {
		parameters.clear();
		parameters.putAll(map);
	}

	public Map<String, String[]> getParameterMap() {
		return parameters;
	}

	/**
	 * Ignored in this stub, whereas the Portlet API has true ask for a secure connection when the
	 * link is used; addProperty and setProperty below are ignored likewise.
	 */
	public void setSecure(boolean secure) {
	}

	public void setWindowState(WindowState windowState) {
		state = windowState;
	}

	public void setPortletMode(PortletMode portletMode) {
		mode = portletMode;
	}

	public PortletMode getPortletMode() {
		return mode;
	}

	public WindowState getWindowState() {
		return state;
	}

	public void removePublicRenderParameter(String name) {
		parameters.remove(name);
	}

	public void addProperty(String key, String value) {
	}

	public void setProperty(String key, String value) {
	}

	public void setResourceID(String id) {
		resourceID = id;
	}

	public String getCacheability() {
		return cacheability;
	}

	public void setCacheability(String cacheLevel) {
		cacheability = cacheLevel;
	}

	private static String enc(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(base).append("?_portlet=").append(enc(portlet)).append("&_url=").append(type);
		if (mode != null)
			sb.append("&_mode=").append(mode);
		if (state != null)
			sb.append("&_state=").append(state);
		if (resourceID != null)
			sb.append("&_resource=").append(enc(resourceID));
		for (Map.Entry<String, String[]> e : parameters.entrySet())
			for (String v : e.getValue())
				sb.append('&').append(enc(e.getKey())).append('=').append(enc(v == null ? "" : v));
		return sb.toString();
	}

	public void write(Writer out) throws IOException {
		write(out, true);
	}

	public void write(Writer out, boolean escapeXML) throws IOException {
		out.write(escapeXML ? toString().replace("&", "&amp;") : toString());
	}
}
