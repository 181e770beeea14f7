package org.cytato.portlets.user.annotationsportlet.client.quicktourwidgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.user.client.ui.HTML;

public class AnnotationsGuideStep1HTML  extends HTML {

	/**
	 * * Binds the ui-xml file to a java class
	 * 
	 */
	interface AnnotationsGuideStep1HTMLUiBinder extends UiBinder<Element, AnnotationsGuideStep1HTML> 
	{}

	//We need an instance of the template
	private static AnnotationsGuideStep1HTMLUiBinder uiBinder = GWT.create(AnnotationsGuideStep1HTMLUiBinder.class);

	/**
	 * Constructor
	 */
	public AnnotationsGuideStep1HTML() {

		Element e = uiBinder.createAndBindUi(this);
		this.setHTML(e.getInnerHTML());
	}
}
