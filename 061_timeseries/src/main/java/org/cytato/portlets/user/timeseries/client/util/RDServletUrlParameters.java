package org.cytato.portlets.user.timeseries.client.util;

import com.google.gwt.http.client.URL;
import com.gwtext.client.core.UrlParam;

import java.util.ArrayList;

/**
 * Utilities for the Servlet ReferenceData.
 *
 */
public class RDServletUrlParameters {

	/** The servlet name. */
	public static final String SERVLET_NAME = "RDServlet";

	//--------------------------------------------- URL parameter

	/** The code list id */
	public static final String CODE_LIST_ID = "codeListId";

	/** The group value. It is valuable when
	 * querying the group value */
	public static final String GROUP_VALUE = "groupValue";

	/** The sort param. */
	public static final String SORT = "sort";

	/** The start param. */
	public static final String START = "start";

	/** The limit param */
	public static final String LIMIT = "limit";

	/** The dir param */
	public static final String DIR = "dir";

	/** The group id */
	public static final String GROUP_ID = "groupId";

	/** The data type. */
	public static final String DATA_TYPE = "dataType";

	/** The search terms */
	public static final String SEARCH_TERM = "searchTerm";

	/** The search fields */
	public static final String SEARCH_FIELDS = "fields[]";

	//---------------------------------------------------- utility methods
	/**
	 * Generate RD (ReferenceDate) servlet url.
	 *
	 * @param moduleBaseUrl the url
	 * @param rdType the rd type
	 * @param codeListId the code list id
	 * @return an encoded url
	 */
	public static String generateRDUrl(
			String moduleBaseUrl, RDType rdType, String codeListId) {
		// The servlet name is appended directly to the base, so moduleBaseUrl must end with a
		// slash. For example, "app/" with GROUP_VALUES and id 42 gives
		// "app/RDServlet?dataType=GROUP_VALUES&codeListId=42".
		StringBuilder url = new StringBuilder(moduleBaseUrl);
		url.append(SERVLET_NAME);
		url.append("?");
		url.append(RDServletUrlParameters.DATA_TYPE);
		url.append("=");
		url.append(rdType.toString());
		url.append("&");
		url.append(RDServletUrlParameters.CODE_LIST_ID);
		url.append("=");
		url.append(codeListId);
		// The whole URL is encoded once, after the parts are joined. URL.encode leaves '&', '='
		// and '?' as they are, so codeListId must not contain them or the servlet will read them
		// as separators.
		return URL.encode(url.toString());
	}

	/**
	 * Generate RD (ReferenceDate) servlet url.
	 *
	 * @param moduleBaseUrl the url
	 * @return an encoded url
	 */
	public static String generateRDUrl(String moduleBaseUrl) {
		StringBuilder url = new StringBuilder(moduleBaseUrl);
		url.append(SERVLET_NAME);
		return URL.encode(url.toString());
	}

	/**
	 * Generate parameters to put in the RD (ReferenceDate) servlet url, taking
	 * an {@link ArrayList} of fields used in the search.
	 *
	 * @param rdType the rd type
	 * @param codeListId the code list id
	 * @param searchTerm the search term
	 * @param searchFields the fields
	 * @return an {@link UrlParam} array
	 */
	public static UrlParam[] generateRDUrlParams(
			RDType rdType, String codeListId,
			String searchTerm, ArrayList<String> searchFields) {
		ArrayList<UrlParam> params = new ArrayList<UrlParam>();
		params.add(new UrlParam(DATA_TYPE, rdType.toString()));
		params.add(new UrlParam(CODE_LIST_ID, codeListId));
		// The search term and fields are sent only when at least one field is given. With an empty
		// list the term is dropped as well. For example, ["code","label"] is sent as
		// fields[]=code,label. searchFields must not be null.
		if (searchFields.size() > 0) {
			params.add(new UrlParam(SEARCH_TERM, searchTerm));
			String fields = Util.join(searchFields);
			params.add(new UrlParam(SEARCH_FIELDS, fields));
		}
		return params.toArray(new UrlParam[params.size()]);
	}

	/**
	 * Generate parameters to put in the RD (ReferenceDate) servlet url,
	 * when no search has to be done.
	 *
	 * @param rdType the rd type
	 * @param codeListId the code list id
	 * @return an {@link UrlParam} array
	 */
	public static UrlParam[] generateRDUrlParams(
			RDType rdType, String codeListId) {
		ArrayList<UrlParam> params = new ArrayList<UrlParam>();
		params.add(new UrlParam(DATA_TYPE, rdType.toString()));
		params.add(new UrlParam(CODE_LIST_ID, codeListId));
		return params.toArray(new UrlParam[params.size()]);
	}

	/**
	 * Generate parameters to put in the RD (ReferenceDate) servlet url, when
	 * only one search field has to be used.
	 *
	 * @param rdType the rd type
	 * @param codeListId the code list id
	 * @param searchTerm the search term
	 * @return an {@link UrlParam} array
	 */
	public static UrlParam[] generateRDUrlParams(
			RDType rdType, String codeListId, String searchTerm) {
		ArrayList<UrlParam> params = new ArrayList<UrlParam>();
		params.add(new UrlParam(DATA_TYPE, rdType.toString()));
		params.add(new UrlParam(CODE_LIST_ID, codeListId));
		// The term is always sent here, even when empty or null, and no fields[] parameter is
		// added.
		params.add(new UrlParam(SEARCH_TERM, searchTerm));
		return params.toArray(new UrlParam[params.size()]);
	}
}
