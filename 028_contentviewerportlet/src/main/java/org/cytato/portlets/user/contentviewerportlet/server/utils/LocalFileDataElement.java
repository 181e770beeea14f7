package org.cytato.portlets.user.contentviewerportlet.server.utils;

import java.io.File;

import org.cytato.portlets.user.contentviewerportlet.shared.ContentType;

/**
 * Denotes a payload residing locally on the disc
 * 
 * 
 */
public class LocalFileDataElement {
	/**
	 * DTSUtils.getTransformedDataElementFromRS fills only file and contentType.
	 */
	public String objectID;
	public String name;
	public String length;
	public File file;
	public ContentType contentType;

}
