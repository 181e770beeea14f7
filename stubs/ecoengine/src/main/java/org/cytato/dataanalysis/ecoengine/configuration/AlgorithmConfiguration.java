/* Stand-in for the maker's algorithm configuration: the list separator comes from the setting "ecoengine.listSeparator" (default "#"). */
package org.cytato.dataanalysis.ecoengine.configuration;

public class AlgorithmConfiguration {

	public static String getListSeparator() {
		return System.getProperty("ecoengine.listSeparator", "#");
	}
}
