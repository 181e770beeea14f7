package org.cytato.portlets.user.takecourse.dto;

/**
 * The Enum ImageType.
 */
public enum ImageType {
	/**
	 * Declaration order fixes each constant's ordinal, so reordering changes ordinal() results.
	 */
	DOC, PPT, XLS, NONE, MOVIE, HTML, PDF, IMAGE, RAR, ZIP;
}
