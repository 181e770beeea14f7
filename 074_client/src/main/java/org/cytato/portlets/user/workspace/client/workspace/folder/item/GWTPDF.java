/*
 * Details shared by PDF files and PDF documents.
 */
package org.cytato.portlets.user.workspace.client.workspace.folder.item;

/**
 * A PDF item.
 */
public interface GWTPDF {

	String getTitle();

	String getAuthor();

	String getProducer();

	int getNumberOfPages();

	String getVersion();
}
