/*
 * Turns the first entry of an item's zipped CSV into JSON rows, one per non-blank line, each with
 * a 1-based id and the line's fields as field1, field2 and so on. The whole body is built in
 * memory before anything is written, so a failure while reading returns a 404 with no partial
 * body.
 */
package org.cytato.portlets.user.workspace.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipInputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.cytato.common.homelibrary.home.workspace.WorkspaceItem;

/**
 * The rows of a saved time series (parameter tsId, the item's id), read from its zipped CSV, as
 * {"response":{"value":{"items":[{"id":..,"field1":..}],"total_count":n}}}.
 */
public class TSServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		StringBuilder items = new StringBuilder();
		int count = 0;
		try {
			WorkspaceItem ts = WorkspaceItems.find(WorkspaceItems.workspace(req), req.getParameter("tsId"));
			try (ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(ts.getFile()))) {
				// Only the first entry is read; an archive with no entries yields an empty list
				// and a total_count of 0.
				if (zip.getNextEntry() != null) {
					BufferedReader in = new BufferedReader(new InputStreamReader(zip, StandardCharsets.UTF_8));
					for (String line; (line = in.readLine()) != null;) {
						if (line.trim().isEmpty()) continue;
						items.append(count == 0 ? "" : ",").append("{\"id\":\"").append(++count).append('"');
						// Splits on commas followed by an even number of quotes, that is, commas
						// outside quoted fields; the -1 keeps trailing empty fields. For example,
						// 1991,"Cod, Atlantic", gives 1991, "Cod, Atlantic" and an empty third
						// field, and the next line strips the outer quotes.
						String[] values = line.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", -1);
						for (int i = 0; i < values.length; i++)
							items.append(",\"field").append(i + 1).append("\":\"").append(json(values[i].trim().replaceAll("^\"|\"$", ""))).append('"');
						items.append('}');
					}
				}
			}
		} catch (Exception e) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND, e.getMessage());
			return;
		}
		resp.setContentType("application/json;charset=UTF-8");
		resp.getWriter().write("{\"response\":{\"value\":{\"items\":[" + items + "],\"total_count\":" + count + "}}}");
	}

	private static String json(String s) {
		StringBuilder out = new StringBuilder();
		for (char c : s.toCharArray())
			out.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return out.toString();
	}
}
