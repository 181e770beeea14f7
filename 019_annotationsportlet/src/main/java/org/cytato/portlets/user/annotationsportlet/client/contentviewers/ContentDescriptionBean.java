package org.cytato.portlets.user.annotationsportlet.client.contentviewers;

import com.google.gwt.user.client.rpc.IsSerializable;

/** The annotated content: its title, content type, the viewer that shows it and the URL it is read from. */
public class ContentDescriptionBean implements IsSerializable {

	public enum ContentViewerType {
		GENERIC, IMAGE
	}

	private String contentTitle, contentType, contentURL;
	private ContentViewerType contentViewerType;

	public ContentDescriptionBean() {
	}

	public ContentDescriptionBean(String contentTitle, String contentType, ContentViewerType contentViewerType, String contentURL) {
		this.contentTitle = contentTitle;
		this.contentType = contentType;
		this.contentViewerType = contentViewerType;
		this.contentURL = contentURL;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public String getContentType() {
		return contentType;
	}

	public ContentViewerType getContentViewerType() {
		return contentViewerType;
	}

	public String getContentURL() {
		return contentURL;
	}
}
