/*
 * Two handlers an implementer supplies for previous and next clicks.
 */
package org.cytato.portlets.widgets.imagepreviewerwidget.client;

public interface CarouselInterface {
	
	public void onClickPrev();
	public void onClickNext();
	
}
