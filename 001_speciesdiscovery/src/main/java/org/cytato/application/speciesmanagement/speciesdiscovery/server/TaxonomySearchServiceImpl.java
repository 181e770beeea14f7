/*
 * The server side of the taxonomy RPC. Each call builds a fresh taxonomy service for the scope of
 * the caller's session, gets a ResultIterator from it and drains it into a list. For searches,
 * that list is wrapped in a SearchResult marked as complete. saveOccurrences reuses
 * getOccurrences, turns the points into CSV lines through OccurenceConverter and line, and stores
 * the text in a folder of the user's workspace. Map requests go straight to the taxonomy service.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.application.speciesmanagement.speciesdiscovery.client.TaxonomySearchService;
import org.cytato.application.speciesmanagement.speciesdiscovery.server.service.SpeciesServiceTaxonomy;
import org.cytato.application.speciesmanagement.speciesdiscovery.server.taxonomy.OccurenceConverter;
import org.cytato.application.speciesmanagement.speciesdiscovery.server.taxonomy.ResultIterator;
import org.cytato.application.speciesmanagement.speciesdiscovery.server.taxonomy.TaxonomyService;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.Occurrence;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.ResultRow;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.SearchFilters;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.SearchResult;
import org.cytato.application.speciesmanagement.speciesdiscovery.shared.SearchServiceException;
import org.cytato.common.homelibrary.home.HomeLibrary;
import org.cytato.common.homelibrary.home.workspace.WorkspaceFolder;
import org.cytato.common.homelibrary.home.workspace.WorkspaceItem;
import org.cytato.common.homelibrary.util.WorkspaceUtil;

/**
 * The taxonomy search service over the species service, in the scope of the user's session.
 */
public class TaxonomySearchServiceImpl extends RemoteServiceServlet implements TaxonomySearchService {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(TaxonomySearchServiceImpl.class);

	/**
	 * Looks up the ASL session by HTTP session id and user name. When the HTTP session has a scope
	 * attribute, it is copied onto the ASL session on every call.
	 */
	protected ASLSession getASLSession() {
		HttpSession session = getThreadLocalRequest().getSession();
		Object user = session.getAttribute("username");
		ASLSession asl = SessionManager.getInstance().getASLSession(session.getId(), user == null ? "test.user" : user.toString());
		if (session.getAttribute("scope") != null)
			asl.setScope(session.getAttribute("scope").toString());
		return asl;
	}

	protected TaxonomyService getTaxonomyService() {
		// Built anew on each request, so it uses the scope that is current at that call.
		return new SpeciesServiceTaxonomy(getASLSession().getScope());
	}

	protected static <T> ArrayList<T> drain(ResultIterator<T> iterator) {
		ArrayList<T> list = new ArrayList<T>();
		// close runs even when hasNext or next throws, so the iterator is released on failure as
		// well as on completion.
		try {
			while (iterator.hasNext())
				list.add(iterator.next());
		} finally {
			iterator.close();
		}
		return list;
	}

	protected static SearchResult result(ResultIterator<ResultRow> iterator) {
		SearchResult result = new SearchResult(drain(iterator));
		// The whole iterator has been drained, so the result is marked as the end.
		result.setResultEOF(true);
		return result;
	}

	public SearchResult searchByScientificName(String searchTerm, SearchFilters filters) throws SearchServiceException {
		return result(getTaxonomyService().searchByScientificName(searchTerm, filters));
	}

	public SearchResult searchByCommonName(String searchTerm, SearchFilters filters) throws SearchServiceException {
		return result(getTaxonomyService().searchByCommonName(searchTerm, filters));
	}

	public ArrayList<Occurrence> getOccurrences(List<String> keys) throws SearchServiceException {
		return drain(getTaxonomyService().getOccurrences(keys));
	}

	public void saveOccurrences(List<String> keys, String folderId, String fileName) throws SearchServiceException {
		try {
			StringBuilder csv = new StringBuilder();
			OccurenceConverter converter = new OccurenceConverter();
			boolean first = true;
			for (Occurrence occurrence : getOccurrences(keys)) {
				// the converter's first answer is the header, so the first point goes in twice
				if (first)
					csv.append(line(converter.convert(occurrence)));
				first = false;
				csv.append(line(converter.convert(occurrence)));
			}
			// folderId must name a folder in the user's workspace. Any other item is refused with
			// a SearchServiceException.
			WorkspaceItem item = HomeLibrary.getUserWorkspace(getASLSession().getUsername()).getItem(folderId);
			if (!item.isFolder())
				throw new SearchServiceException("not a folder: " + folderId);
			WorkspaceFolder folder = (WorkspaceFolder) item;
			// The file name goes through WorkspaceUtil.getUniqueName against this folder, and the
			// CSV text is stored as UTF-8 bytes.
			folder.createExternalFileItem(WorkspaceUtil.getUniqueName(fileName, folder), "Occurrence points", "text/csv",
					new ByteArrayInputStream(csv.toString().getBytes(StandardCharsets.UTF_8)));
		} catch (SearchServiceException e) {
			// A SearchServiceException, such as the one from the folder check, passes through
			// unchanged. Other failures are logged and rewrapped with their message.
			throw e;
		} catch (Exception e) {
			logger.error("saving the occurrences failed", e);
			throw new SearchServiceException("Error saving the occurrences: " + e.getMessage());
		}
	}

	/**
	 * Joins fields with commas and ends the line with a newline. A field that holds a comma, quote
	 * or line break is quoted and its quotes doubled, so the fields a and b,"c" give a,"b,""c""".
	 * Fields must be non-null, since each is tested with contains.
	 */
	protected static String line(List<String> fields) {
		StringBuilder line = new StringBuilder();
		for (String field : fields) {
			if (line.length() > 0)
				line.append(',');
			line.append(field.contains(",") || field.contains("\"") || field.contains("\n") || field.contains("\r") ? "\"" + field.replace("\"", "\"\"") + "\"" : field);
		}
		return line.append('\n').toString();
	}

	public String generateMapFromOccurrences(List<String> keys) throws SearchServiceException {
		return getTaxonomyService().getOccurrencesMap(keys);
	}
}
