/*
 * Displays content of any type by loading its URL into a frame that fills its container.
 */
package org.cytato.portlets.user.annotationsportlet.client.contentviewers;

import com.google.gwt.user.client.ui.Frame;

/** Shows any content in a frame. */
public class GenericContentViewer extends Frame implements ContentViewer {

	public GenericContentViewer() {
		setSize("100%", "100%");
	}

	public void setContentURL(String url) {
		setUrl(url);
	}
}
