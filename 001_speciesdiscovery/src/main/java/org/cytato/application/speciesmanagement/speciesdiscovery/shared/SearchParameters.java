/*
 * Holds one scientific name, set once and visible to subclasses and the package.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.shared;

public class SearchParameters {

	protected String scientificName;
		
	
	public SearchParameters(String scientificName)
	{
		this.scientificName = scientificName;
	}
}
