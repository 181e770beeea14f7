/*
 * Serves one workspace item, found by its id in the requesting user's workspace, either as the
 * file's own bytes or as an HTML page built from XML. For views other than thumbnail, the XML is a
 * stored metadata property chosen by schema, or else the whole file read as UTF-8. The raw view
 * escapes that XML unchanged, xml re-indents a parsed copy, and any other view, including none,
 * lists its leaf elements as a table. Every failure, including an unknown id, becomes a 404 that
 * carries the exception's message.
 */
package org.cytato.portlets.user.workspace.server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.cytato.common.homelibrary.home.workspace.WorkspaceItem;
import org.cytato.common.homelibrary.home.workspace.WorkspaceItemChanges;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The views of an item (parameter id): view=thumbnail gives an image's content; html, xml and raw give its
 * metadata (the item's content, or with schema=S the document's metadata of that schema) as a table of the
 * fields, as indented XML, or as stored.
 */
public class ItemDataServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String view = req.getParameter("view"), schema = req.getParameter("schema");
		try {
			WorkspaceItem item = WorkspaceItems.find(WorkspaceItems.workspace(req), req.getParameter("id"));
			Properties p = WorkspaceItemChanges.getProperties(item);
			if ("thumbnail".equals(view)) {
				resp.setContentType(WorkspaceItems.mimeType(item.getFile(), p));
				// The bytes go out as they are, whatever the file holds; the content type comes
				// from mimeType, which looks at the content before the kept properties.
				Files.copy(item.getFile().toPath(), resp.getOutputStream());
				return;
			}
			String xml = schema != null ? p.getProperty("metadata." + schema) : new String(Files.readAllBytes(item.getFile().toPath()), StandardCharsets.UTF_8);
			// An unknown schema gives a null property; the exception lands in the catch below and
			// so becomes a 404.
			if (xml == null) throw new IllegalArgumentException("no metadata " + schema);
			String page;
			if ("raw".equals(view)) page = "<pre>" + escape(xml) + "</pre>";
			else {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// These switches stop the parser from resolving external entities, loading
				// external DTDs or following XInclude, so only the given text is read.
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				dbf.setXIncludeAware(false);
				Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
				if ("xml".equals(view)) {
					Transformer t = TransformerFactory.newInstance().newTransformer();
					t.setOutputProperty(OutputKeys.INDENT, "yes");
					StringWriter out = new StringWriter();
					t.transform(new DOMSource(doc), new StreamResult(out));
					page = "<pre>" + escape(out.toString()) + "</pre>";
				} else {
					StringBuilder rows = new StringBuilder("<table>");
					// "*" lists every element in document order, and only leaves with non-blank
					// text become rows. For example, <dc><title>Sharks</title><lang>en</lang></dc>
					// gives the rows title/Sharks and lang/en, while dc, having children, gives
					// none.
					NodeList all = doc.getElementsByTagName("*");
					for (int i = 0; i < all.getLength(); i++) {
						Element e = (Element) all.item(i);
						if (e.getElementsByTagName("*").getLength() == 0 && !e.getTextContent().trim().isEmpty())
							rows.append("<tr><th>").append(escape(e.getTagName())).append("</th><td>").append(escape(e.getTextContent().trim())).append("</td></tr>");
					}
					page = rows.append("</table>").toString();
				}
			}
			// The content type is set only once the page is complete, so an error before this
			// point still leaves the response free for sendError.
			resp.setContentType("text/html;charset=UTF-8");
			resp.getWriter().write(page);
		} catch (Exception e) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND, e.getMessage());
		}
	}

	/**
	 * The ampersand is replaced first, so the ampersands that the later replacements add are not
	 * escaped a second time.
	 */
	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
