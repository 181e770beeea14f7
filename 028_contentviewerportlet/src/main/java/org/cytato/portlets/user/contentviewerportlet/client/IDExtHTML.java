package org.cytato.portlets.user.contentviewerportlet.client;

import com.google.gwt.user.client.ui.HTML;

/**
 * Extends the GWT HTML class by also having an id
 *
 */
public class IDExtHTML extends HTML{

	public static final String idexthtmlStyle = "idexthtml"; 
	
	private String id;
	
	/**
	 * @param html
	 * @param Id
	 * @param wordWrap
	 */
	public IDExtHTML(String html, String Id, boolean wordWrap) {
		super(html, wordWrap);
		this.setID(Id);
		
		this.addStyleName(idexthtmlStyle);
		
		this.setWidth("100%");
	}

	/**
	 * @return the Id
	 */
	public String getID() {
		return id;
	}

	/**
	 * @param Id the Id to set
	 */
	public void setID(String Id) {
		this.id = Id;
	}


}
