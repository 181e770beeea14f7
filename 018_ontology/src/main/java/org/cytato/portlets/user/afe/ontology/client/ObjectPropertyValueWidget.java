/*
 * A non-wrapping label that shows a value's text and carries the resource URI the editor's OK
 * handler reads back.
 */
package org.cytato.portlets.user.afe.ontology.client;

import com.google.gwt.user.client.ui.Label;

public class ObjectPropertyValueWidget extends Label {

	private String resourceURI;

	public ObjectPropertyValueWidget(String label,String resourceURI){
		
		super(label, false);
		
		this.resourceURI=resourceURI;
		
	}	
	
	
	
	public String getResourceURI() {
		return resourceURI;
	}
	

}
