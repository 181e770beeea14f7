package org.cytato.portlets.user.annotationsportlet.client.quicktourwidgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.user.client.ui.HTML;

public class AnnotationsGuideIntroHTML  extends HTML {


  /**
   * Binds the ui-xml file to a java class
   * 
   */
  interface AnnotationsGuideIntroHTMLUiBinder extends UiBinder<Element, AnnotationsGuideIntroHTML> 
  {}

  //We need an instance of the template
  private static AnnotationsGuideIntroHTMLUiBinder uiBinder = GWT.create(AnnotationsGuideIntroHTMLUiBinder.class);

  /**
   * Constructor
   */
  public AnnotationsGuideIntroHTML() {

    Element e = uiBinder.createAndBindUi(this);
    this.setHTML(e.getInnerHTML());
  }


}
