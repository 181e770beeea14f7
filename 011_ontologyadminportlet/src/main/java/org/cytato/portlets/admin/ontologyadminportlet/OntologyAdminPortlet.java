/*
 * Renders an ontology administration page inside a portal and forwards user actions to a remote
 * ontology management service. processAction reads the submitted buttons and fields, calls the
 * upload or delete helpers, and stores the next page name and a status code as application-scope
 * session attributes. doView later reads both, prints any pending status message, then draws the
 * page that the state names. Every remote call first goes through getFactoryPortType, which uses
 * the information system client to find a running service instance for the caller's scope. A
 * text-box upload becomes a URL upload: the text is published as a temporary file under the
 * portlet's html folder.
 */
package org.cytato.portlets.admin.ontologyadminportlet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Random;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.GenericPortlet;
import javax.portlet.PortletConfig;
import javax.portlet.PortletException;
import javax.portlet.PortletRequest;
import javax.portlet.PortletSession;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.common.core.contexts.CYTATORemotePortTypeContext;
import org.cytato.common.core.contexts.GHNContext;
import org.cytato.common.core.informationsystem.client.AtomicCondition;
import org.cytato.common.core.informationsystem.client.ISClient;
import org.cytato.common.core.informationsystem.client.queries.GCUBERIQuery;
import org.cytato.common.core.resources.CYTATORunningInstance;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.common.core.security.CYTATOSecurityManagerImpl;
import org.cytato.common.core.utils.logging.CYTATOLog;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.ArrayOfOntologyDescriptions;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.OntologyDescription;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.OntologyDescriptionAndURL;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.OntologyManagerFactoryPortType;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.OntologyManagerPortType;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.service.OntologyManagerFactoryServiceAddressingLocator;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.service.OntologyManagerServiceAddressingLocator;
import org.cytato.portal.custom.scopemanager.scopehelper.ScopeHelper;

public class OntologyAdminPortlet extends GenericPortlet {

	/**
	 * Page names stored under SESSION_STATE. doView and processAction both dispatch on these exact
	 * strings through the shared constants, so a page is recognised only if its value matches one
	 * of them.
	 */
	private static String STARTINGPAGE = "displayStartingPage";
	private static String IMPORTURLPAGE = "displayImportFromURLPage";
	private static String IMPORTFROMBOXPAGE = "displayImportFromTextBoxPage";

	/**
	 * Session attribute keys, always read and written with APPLICATION_SCOPE. The page and pending
	 * status are therefore shared by the application's portlets in this session rather than kept
	 * per portlet window.
	 */
	private static String SESSION_STATE = "oap_state";
	private static String SESSION_STATUS = "oap_status";
	/**
	 * Status codes written by processAction and turned into messages by checkErrorMessage.
	 * NO_STATUS, and any other value, prints nothing.
	 */
	private static final int NO_STATUS = 0;
	private static final int ERROR_INVALID_USER_VALUES = 1;
	private static final int ERROR_REMOTE = 2;

	private static CYTATOLog log = new CYTATOLog(OntologyAdminPortlet.class);

	/**
	 * Security manager passed to every factory lookup and proxy in this class. Its override makes
	 * isSecurityEnabled return false for all of those calls.
	 */
	private static CYTATOSecurityManagerImpl secManager = new CYTATOSecurityManagerImpl() {
		@Override
		public boolean isSecurityEnabled() {
			return false;
		}
	};

	/**
	 * Resolves the caller's scope from the framework session, keyed by the portlet session id and
	 * by the username the portal stored under application scope. Any failure reaches the caller as
	 * a plain Exception, which every caller catches.
	 */
	private static CYTATOScope getScope(PortletRequest request) throws Exception {
		PortletSession session = request.getPortletSession();
		String username = (String) session.getAttribute("username",
				PortletSession.APPLICATION_SCOPE);
		ASLSession aslSession = SessionManager.getInstance().getASLSession(
				session.getId(), username);
		return aslSession.getScope();
	}

	public void init(PortletConfig conf) throws PortletException {
		super.init(conf);
	}

	protected void doView(RenderRequest request, RenderResponse response)
			throws IOException, PortletException {
		// automatically sets the scope and token retrieved by the Porlet
		// Session into the
		// CYTATO Contexts
		ScopeHelper.setContext(request);

		log.info("doView in Ontology Admin Portlet invoked...");
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter out = response.getWriter();

		out.println("<div style=\"font-weight: bold\">&nbsp;Ontology Management Portlet</div>");

		PortletSession session = request.getPortletSession();
		String state = (String) session.getAttribute(SESSION_STATE,
				PortletSession.APPLICATION_SCOPE);

		// A missing or blank state, as on the first view, falls back to the starting page.
		if (state == null || state.trim().length() == 0) {
			state = STARTINGPAGE;
		}

		// checks for error messages
		checkErrorMessage(session, out);

		// The status message was printed first, so it sits above the page body. The stored state
		// now picks which page to draw, using the same strings that processAction writes.
		if (state.equals(STARTINGPAGE)) {
			displayStartingPage(out, response, request);
		} else if (state.equals(IMPORTURLPAGE)) {
			displayImportFromURLPage(out, response);
		} else if (state.equals(IMPORTFROMBOXPAGE)) {
			displayImportFromTextBoxPage(out, response);
		} else {
			// should never come here
			log.error("Invalid state in the portlet");
			printErrorMessage("Invalid state ", out);
		}

	}

	/**
	 * Prints the message for the pending status code, then resets it to NO_STATUS so each message
	 * appears on one render only. If no status has been stored yet, unboxing the null attribute to
	 * int throws. The empty catch swallows that exception, and the reset below still runs.
	 */
	private void checkErrorMessage(PortletSession session, PrintWriter out) {
		try {
			// get the error code
			int errorCode = (Integer) session.getAttribute(SESSION_STATUS,
					PortletSession.APPLICATION_SCOPE);
			log.debug("Error code is: " + errorCode);
			switch (errorCode) {
			case NO_STATUS:
				break;
			case ERROR_INVALID_USER_VALUES:
				printUserErrorMessage("Fields not properly set", out);
				break;
			case ERROR_REMOTE:
				printErrorMessage(
						"An error occured when trying to contact Ontology Management Service",
						out);
				break;
			default:
				break;
			}
		} catch (Exception e) {

		}
		// Runs whether or not the lookup threw, so an old code never shows up again on the next
		// render.
		session.setAttribute(SESSION_STATUS, NO_STATUS,
				PortletSession.APPLICATION_SCOPE);
	}

	// process actions
	public void processAction(ActionRequest request, ActionResponse response)
			throws PortletException {
		// Handles form submissions before the next render. It reads the same state as doView to
		// know which form was posted, then moves the state or sets a status code. It writes no
		// output; doView shows the outcome.
		log.info("processAction in Ontology Admin Porltet invoked...");
		PortletSession session = request.getPortletSession();

		String state = (String) session.getAttribute(SESSION_STATE,
				PortletSession.APPLICATION_SCOPE);

		if (state == null || state.trim().length() == 0) {
			state = STARTINGPAGE;
		}

		if (state.equals(STARTINGPAGE)) {
			// The starting page posts either one of two submit buttons, each with a value equal to
			// its name, or the hidden deleteField filled in by the page script. The buttons are
			// checked first.
			String importURL = request.getParameter("ImportURL");
			if (importURL != null && importURL.equals("ImportURL")) {
				session.setAttribute(SESSION_STATE, IMPORTURLPAGE,
						PortletSession.APPLICATION_SCOPE);
				return;
			}
			String importTextBOX = request.getParameter("ImportTextBOX");
			if (importTextBOX != null && importTextBOX.equals("ImportTextBOX")) {
				session.setAttribute(SESSION_STATE, IMPORTFROMBOXPAGE,
						PortletSession.APPLICATION_SCOPE);
				return;
			}

			String uriToDelete = request.getParameter("deleteField");
			// A blank field is ignored. The state stays on the starting page whether deletion
			// succeeds or fails; only a failure sets a status code.
			if (uriToDelete != null && uriToDelete.trim().length() > 0) {
				log.debug("Request to delete ontology with uri " + uriToDelete);
				try {
					deleteOntology(uriToDelete, request);
				} catch (Exception e) {
					log.error("Could not delete ontology", e);
					session.setAttribute(SESSION_STATUS, ERROR_REMOTE,
							PortletSession.APPLICATION_SCOPE);
				}
				return;
			}

		} else if (state.equals(IMPORTURLPAGE)) {
			// case importing ontology for URL was pressed
			String cancel = request.getParameter("Cancel");
			// Cancel returns to the starting page without reading the other fields.
			if (cancel != null && cancel.equals("Cancel")) {
				session.setAttribute(SESSION_STATE, STARTINGPAGE,
						PortletSession.APPLICATION_SCOPE);
				return;
			}

			String upload = request.getParameter("Upload");

			if (upload != null && upload.equals("Upload")) {
				String ontologyNAME = request.getParameter("ontologyNAME");
				String ontologyURI = request.getParameter("ontologyURI");
				String URLToUpload = request.getParameter("URLToUpload");

				// Each field must have at least two characters after trimming, so "x" is rejected
				// while " ab " passes. A rejected form still returns to the starting page, and the
				// error status goes with it.
				if (ontologyNAME == null || ontologyNAME.trim().length() < 2
						|| ontologyURI == null
						|| ontologyURI.trim().length() < 2
						|| URLToUpload == null
						|| URLToUpload.trim().length() < 2) {
					log.error("Name, URI or URL not properly set");
					session.setAttribute(SESSION_STATUS,
							ERROR_INVALID_USER_VALUES,
							PortletSession.APPLICATION_SCOPE);
				} else {
					try {
						// Remote failures are caught here instead of propagating, so the portlet
						// can report them through the status code on the next render.
						uploadOntologyFromURL(ontologyNAME, ontologyURI,
								URLToUpload, request);
					} catch (Exception e) {
						log.error("Did not manage to upload ontology", e);
						session.setAttribute(SESSION_STATUS, ERROR_REMOTE,
								PortletSession.APPLICATION_SCOPE);
					}
				}
				session.setAttribute(SESSION_STATE, STARTINGPAGE,
						PortletSession.APPLICATION_SCOPE);
			}

		} else if (state.equals(IMPORTFROMBOXPAGE)) {
			// case importing ontology from text box
			String cancel = request.getParameter("Cancel");
			if (cancel != null && cancel.equals("Cancel")) {
				session.setAttribute(SESSION_STATE, STARTINGPAGE,
						PortletSession.APPLICATION_SCOPE);
			}

			String upload = request.getParameter("Upload");

			if (upload != null && upload.equals("Upload")) {

				String ontologyNAME = request.getParameter("ontologyNAME");
				String ontologyURI = request.getParameter("ontologyURI");
				String RDFDocument = request.getParameter("RDFDocument");

				// Same two-character minimum as the URL form, applied to the pasted document
				// instead of a URL.
				if (ontologyNAME == null || ontologyNAME.trim().length() < 2
						|| ontologyURI == null
						|| ontologyURI.trim().length() < 2
						|| RDFDocument == null
						|| RDFDocument.trim().length() < 2) {
					log.error("Name, URI or URL not properly set");
					session.setAttribute(SESSION_STATUS,
							ERROR_INVALID_USER_VALUES,
							PortletSession.APPLICATION_SCOPE);
				} else {
					try {
						uploadOntologyFromTEXT(ontologyNAME, ontologyURI,
								RDFDocument, request);
					} catch (Exception e) {
						log.error("Did not manage to upload ontology", e);
						session.setAttribute(SESSION_STATUS, ERROR_REMOTE,
								PortletSession.APPLICATION_SCOPE);
					}
				}
				// After any Upload attempt, whether it succeeded or failed, the next render shows
				// the starting page.
				session.setAttribute(SESSION_STATE, STARTINGPAGE,
						PortletSession.APPLICATION_SCOPE);

			}
		} else {
			// should never come here
			log.error("Invalid state in the portlet");
		}
	}

	/**
	 * Publishes the pasted RDF as a temporary .owl file served from the portlet's html folder,
	 * then imports it through the URL path. The file is written before the remote call and deleted
	 * in finally once that call returns or fails. The service therefore has to fetch the document
	 * during importOntologyURL. Failures are logged and rethrown with the cause attached.
	 */
	private void uploadOntologyFromTEXT(String ontologyNAME,
			String ontologyURI, String RDFDocument, PortletRequest request)
			throws Exception {
		log.info("The ontology to upload is " + ontologyNAME + " - "
				+ ontologyURI + " - " + RDFDocument);
		try {
			// the name becomes a file name inside the portlet's html folder
			if (ontologyNAME.contains("/") || ontologyNAME.contains("\\")
					|| ontologyNAME.contains("..")) {
				// A name containing a slash, a backslash or "..", such as "a/b", throws before any
				// path is built or any byte is written.
				throw new Exception("Invalid ontology name");
			}
			String path = getPortletContext().getRealPath(
					"/html/" + ontologyNAME + ".owl");
			FileOutputStream out = new FileOutputStream(path);
			out.write(RDFDocument.getBytes());
			out.flush();
			out.close();

			// Built from the incoming request so it points back at this portal's own context. For
			// the name foo, the URL is scheme, server and port, then the context path, then
			// /html/foo.owl, which matches the real path written above.
			String ontologyURL = request.getScheme()
					+ "://"
					+ request.getServerName()
					+ ":"
					+ request.getServerPort()
					+ request.getContextPath()
					+ "/html/"
					+ ontologyNAME + ".owl";
			try {
				uploadOntologyFromURL(ontologyNAME, ontologyURI, ontologyURL,
						request);
			} finally {
				// Runs after both success and failure, so the temporary file is removed either
				// way.
				File file = new File(path);
				file.delete();
			}
		} catch (Exception e) {
			log.error("Did not manage to upload ontology", e);
			throw new Exception("Did not manage to upload ontology", e);
		}
	}

	/**
	 * Sends name, URI and source URL as one OntologyDescriptionAndURL to the factory's
	 * importOntologyURL; the remote service then retrieves the document from that URL. It is
	 * static and public, so it needs no portlet instance. Any failure, including the scope lookup,
	 * is rethrown with the cause.
	 */
	public static void uploadOntologyFromURL(String ontologyNAME,
			String ontologyURI, String URLToUpload, PortletRequest request)
			throws Exception {
		try {
			log.info("Going to upload ontology with Name: " + ontologyNAME
					+ ", URI: " + ontologyURI + ", URL: " + URLToUpload);
			OntologyManagerFactoryPortType omsf = getFactoryPortType(secManager,
					getScope(request));

			OntologyDescriptionAndURL triple = new OntologyDescriptionAndURL();
			OntologyDescription desc = new OntologyDescription();
			desc.setOntologyName(ontologyNAME);
			desc.setOntologyURI(ontologyURI);
			triple.setOntologyDescription(desc);
			triple.setOntologyURL(URLToUpload);

			omsf.importOntologyURL(triple);

		} catch (Exception e) {
			log.error("Could not upload ontology", e);
			throw new Exception("Did not manage to upload ontology", e);
		}
	}

	/**
	 * Removes an ontology in four steps: ask the factory for the endpoint of the manager resource
	 * bound to the URI, build a stub for it, wrap the stub in the scope-aware proxy, then call
	 * destroy. The scope is fetched once and used for both the factory lookup and the manager
	 * proxy.
	 */
	public static void deleteOntology(String uri, PortletRequest request)
			throws Exception {
		try {
			CYTATOScope scope = getScope(request);
			OntologyManagerFactoryPortType omsf = getFactoryPortType(secManager,
					scope);
			EndpointReferenceType mendpoint = omsf.getOntologyManager(uri);

			OntologyManagerPortType manager = (new OntologyManagerServiceAddressingLocator())
					.getOntologyManagerPortTypePort(mendpoint);
			manager = (OntologyManagerPortType) CYTATORemotePortTypeContext
					.getProxy(manager, scope, secManager);
			manager.destroy(null);
		} catch (Exception e) {
			log.error("Could not remove ontology", e);
			throw new Exception("Could not remove ontology");
		}
	}

	/**
	 * Used for remote and internal failures, hence the retry hint. printUserErrorMessage below
	 * leaves the hint out because the user can correct the input.
	 */
	private void printErrorMessage(String errorMSG, PrintWriter out) {
		out.println("<span style=\"color:#ff0000;\">" + errorMSG + "</span><br>");
		out.println("<span style=\"color:#ff0000;\">Please try again later.</span>");
	}

	private void printUserErrorMessage(String errorMSG, PrintWriter out) {
		out.println("<span style=\"color:#ff0000;\">" + errorMSG + "</span><br>");
	}

	/**
	 * Draws the two navigation buttons first, then the ontology list. The scope lookup, the
	 * factory lookup and the listing each have their own failure message. The first two return
	 * early, so the buttons still appear when the service cannot be reached.
	 */
	private void displayStartingPage(PrintWriter out, RenderResponse response,
			PortletRequest request) {

		// / PRINT THE BUTTONS
		out.println("<form name='ImportButtonsForm' method='POST' action='"
				+ response.createActionURL().toString() + "'>");
		out.println("<table><tr><td>");
		out.println("  <label>");
		out.println("  <input name=\"ImportURL\" type=\"submit\" id=\"ImportURL\" value=\"ImportURL\" />");
		out.println("  Imports an ontology from URL");
		out.println("  </label>");
		out.println("  </td></tr>");
		out.println("  <tr><td>");
		out.println("  <label>");
		out.println("  <input name=\"ImportTextBOX\" type=\"submit\" id=\"ImportTextBOX\" value=\"ImportTextBOX\" />");
		out.println("  Imports an ontology from a Text Box");
		out.println("  </label>");
		out.println("  </td></tr></table>");

		out.println("</form>");

		CYTATOScope scope;
		try {
			scope = getScope(request);
		} catch (Exception e1) {
			printErrorMessage("Could not get the scope that the portlet runs",
					out);
			log.error("Could not get oms port type", e1);
			return;
		}

		// PRINT THE AVAILABLE ONTOLOGIES
		OntologyManagerFactoryPortType omsf;
		try {
			omsf = getFactoryPortType(secManager, scope);
		} catch (Exception e) {
			printErrorMessage("Could not get oms port type", out);
			log.error("Could not get oms port type", e);
			return;
		}

		try {
			ArrayOfOntologyDescriptions ontsarr = omsf
					.getAvailableOntologies(null);

			OntologyDescription[] onts = ontsarr.getOntologyDescriptions();
			// A null array and an empty array both take the no-ontologies branch.
			if (onts != null && onts.length > 0) {
				out.println("<br/><span style=\"font-weight: bold\">"
						+ "Available ontologies in " + scope.toString()
						+ "</span>");

				out.println("<table  border=\"1\" cellspacing=\"0\">");

				out.println("<tr style=\"font-weight: bold\"><td>OntologyName</td><td>OntologyURI</td><td></td></tr>");

				// Names and URIs come from the remote service and are HTML-escaped before
				// printing. Each URI also feeds its own Remove button.
				for (OntologyDescription ont : onts) {
					out.println("<tr><td>" + escapeHtml(ont.getOntologyName()) + "</td><td>"
							+ escapeHtml(ont.getOntologyURI()) + "</td><td>"
							+ getDeleteButton(ont.getOntologyURI())
							+ "</td></tr>");

					log.info("Ont: " + ont.getOntologyName() + " - "
							+ ont.getOntologyURI());
				}

				out.println("</table>");

				// The hidden delete form and its script are printed only when at least one Remove
				// button exists to use them.
				printTheDeleteField(out, response);
				printTheDeleteJS(out);

			} else {
				out.println("<br/><span style=\"font-weight: bold\"> "
						+ "There are no available ontologies in "
						+ scope.toString() + "</span>");
			}
		} catch (RemoteException e) {
			// RemoteException is caught before the general Exception, so service-side errors get
			// their own message.
			printErrorMessage(
					"RemoteException when getting the available ontologies", out);
			log.error(
					"RemoteException when getting the available ontologies", e);
		} catch (Exception e) {
			printErrorMessage(
					"Undefined error when getting the available ontologies",
					out);
			log.error(
					"Undefined error when getting the available ontologies", e);
		}
		out.println("<p>&nbsp;</p>");
	}

	/**
	 * Builds a Remove button whose click passes the URI to deleteJS. The URI is JS-escaped first
	 * and HTML-escaped second, because the browser decodes the attribute's entities before running
	 * the script. For a'b: escapeJs gives a\'b, escapeHtml turns that into a\&#39;b, the attribute
	 * decodes back to a\'b, and the script receives a'b.
	 */
	private static String getDeleteButton(String uri) {
		return "<input name=\"Remove\" type=\"button\" value=\"Remove\" onClick=\"deleteJS('"
				+ escapeHtml(escapeJs(uri)) + "')\"/>";
	}

	/**
	 * Replaces the five HTML-special characters with entities, so the text stays inside element
	 * content or a quoted attribute. A null input becomes the literal text null through
	 * String.valueOf instead of throwing.
	 */
	private static String escapeHtml(String s) {
		String str = String.valueOf(s);
		StringBuilder sb = new StringBuilder(str.length());
		for (char c : str.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Escapes a value for a quoted JavaScript string. Backslash and both quote marks get a
	 * backslash, carriage return and newline become escape sequences, and angle brackets become
	 * unicode escapes, so the output contains no literal tag characters. U+2028 and U+2029 are
	 * escaped because older JavaScript treats them as line terminators inside string literals.
	 */
	private static String escapeJs(String s) {
		String str = String.valueOf(s);
		StringBuilder sb = new StringBuilder(str.length());
		for (char c : str.toCharArray()) {
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '<': sb.append("\\u003c"); break;
			case '>': sb.append("\\u003e"); break;
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * A separate form holding only the hidden deleteField, which processAction reads while on the
	 * starting page. The script from printTheDeleteJS submits it.
	 */
	private static void printTheDeleteField(PrintWriter out,
			RenderResponse response) {
		out.println("<form name='deleteOntForm' method='POST' action='"
				+ response.createActionURL().toString() + "'>");
		out.println("\t<input name=\"deleteField\" type=\"text\" id=\"deleteField\" style=\"visibility:hidden\"/>");
		out.println("</form>");
	}

	/**
	 * deleteJS stores the URI in the hidden field, asks the user to confirm, and submits the form.
	 * If the user cancels, it empties the field again.
	 */
	private static void printTheDeleteJS(PrintWriter out) {
		out.println("<script type=\"text/javascript\">");
		out.println("function deleteJS(uri){");
		out.println("\tdocument.deleteOntForm.deleteField.value=uri;");
		out.println("\tvar r=confirm(\"Are you sure you want to delete the ontology \"+uri);");
		out.println("\tif (r==true) {");
		out.println("\t\tdocument.deleteOntForm.submit();");
		out.println("\t} else {");
		out.println("\t\tdocument.deleteOntForm.deleteField.value=\"\";");
		out.println("\t}");
		out.println("}");
		out.println("</script>");
	}

	/**
	 * Form for importing from a URL. The three fields start with placeholder text and call
	 * firstClick with indexes 0, 1 and 2, which must match the slots set up in printTheJS. Upload
	 * and Cancel are submit buttons whose value equals their name, which is what processAction
	 * checks.
	 */
	private void displayImportFromURLPage(PrintWriter out,
			RenderResponse response) {

		printTheJS(out);

		out.println("<form name='ImportURLForm' method='POST' action='"
				+ response.createActionURL().toString() + "'>");
		out.println("<table><tr><td>");
		out.println("  <label>");

		out.println("  <input name=\"ontologyNAME\" type=\"text\" size=\"40\" value=\"&lt;put here the name of the ontology&gt;\" onfocus=\"firstClick(this, 0)\"/>");
		out.println("  Ontology Name</label>");
		out.println("  </td></tr><tr><td>");
		out.println("  <label>");

		out.println("  <input name=\"ontologyURI\" type=\"text\" size=\"60\" value=\"&lt;put here the URI of the ontology&gt;\" onfocus=\"firstClick(this, 1)\"/>");
		out.println("  Ontology URI</label>");
		out.println("  </td></tr><tr><td>");
		out.println("  <label>");

		out.println("  <input name=\"URLToUpload\" type=\"text\" size=\"60\" value=\"&lt;put here the location of the ontology&gt;\" onfocus=\"firstClick(this, 2)\"/>");
		out.println("  URLToUpload</label>");
		out.println("  </td></tr><tr><td>");
		out.println("  <input name=\"Upload\" type=\"submit\" id=\"Upload\" value=\"Upload\" />");
		out.println("  <input name=\"Cancel\" type=\"submit\" id=\"Cancel\" value=\"Cancel\" />");
		out.println("  </td></tr></table>");
		out.println("</form>");

		out.println("<p>&nbsp;</p>");
	}

	/**
	 * Same layout as the URL form, except that the third field is a textarea for the document
	 * itself, posted as RDFDocument.
	 */
	private void displayImportFromTextBoxPage(PrintWriter out,
			RenderResponse response) {

		printTheJS(out);

		out.println("<form name='ImportRDFForm' method='POST' action='"
				+ response.createActionURL().toString() + "'>");
		out.println("<table><tr><td>");
		out.println("  <label>");
		out.println("  <input name=\"ontologyNAME\" type=\"text\" size=\"40\" value=\"&lt;put here the name of the ontology&gt;\" onfocus=\"firstClick(this, 0)\"/>");
		out.println("  Ontology Name</label>");
		out.println("  </td></tr><tr><td>");
		out.println("  <label>");

		out.println("  <input name=\"ontologyURI\" type=\"text\" size=\"60\" value=\"&lt;put here the URI of the ontology&gt;\" onfocus=\"firstClick(this, 1)\"/>");
		out.println("  Ontology URI</label>");
		out.println("  </td></tr><tr><td>");
		out.println("  <label>RDF Document<br>");

		out.println("  <textarea name=\"RDFDocument\" cols=\"100\" rows=\"30\" id=\"RDFDocument\" onfocus=\"firstClick(this, 2)\">&lt;put here the rdf/owl data&gt</textarea>");
		out.println("  </label>");
		out.println("  </td></tr><tr><td>");

		// used to upload a file from user local machine
		out.println("  <label>");
		// Disabled inputs are not submitted with a form, so this file chooser sends nothing; only
		// the textarea content reaches processAction.
		out.println("  <input name=\"rdfFile\" type=\"file\" size=\"80\" disabled=\"disabled\">Upload File");
		out.println("  </label>");
		out.println("  </td></tr><tr><td>");

		out.println("  <input name=\"Upload\" type=\"submit\" id=\"Upload\" value=\"Upload\" />");
		out.println("  <input name=\"Cancel\" type=\"submit\" id=\"Cancel\" value=\"Cancel\" />");
		out.println("  </td></tr></table>");
		out.println("</form>");

		out.println("<p>&nbsp;</p>");
	}

	/**
	 * Finds the service through the information system. It queries running instances that match
	 * both the service name and the service class in the given scope, fails if none come back, and
	 * picks one at random, so repeated calls may reach different instances. It then builds the
	 * factory stub from that instance's endpoint and wraps it in a proxy carrying the scope and
	 * the security manager.
	 */
	public static OntologyManagerFactoryPortType getFactoryPortType(
			CYTATOSecurityManager secManager, CYTATOScope scope) throws Exception {

		List<CYTATORunningInstance> result = null;

		try {
			ISClient client = GHNContext
					.getImplementation(ISClient.class);
			GCUBERIQuery query = client.getQuery(GCUBERIQuery.class);
			query.addAtomicConditions(new AtomicCondition("//ServiceName",
					"OntologyManagementService"), new AtomicCondition(
					"//ServiceClass", "OntologyManagement"));

			result = client.execute(query, scope);

			if (result == null || result.size() == 0) {
				throw new Exception("Found 0 RIs...");
			}
			log.info("Got " + result.size()
					+ " running instances of oms");

		} catch (Exception e) {
			// The "Found 0" exception is caught here as well, so callers get one generic message
			// for both a failed query and an empty result.
			log.error(
					"Failed to get address of the running instance of the Ontology Management Service",
					e);
			throw new Exception(
					"Failed to retrieve address of the running instance of the Ontology Management Service");

		}

		// nextInt(size) returns 0 to size-1; with three instances, index 0, 1 or 2 may be chosen.
		// The path string selects the factory endpoint within that instance's access point.
		EndpointReferenceType endpoint = result
				.get(new Random().nextInt(result.size())).getAccessPoint()
				.getEndpoint(
						"cytato/ontologymanagement/ontologymanagementservice/OntologyManagerFactory");
		log.debug("Got OMS Running instance: "
				+ endpoint.getAddress().toString());
		OntologyManagerFactoryPortType oms = null;

		try {
			OntologyManagerFactoryServiceAddressingLocator omslocator = new OntologyManagerFactoryServiceAddressingLocator();
			oms = omslocator.getOntologyManagerFactoryPortTypePort(endpoint);
			oms = (OntologyManagerFactoryPortType) CYTATORemotePortTypeContext
					.getProxy(oms, scope, secManager);
		} catch (Exception e) {
			log.error("Failed to retrieve the oms porttype from its EPR", e);
			throw new Exception(e.getMessage());
		}

		return oms;
	}

	/**
	 * Shared placeholder-clearing script. Each of the three flags starts true. The first focus on
	 * field N empties that field and clears flag N, so later focuses keep what the user typed.
	 */
	private static void printTheJS(PrintWriter out) {
		out.println("<script type=\"text/javascript\">");
		out.println("var firstClickArr = new Array();");
		out.println("firstClickArr[0]=true;");
		out.println("firstClickArr[1]=true;");
		out.println("firstClickArr[2]=true;");
		out.println("function firstClick(element, arrayPOS){");
		out.println("\tif(firstClickArr[arrayPOS]){");
		out.println("\t\telement.value=\"\";");
		out.println("\t\tfirstClickArr[arrayPOS]=false;");
		out.println("\t}");
		out.println("}");
		out.println("</script>");
	}

}
