package org.cytato.portlets.user.contentviewerportlet.shared;

import java.io.Serializable;
import java.util.HashMap;

/**
 * An object the content viewer displays: the selected object (MAIN), one of its alternative representations, a file
 * made by a transformation (LOCAL, its id is the file's path) or one of its metadata; with its URL, mime type and
 * named attributes.
 */
public class DisplayedObject implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum ObjectType {
		MAIN, ALTERNATIVE, LOCAL, METADATA
	}

	private String id, url, mimeType;
	private ObjectType type;
	private HashMap<String, String> attributes = new HashMap<String, String>();

	public DisplayedObject() {
	}

	public DisplayedObject(String id, ObjectType type, String url, String mimeType) {
		this.id = id;
		this.type = type;
		this.url = url;
		this.mimeType = mimeType;
	}

	public String getID() {
		return id;
	}

	public ObjectType getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMimeType() {
		return mimeType;
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}
}
