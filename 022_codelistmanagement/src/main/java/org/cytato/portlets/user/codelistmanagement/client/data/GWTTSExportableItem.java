package org.cytato.portlets.user.codelistmanagement.client.data;

/**
 * The Interface GWTTSExportableItem.
 * 
 * This interface implements a template for an object that can be exported
 * 
 * @see GWTCSV
 */
public interface GWTTSExportableItem {
	
	/**
	 * Gets the id of the exportable item.
	 * 
	 * @return the id
	 */
	String getId();
	
	/**
	 * Gets the name of the exportable item.
	 * 
	 * @return the name
	 */
	String getName();
	
	/**
	 * Gets the owner of the exportable item.
	 * 
	 * @return the owner
	 */
	String getOwner();
	
	/**
	 * Gets the description of the exportable item.
	 * 
	 * @return the description
	 */
	String getDescription();

	/**
	 * Gets the creation date of the exportable item.
	 * 
	 * @return the creation date
	 */
	String getCreationDate();
	
	/**
	 * Gets the type name of the exportable item.
	 * 
	 * @return the type name
	 */
	String getTypeName();
	
	/**
	 * Gets the size of the exportable item.
	 * 
	 * @return the size
	 */
	long getSize();
}
