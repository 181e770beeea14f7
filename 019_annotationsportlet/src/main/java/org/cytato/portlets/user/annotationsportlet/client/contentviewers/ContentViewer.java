package org.cytato.portlets.user.annotationsportlet.client.contentviewers;

/** A widget that shows the annotated content read from a URL. */
public interface ContentViewer {

	void setContentURL(String url);
}
