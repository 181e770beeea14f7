/*
 * Details shared by image files and image documents, so views can treat both alike.
 */
package org.cytato.portlets.user.workspace.client.workspace.folder.item;

/**
 * An image item.
 */
public interface GWTImage {

	int getWidth();

	int getHeight();

	long getLength();

	String getMimeType();

	String getThumbnailUrl();

	int getThumbnailWidth();

	int getThumbnailHeight();
}
