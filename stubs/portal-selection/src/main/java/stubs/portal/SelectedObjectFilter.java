/*
 * Part of the portal stand-in: hands the information object that the user selected to the applications, as the
 * portal's search and browse portlets (not in this program) did. The object is the setting "portal.object" (a
 * content-manager URI, default the sample image cms://sample/sample-image; empty: none). It is put into the user's
 * ASL session once, as "sessionAnnRequirements" (collection, object, title, type) and as "cvp:objectID" (its URI).
 */
package stubs.portal;

import java.io.IOException;
import java.net.URI;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.contentmanagement.contentmanager.stubs.model.protocol.URIs;
import org.cytato.contentmanagement.gcubemodellibrary.elements.CytaToDocument;
import org.cytato.portlets.session.client.sessionAnnRequirements;

import stubs.documents.DocumentStore;

public class SelectedObjectFilter implements Filter {

	public static final String OBJECT = System.getProperty("portal.object", "cms://sample/sample-image");

	public static void select(HttpSession http, String object) throws IOException {
		Object user = http.getAttribute("username");
		if (user == null || object.isEmpty())
			return;
		ASLSession session = SessionManager.getInstance().getASLSession(http.getId(), user.toString());
		if (session.getAttribute("cvp:objectID") != null)
			return;
		URI uri = URI.create(object);
		CytaToDocument doc = DocumentStore.read(URIs.collectionID(uri), URIs.documentID(uri));
		if (doc == null)
			throw new IOException("The selected object " + object + " is not in the content manager");
		session.setAttribute("sessionAnnRequirements", new sessionAnnRequirements(doc.collectionID(), doc.id(), doc.name(), doc.mimeType()));
		session.setAttribute("cvp:objectID", object);
	}

	public void init(FilterConfig config) {
	}

	public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, ServletException {
		select(((HttpServletRequest) req).getSession(true), OBJECT);
		chain.doFilter(req, resp);
	}

	public void destroy() {
	}
}
