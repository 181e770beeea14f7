/* Stand-in for the maker's harvesting framework: the database platforms a harvester can read. */
package org.cytato.application.framework.harvesting.common.db.tools;

public class DBConstants {

	public static String[] getDBTypes() {
		return new String[] {"postgres", "mysql", "oracle", "derby"};
	}
}
