package org.cytato.portlets.user.contentviewerportlet.client;

import com.google.gwt.user.client.ui.HTML;

import org.cytato.portlets.user.contentviewerportlet.shared.DisplayedObject;

public class DispOExtHTML extends HTML{

	public static final String idexthtmlStyle = "idexthtml"; 
	
	private DisplayedObject object;
	
	/**
	 * @param html
	 * @param object
	 * @param wordWrap
	 */
	public DispOExtHTML(String html, DisplayedObject object, boolean wordWrap) {
		super(html, wordWrap);
		this.setDisplayedObject(object);
		this.addStyleName(idexthtmlStyle);
		
		this.setWidth("100%");
	}

	/**
	 * @return the displayed object
	 */
	public DisplayedObject getDisplayedObject() {
		return object;
	}

	/**
	 * @param object the displayed object to set
	 */
	public void setDisplayedObject(DisplayedObject object) {
		this.object = object;
	}


}
