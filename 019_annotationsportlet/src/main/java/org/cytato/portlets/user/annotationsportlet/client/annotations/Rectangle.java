/*
 * Holds a rectangular fragment as four int fields in image pixels, set through the constructor or
 * the setters; the no-argument constructor leaves all four at zero, as GWT-RPC serialization of an
 * IsSerializable type needs.
 */
package org.cytato.portlets.user.annotationsportlet.client.annotations;

/** A rectangle of an image, in image pixels from its top left corner. */
public class Rectangle extends Fragment {

	private int originX, originY, width, height;

	public Rectangle() {
	}

	/**
	 * Width and height are not checked here; ImageContentViewer only hands out a drawn rectangle
	 * when both are positive.
	 */
	public Rectangle(int originX, int originY, int width, int height) {
		this.originX = originX;
		this.originY = originY;
		this.width = width;
		this.height = height;
	}

	public int getOriginX() {
		return originX;
	}

	public void setOriginX(int originX) {
		this.originX = originX;
	}

	public int getOriginY() {
		return originY;
	}

	public void setOriginY(int originY) {
		this.originY = originY;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
