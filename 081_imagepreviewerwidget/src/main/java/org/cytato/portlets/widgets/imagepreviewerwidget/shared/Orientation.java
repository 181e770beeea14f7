package org.cytato.portlets.widgets.imagepreviewerwidget.shared;

import java.io.Serializable;

/**
 * The orientation of an image.
 */
public enum Orientation implements Serializable {
	
	/** Not recognized. */
	UNDEFINED,
	
	/** The image is oriented correctly, and no rotation is necessary. */
	DO_NOT_ROTATE,
	
	/** The image must be rotated by 180° degrees to be oriented correctly. */
	ROTATE_180,
	
	/** The image must be rotated by 90° degrees to be oriented correctly. */
	ROTATE_90,
	
	/** The image must be rotated by 270° degrees to be oriented correctly. */
	ROTATE_270;
	
}
