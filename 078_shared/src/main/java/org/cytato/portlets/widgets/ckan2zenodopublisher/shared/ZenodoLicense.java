package org.cytato.portlets.widgets.ckan2zenodopublisher.shared;

/**
 * Zenodo License
 *
 */
public interface ZenodoLicense {

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public String getId();

	/**
	 * Gets the title.
	 *
	 * @return the title
	 */
	public String getTitle();

	/**
	 * Gets the url.
	 *
	 * @return the url
	 */
	public String getUrl();

}
