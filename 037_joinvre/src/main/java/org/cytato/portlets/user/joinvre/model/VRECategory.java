/*
 * Plain bean holding one VRE category's name, description and the list of its VREs; its text form
 * is the name and description only.
 */
package org.cytato.portlets.user.joinvre.model;

import java.util.List;

/**
 * A category of VREs, with its description and VREs.
 */
public class VRECategory {

	private String name, description;
	private List<VRE> vres;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<VRE> getVres() {
		return vres;
	}

	public void setVres(List<VRE> vres) {
		this.vres = vres;
	}

	@Override
	public String toString() {
		// The VRE list is left out, and a null name or description prints as the text null.
		return name + ": " + description;
	}
}
