/*
 * Serializable holder for a collection of charset names and a default charset name, read through
 * two getters; both fields stay null when built with the protected no-argument constructor.
 */
package org.cytato.portlets.user.timeseries.client.csv.importwizard;

import java.io.Serializable;
import java.util.Collection;

public class CharsetInfo implements Serializable {

	private static final long serialVersionUID = -4649752207997878585L;
	protected Collection<String> charsetList;
	protected String defaultCharset;

	protected CharsetInfo() {

	}

	/**
	 * The collection reference is stored as given, so later changes to it by the caller show
	 * through getCharsetList.
	 */
	public CharsetInfo(Collection<String> charsetList, String defaultCharset) {
		this.charsetList = charsetList;
		this.defaultCharset = defaultCharset;
	}

	public Collection<String> getCharsetList() {
		return charsetList;
	}

	public String getDefaultCharset() {
		return defaultCharset;
	}

}
