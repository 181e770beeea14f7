package org.cytato.portlets.user.codelistmanagement.client.csv.importwizard;

import java.io.Serializable;
import java.util.Collection;

/**
 * 
 * Information about the charset.
 * <ul>
 * <li>The list of the available charset</li>
 * <li>The suggested (default) charset</li>
 * </ul> 
 *         
 */
public class CharsetInfo implements Serializable {
	
	private static final long serialVersionUID = -4649752207997878585L;
	
	protected Collection<String> charsetList;
	protected String defaultCharset;
	
	/**
	 * For serialization
	 */
	protected CharsetInfo() { 
	}
	
	/**
	 * Keeps the given collection itself rather than a copy, so later changes by the caller show up
	 * here.
	 */
	public CharsetInfo(Collection<String> charsetList, String defaultCharset){
		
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
