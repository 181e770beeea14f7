/*
 * Part of the Liferay 7 stand-in: the portal's records (company, sites with their parents, users with their
 * site memberships, web-content articles), kept as JSON in the data folder "liferay" (seeded from the shipped
 * portal.json) and read again when the file changes.
 */
package stubs.liferay;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Holds the portal's records, read by Jackson from portal.json in the data folder; get copies the
 * shipped portal.json there on first use and reads the file again whenever its modification time
 * differs from the one of the last read or save, and each lookup scans its list in order and gives
 * null when nothing matches.
 */
public class PortalData {

	public static class Site {
		public long groupId, parentGroupId, logoId;
		public String name, description, friendlyURL, category;
		/** "site", "guest", "company", "user" or "control". */
		public String kind = "site";
		/** 1 open, 2 restricted, 3 private (GroupConstants). */
		public int type = 1;
		public int publicPages;
		public boolean active = true;
	}

	public static class Member {
		public long userId, groupId;
		public String screenName, emailAddress, firstName, lastName;
		public List<Long> sites = new ArrayList<Long>();
	}

	public static class Article {
		public long groupId;
		public String articleId, title, content;
	}

	public long companyId;
	public List<Site> sites = new ArrayList<Site>();
	public List<Member> users = new ArrayList<Member>();
	public List<Article> articles = new ArrayList<Article>();

	static final ObjectMapper JSON = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	private static PortalData current;
	private static long stamp;

	static File file() {
		return new File(stubs.DataFolder.get("liferay"), "portal.json");
	}

	public static synchronized PortalData get() {
		File f = file();
		try {
			if (!f.exists())
				try (InputStream in = PortalData.class.getResourceAsStream("portal.json")) {
					Files.copy(in, f.toPath());
				}
			if (current == null || f.lastModified() != stamp) {
				current = JSON.readValue(f, PortalData.class);
				stamp = f.lastModified();
			}
			return current;
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + f, e);
		}
	}

	public synchronized void save() {
		try {
			JSON.writerWithDefaultPrettyPrinter().writeValue(file(), this);
			stamp = file().lastModified();
		} catch (Exception e) {
			throw new IllegalStateException("cannot write " + file(), e);
		}
	}

	public Site site(long id) {
		for (Site s : sites)
			if (s.groupId == id)
				return s;
		return null;
	}

	/** The site whose context ("/parent/.../name") is SCOPE, or null. */
	public Site siteOf(String scope) {
		for (Site s : sites)
			if (context(s).equals(scope))
				return s;
		return null;
	}

	public String context(Site s) {
		Site p = site(s.parentGroupId);
		return (p == null ? "" : context(p)) + "/" + s.name;
	}

	public Member user(String screenName) {
		for (Member m : users)
			if (m.screenName.equals(screenName) || m.emailAddress.equals(screenName))
				return m;
		return null;
	}

	public Member user(long id) {
		for (Member m : users)
			if (m.userId == id)
				return m;
		return null;
	}

	public Article article(long groupId, String articleId) {
		for (Article a : articles)
			if (a.groupId == groupId && a.articleId.equals(articleId))
				return a;
		return null;
	}
}
