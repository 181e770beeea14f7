/*
 * Part of the portal stand-in: the PortletContext of the web application, over its ServletContext; its
 * request dispatcher includes JSPs through the servlet container with the javax.portlet.* attributes set.
 */
package stubs.portal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Set;

import javax.portlet.MimeResponse;
import javax.portlet.PortletContext;
import javax.portlet.PortletException;
import javax.portlet.PortletRequest;
import javax.portlet.PortletRequestDispatcher;
import javax.portlet.PortletResponse;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class PortalPortletContext implements PortletContext {

	/** The HTTP request and response that the portal is serving on this thread. */
	static final ThreadLocal<Object[]> HTTP = new ThreadLocal<Object[]>();

	private final ServletContext servlet;

	public PortalPortletContext(ServletContext servlet) {
		this.servlet = servlet;
	}

	public String getServerInfo() {
		return "Portal stand-in/2.0";
	}

	public PortletRequestDispatcher getRequestDispatcher(String path) {
		RequestDispatcher rd = servlet.getRequestDispatcher(path);
		return rd == null ? null : new Dispatcher(rd);
	}

	public PortletRequestDispatcher getNamedDispatcher(String name) {
		RequestDispatcher rd = servlet.getNamedDispatcher(name);
		return rd == null ? null : new Dispatcher(rd);
	}

	public InputStream getResourceAsStream(String path) {
		return servlet.getResourceAsStream(path);
	}

	public int getMajorVersion() {
		return 2;
	}

	public int getMinorVersion() {
		return 0;
	}

	public String getMimeType(String file) {
		return servlet.getMimeType(file);
	}

	public String getRealPath(String path) {
		// the container gives no real path for a file not yet written: take its folder's
		String real = servlet.getRealPath(path);
		int slash = path.lastIndexOf('/');
		if (real == null && slash > 0) {
			String folder = servlet.getRealPath(path.substring(0, slash));
			if (folder != null)
				real = folder + path.substring(slash);
		}
		return real;
	}

	public Set<String> getResourcePaths(String path) {
		return servlet.getResourcePaths(path);
	}

	public URL getResource(String path) throws MalformedURLException {
		return servlet.getResource(path);
	}

	public Object getAttribute(String name) {
		return servlet.getAttribute(name);
	}

	public Enumeration<String> getAttributeNames() {
		return servlet.getAttributeNames();
	}

	public String getInitParameter(String name) {
		return servlet.getInitParameter(name);
	}

	public Enumeration<String> getInitParameterNames() {
		return servlet.getInitParameterNames();
	}

	public void log(String msg) {
		servlet.log(msg);
	}

	public void log(String message, Throwable throwable) {
		servlet.log(message, throwable);
	}

	public void removeAttribute(String name) {
		servlet.removeAttribute(name);
	}

	public void setAttribute(String name, Object object) {
		servlet.setAttribute(name, object);
	}

	public String getPortletContextName() {
		return servlet.getServletContextName();
	}

	public Enumeration<String> getContainerRuntimeOptions() {
		return java.util.Collections.enumeration(java.util.Collections.<String> emptyList());
	}

	private static class Dispatcher implements PortletRequestDispatcher {
		private final RequestDispatcher rd;

		Dispatcher(RequestDispatcher rd) {
			this.rd = rd;
		}

		public void include(RenderRequest request, RenderResponse response) throws PortletException, IOException {
			include((PortletRequest) request, (PortletResponse) response);
		}

		/**
		 * A forward here runs the target as an include and keeps whatever the portlet already
		 * wrote, unlike the Portlet 2.0 API, where forward first clears buffered output and throws
		 * IllegalStateException once the response is committed.
		 */
		public void forward(PortletRequest request, PortletResponse response) throws PortletException, IOException {
			include(request, response);
		}

		public void include(final PortletRequest request, PortletResponse response) throws PortletException, IOException {
			Object[] http = HTTP.get();
			HttpServletRequest req = new HttpServletRequestWrapper((HttpServletRequest) http[0]) {
				@Override
				public String getParameter(String name) {
					return request.getParameter(name);
				}

				@Override
				public java.util.Map<String, String[]> getParameterMap() {
					return request.getParameterMap();
				}

				@Override
				public Enumeration<String> getParameterNames() {
					return request.getParameterNames();
				}

				@Override
				public String[] getParameterValues(String name) {
					return request.getParameterValues(name);
				}
			};
			req.setAttribute("javax.portlet.request", request);
			req.setAttribute("javax.portlet.response", response);
			req.setAttribute("javax.portlet.config", request.getAttribute("javax.portlet.config"));
			final MimeResponse out = (MimeResponse) response;
			HttpServletResponse resp = new HttpServletResponseWrapper((HttpServletResponse) http[1]) {
				@Override
				public PrintWriter getWriter() throws IOException {
					return out.getWriter();
				}

				@Override
				public ServletOutputStream getOutputStream() throws IOException {
					final OutputStream os = out.getPortletOutputStream();
					return new ServletOutputStream() {
						public void write(int b) throws IOException {
							os.write(b);
						}

						// isReady always answers true and setWriteListener ignores its listener,
						// unlike a Servlet 3.1 container, which throws IllegalStateException when
						// setWriteListener is called outside async or upgraded processing.
						public boolean isReady() {
							return true;
						}

						public void setWriteListener(WriteListener l) {
						}
					};
				}

				@Override
				public void setContentType(String type) {
					out.setContentType(type);
				}

				@Override
				public boolean isCommitted() {
					return false;
				}
			};
			try {
				rd.include(req, resp);
			} catch (ServletException e) {
				throw new PortletException(e);
			}
		}
	}
}
