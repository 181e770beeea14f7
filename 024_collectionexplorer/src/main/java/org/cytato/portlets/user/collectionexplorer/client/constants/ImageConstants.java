package org.cytato.portlets.user.collectionexplorer.client.constants;

import com.google.gwt.core.client.GWT;

/** The images of the explorer (in the module's public folder). */
public class ImageConstants {

	public static final String DRAG_HANDLE = GWT.getModuleBaseURL() + "images/drag_handle.gif";

	public static final String INNER_RECORD_LOADER = GWT.getModuleBaseURL() + "images/inner_record_loader.gif";
}
