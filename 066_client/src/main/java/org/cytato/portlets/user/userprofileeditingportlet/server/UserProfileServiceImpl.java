/*
 * Serves the profile editor's RPC calls on the server. Each call first finds the ASL session from
 * the HTTP session id and its "username" attribute. Full name and email are read from and written
 * to that session. XSLT listings come from the IS generic resources of a given type, grouped by
 * the schema named in each body, and the choices are read and stored through UserProfile.
 * updateXSLT fetches the resources of the type again and stores the stylesheet text of the one
 * whose id matches.
 */
package org.cytato.portlets.user.userprofileeditingportlet.server;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpSession;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import org.cytato.application.framework.core.genericresources.model.ISGenericResource;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.application.framework.core.util.GenericResource;
import org.cytato.application.framework.userprofiles.library.impl.UserProfile;
import org.cytato.portlets.user.userprofileeditingportlet.client.UserProfileService;
import org.cytato.portlets.user.userprofileeditingportlet.shared.UserPersonalInformation;

/**
 * The user (the session's "username") with full name and email kept in the ASL session; the XSLTs are the IS
 * generic resources of a type, each naming its schema in its body; the choices are kept in the user's profile.
 */
public class UserProfileServiceImpl extends RemoteServiceServlet implements UserProfileService {
	private static final long serialVersionUID = 1L;
	/**
	 * The lazy group and the trimming of whitespace take just the schema name, and DOTALL lets the
	 * tag span lines; for example "<schema>\n dc \n</schema>" gives group 1 "dc".
	 */
	private static final Pattern SCHEMA = Pattern.compile("<schema>\\s*(.*?)\\s*</schema>", Pattern.DOTALL);
	/**
	 * The match is greedy with DOTALL, so it runs from the first opening stylesheet tag to the
	 * last closing one, across lines.
	 */
	private static final Pattern XSL = Pattern.compile("<xsl:stylesheet.*</xsl:stylesheet>", Pattern.DOTALL);

	/**
	 * The session is looked up again on every call, so each method works on the session bound to
	 * the current request's HTTP session id.
	 */
	private ASLSession session() {
		HttpSession s = getThreadLocalRequest().getSession();
		return SessionManager.getInstance().getASLSession(s.getId(), (String) s.getAttribute("username"));
	}

	public UserPersonalInformation getPersonalInformation() {
		ASLSession s = session();
		// A missing full name or email comes back as "" through text(), so the client gets no null
		// for those two fields.
		return new UserPersonalInformation(s.getUsername(), text(s.getAttribute("fullname")), text(s.getAttribute("email")));
	}

	private static String text(Object o) {
		return o == null ? "" : o.toString();
	}

	public void setFullnameToSession(String fullname) {
		session().setAttribute("fullname", fullname);
	}

	public void setEmailToSession(String email) {
		session().setAttribute("email", email);
	}

	public HashMap<String, Vector<String[]>> getAvailableXSLTsFromIS(String type) {
		HashMap<String, Vector<String[]>> out = new HashMap<String, Vector<String[]>>();
		for (ISGenericResource r : xslts(type)) {
			Matcher m = SCHEMA.matcher(r.getBody());
			// A resource whose body has no schema tag is skipped and appears under no key.
			if (!m.find()) continue;
			// The first resource of a schema creates its list and later ones append to it, so the
			// resources of one schema keep the order in which the IS listed them.
			if (!out.containsKey(m.group(1))) out.put(m.group(1), new Vector<String[]>());
			out.get(m.group(1)).add(new String[] {r.getName(), r.getID()});
		}
		return out;
	}

	private List<ISGenericResource> xslts(String type) {
		try {
			return new GenericResource(session()).getGenericResourcesByType(type);
		} catch (RemoteException e) {
			// The checked RemoteException is wrapped in an unchecked one because the RPC methods
			// declare no exceptions.
			throw new IllegalStateException(e);
		}
	}

	public String[][] getProfileMetadataXSLTs() {
		ASLSession s = session();
		List<String[]> rows = new ArrayList<String[]>();
		// Each profile entry becomes a two-element row {key, value}, and an empty map yields a
		// zero-length array.
		for (Map.Entry<String, String> e : new UserProfile(s).getMetadataXSLTs(s.getUsername()).entrySet())
			rows.add(new String[] {e.getKey(), e.getValue()});
		return rows.toArray(new String[rows.size()][]);
	}

	/** Keeps the XSLT with that id (its stylesheet taken from the IS) as the profile's choice for the schema. */
	public void updateXSLT(String type, String schema, String name, String id) {
		ASLSession s = session();
		// Every resource whose id matches is stored, and if none matches the profile is left
		// unchanged. A body with no stylesheet stores an empty string.
		for (ISGenericResource r : xslts(type))
			if (r.getID().equals(id)) {
				Matcher m = XSL.matcher(r.getBody());
				new UserProfile(s).setMetadataXSLT(s.getUsername(), schema, name, id, m.find() ? m.group() : "");
			}
	}
}
