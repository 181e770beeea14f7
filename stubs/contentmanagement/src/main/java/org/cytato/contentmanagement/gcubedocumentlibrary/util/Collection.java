/* Stand-in for the maker's description of a content collection. */
package org.cytato.contentmanagement.gcubedocumentlibrary.util;

import java.util.Calendar;
import java.util.Properties;

public class Collection {

	private final Properties p;

	Collection(Properties p) {
		this.p = p;
	}

	public String getId() {
		return p.getProperty("id");
	}

	public String getName() {
		return p.getProperty("name");
	}

	public String getDescription() {
		return p.getProperty("description");
	}

	public boolean isUserCollection() {
		return Boolean.parseBoolean(p.getProperty("user"));
	}

	public Calendar getCreationTime() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(Long.parseLong(p.getProperty("created")));
		return c;
	}
}
