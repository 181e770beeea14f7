/*
 * Names two code list kinds, each with a display label from getDescription, for example
 * "Hierarchical CL".
 */
package org.cytato.portlets.user.codelistmanagement.client.data;

public enum GWTCodeListType {
	
	CODE_LIST( "Code List" ),
	
	HIERARCHICAL_CODE_LIST( "Hierarchical CL" );
	
	protected String description;
	
	private GWTCodeListType( String description ) {
		this.description = description;
	}
	
	public String getDescription() {
		return description;
	}

}
