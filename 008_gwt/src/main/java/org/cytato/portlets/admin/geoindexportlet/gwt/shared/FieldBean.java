package org.cytato.portlets.admin.geoindexportlet.gwt.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A class representing information about a GeoIndex field.  
 *
 */
public class FieldBean implements IsSerializable {
	
	/**
	 * Until set, name and type are null and returned is false. A field is therefore left out of
	 * query results unless setReturned(true) is called. The type is stored as given and never
	 * checked.
	 */
	private String name;
	private String type;
	private boolean returned;
		// true if this field is to be returned with query results
	
	/**
	 * Returns the name of the field.
	 * 
	 * @return the name of the field
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns whether this field is to be returned along with query results.
	 * 
	 * @return true if the field is to be returned; false otherwise
	 */
	public boolean getReturned() {
		return returned;
	}
	
	/**
	 * Returns the type of the field.
	 * 
	 * @return the type of the field
	 */
	public String getType() {
		return type;
	}
	
	/**
	 * Sets the name of the field.
	 * 
	 * @param name the name of the field
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Sets whether this field is returned along with query results.
	 *  
	 * @param returned true if the field is to be returned; false otherwise
	 */
	public void setReturned(boolean returned) {
		this.returned = returned;
	}
	
	/**
	 * Sets the type of the field.
	 * 
	 * @param type the type of this field
	 */
	public void setType(String type) {
		this.type = type;
	}

}
