/*
 * Manages CSVs through the Time Series importer: create, get, list, open and remove each go
 * through a factory call built for the session scope. create asks the factory for a new import,
 * streams the local file through an RSWrapper to the returned endpoint, and wraps that call with
 * the import's reference id. An SDMX code list, from a URL or a file, is first written to a
 * temporary CSV and then goes down the same create path. One lazily built security manager is
 * shared by all these calls.
 */
package org.cytato.portlets.user.codelistlibrary.csv;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.common.core.security.CYTATOSecurityManagerImpl;
import org.cytato.contentmanagement.timeseriesservice.calls.RSWrapper;
import org.cytato.contentmanagement.timeseriesservice.calls.importer.ImporterFactoryCall;
import org.cytato.contentmanagement.timeseriesservice.calls.importer.ImporterServiceCall;
import org.cytato.contentmanagement.timeseriesservice.stubs.CreateImportResponse;
import org.cytato.contentmanagement.timeseriesservice.stubs.ImportedItem;
import org.cytato.portlets.user.codelistinterface.csv.CSV;
import org.cytato.portlets.user.codelistinterface.csv.CSVManager;
import org.cytato.portlets.user.codelistinterface.csv.CSVServiceInterface;
import org.cytato.portlets.user.codelistlibrary.D4ScienceSession;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * CSVs are imports of the Time Series service, made as the session user in the session scope. An SDMX code
 * list becomes a CSV with the columns code, parent and name.
 */
public class D4ScienceCSVManager implements CSVManager {

	protected Logger logger = Logger.getLogger(D4ScienceCSVManager.class);

	protected D4ScienceSession session;

	public D4ScienceCSVManager(D4ScienceSession session) throws Exception {
		this.session = session;
	}

	protected ImporterFactoryCall getFactory() throws Exception {
		// A new factory call is built on every use; only the security manager passed into it is
		// reused.
		return new ImporterFactoryCall(session.getScope(), new CYTATOSecurityManager[]{getSecurityManager()});
	}

	@Override
	public CSVServiceInterface create(String name, String description, char separator, String textQualifier,
			boolean headerIncluded, File csvFile) throws Exception {
		// The session username fills two arguments and the rest are fixed strings; the response
		// gives both the endpoint that the data is imported into and the reference id that becomes
		// the CSV's id.
		CreateImportResponse response = getFactory().create(name, description, session.getUsername(), session.getUsername(), "", "CSV", "CSV");
		ImporterServiceCall call = new ImporterServiceCall(response.getEndpointReference(), session.getScope(), getSecurityManager());
		// The wrapper is filled with the file and closed before it is handed to importData.
		RSWrapper wrapper = new RSWrapper(session.getScope());
		wrapper.add(csvFile);
		wrapper.close();
		// The encoding is always UTF-8, whatever the file holds.
		call.importData(wrapper, separator, "UTF-8", headerIncluded, null);
		return new D4ScienceCSVServiceInterface(call, response.getReferenceId());
	}

	@Override
	public CSVServiceInterface createFromSDMXUri(String sdmxUri) throws Exception {
		// The download goes to a temporary file, and the finally block deletes it whether the
		// parse and import succeed or throw.
		File file = File.createTempFile("sdmx", ".xml");
		try {
			try (InputStream in = new URL(sdmxUri).openStream()) {
				// REPLACE_EXISTING is needed because createTempFile has already created the empty
				// file; without it Files.copy would throw FileAlreadyExistsException.
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			return createFromSDMXFile(file);
		} finally {
			file.delete();
		}
	}

	/**
	 * Reads the codes of the file's code list (SDMX 2.0: value, parentCode, Description; SDMX 2.1: id,
	 * Parent/Ref, Name).
	 */
	@Override
	public CSVServiceInterface createFromSDMXFile(File file) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// These settings turn off external general and parameter entities, external DTD loading,
		// XInclude and entity expansion, so the parser reads only the file itself.
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);
		Element root = factory.newDocumentBuilder().parse(file).getDocumentElement();
		// Elements are matched in any namespace, first as CodeList and then as Codelist; only the
		// first code list found is used, and any others are ignored.
		NodeList codeLists = root.getElementsByTagNameNS("*", "CodeList");
		if (codeLists.getLength() == 0)
			codeLists = root.getElementsByTagNameNS("*", "Codelist");
		if (codeLists.getLength() == 0)
			throw new Exception("No code list found in the SDMX file");
		Element codeList = (Element) codeLists.item(0);
		// getAttribute returns an empty string when id is absent, and then the trimmed text of the
		// first Name under the code list names the import; for example, id="CL_AREA" gives
		// CL_AREA.
		String name = firstOf(codeList.getAttribute("id"), text(codeList, "Name"));
		File csv = File.createTempFile("sdmx", ".csv");
		try {
		try (PrintWriter out = new PrintWriter(csv, "UTF-8")) {
			out.println("code,parent,name");
			// The search covers all descendants, so Code elements at any depth are included, in
			// document order.
			NodeList codes = codeList.getElementsByTagNameNS("*", "Code");
			for (int i = 0; i < codes.getLength(); i++) {
				Element code = (Element) codes.item(i);
				// A parentCode attribute wins. Only when it is empty is the id of the first Ref
				// inside the first Parent used, and a Parent with no Ref leaves the parent empty.
				String parent = code.getAttribute("parentCode");
				NodeList refs = code.getElementsByTagNameNS("*", "Parent");
				if (parent.isEmpty() && refs.getLength() > 0) {
					NodeList ref = ((Element) refs.item(0)).getElementsByTagNameNS("*", "Ref");
					parent = ref.getLength() > 0 ? ((Element) ref.item(0)).getAttribute("id") : "";
				}
				// Every field is quoted, so commas inside names survive. For example, value A1
				// with parent A and description Fish "big" gives "A1","A","Fish ""big""". firstOf
				// prefers value to id and Description to Name.
				out.println(quote(firstOf(code.getAttribute("value"), code.getAttribute("id"))) + "," + quote(parent) + ","
						+ quote(firstOf(text(code, "Description"), text(code, "Name"))));
			}
		}
		// Comma, double quote and header true match the line written above; the finally block
		// deletes the temporary CSV after create returns or throws.
		return create(name, "Imported from SDMX", ',', "\"", true, csv);
		} finally {
			csv.delete();
		}
	}

	protected static String text(Element element, String tag) {
		NodeList nodes = element.getElementsByTagNameNS("*", tag);
		// Only the first matching descendant counts, with its text trimmed; no match gives an
		// empty string, never null.
		return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : "";
	}

	protected static String firstOf(String a, String b) {
		// Returns a unless it is null or empty, so firstOf("", "X") gives X; b is returned as it
		// is, even when empty.
		return a != null && !a.isEmpty() ? a : b;
	}

	protected static String quote(String value) {
		// Doubles each double quote and wraps the value in quotes; a null value throws
		// NullPointerException.
		return "\"" + value.replace("\"", "\"\"") + "\"";
	}

	@Override
	public CSV get(String id) throws Exception {
		return convert(getFactory().getItemInfo(id));
	}

	protected CSV convert(ImportedItem item) {
		// Maps the importer item field by field: its title becomes the name and its creator
		// becomes the owner.
		return new CSV(item.getId(), item.getTitle(), item.getCreator(), item.getDescription(), item.getDate(), item.getLenght());
	}

	@Override
	public void remove(String id) throws Exception {
		getFactory().remove(id);
	}

	@Override
	public CSVServiceInterface open(String id) throws Exception {
		ImporterServiceCall call = new ImporterServiceCall(getFactory().open(id), session.getScope(), getSecurityManager());
		return new D4ScienceCSVServiceInterface(call, id);
	}

	@Override
	public List<CSV> list() throws Exception {
		List<CSV> csvs = new ArrayList<CSV>();
		// Only the items listed for the session username are returned, in the order the factory
		// gives them.
		for (ImportedItem item : getFactory().getImportedItemsInfo(session.getUsername()))
			csvs.add(convert(item));
		return csvs;
	}

	/**
	 * Null until getSecurityManager first runs, so read it through that method.
	 */
	protected CYTATOSecurityManagerImpl securityManager = null;

	/**
	 * Built on first use and then shared by every call this manager makes. It reports security as
	 * disabled.
	 */
	public CYTATOSecurityManagerImpl getSecurityManager() {
		if (securityManager == null) {
			securityManager = new CYTATOSecurityManagerImpl() {
				@Override
				public boolean isSecurityEnabled() {
					return false;
				}
			};
		}
		return securityManager;
	}
}
