/*
 * Names one feature attribute of a layer.
 */
package org.cytato.portlets.user.gisviewer.client.commons.beans;

import java.io.Serializable;

/**
 * An attribute of a layer's features.
 */
public class Property implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	/**
	 * GWT RPC needs the no-argument constructor.
	 */
	public Property() {
	}

	public Property(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
