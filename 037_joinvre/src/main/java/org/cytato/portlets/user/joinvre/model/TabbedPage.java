package org.cytato.portlets.user.joinvre.model;

/**
 * A tab of a VRE's page: name, address, description and whether it is the selected one.
 */
public class TabbedPage {

	private String name, url, description;
	private boolean selected;

	public TabbedPage(String name, String url, String description, boolean selected) {
		this.name = name;
		this.url = url;
		this.description = description;
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getDescription() {
		return description;
	}

	public boolean isSelected() {
		return selected;
	}

	@Override
	public String toString() {
		return name + " (" + url + (selected ? ", selected" : "") + ")";
	}
}
