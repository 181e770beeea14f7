package org.cytato.portlets.user.annotationsportlet.client.quicktourwidgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.user.client.ui.HTML;

public class AnnotationsGuideStep2HTML  extends HTML  {
	
	/**
	 * * Binds the ui-xml file to a java class
	 * 
	 */
	interface AnnotationsGuideStep2HTMLUiBinder extends UiBinder<Element, AnnotationsGuideStep2HTML> 
	{}

	//We need an instance of the template
	private static AnnotationsGuideStep2HTMLUiBinder uiBinder = GWT.create(AnnotationsGuideStep2HTMLUiBinder.class);

	/**
	 * Constructor
	 */
	public AnnotationsGuideStep2HTML() {

		Element e = uiBinder.createAndBindUi(this);
		this.setHTML(e.getInnerHTML());
	}

}
