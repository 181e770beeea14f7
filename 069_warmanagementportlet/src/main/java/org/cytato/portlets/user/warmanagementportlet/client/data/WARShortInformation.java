package org.cytato.portlets.user.warmanagementportlet.client.data;

import com.extjs.gxt.ui.client.data.BaseModelData;

import java.io.Serializable;

/**
 * The Class WARShortInformation.
 */
public class WARShortInformation extends BaseModelData implements Serializable {

	private static final long serialVersionUID = -1444458992729756643L;
	public static final String ID_PROPERTY = "ID";
	public static final String NAME_PROPERTY = "NAME";
	public static final String DESCRIPTION_PROPERTY = "DESCRIPTION_PROPERTY";
	public static final String VERSION_PROPERTY = "VERSION";
	

	public WARShortInformation(){}

	public WARShortInformation(String id, String name, String description, String version) {
		this.setId(id);
		this.setName(name);
		this.setDescription(description);
		this.setVersion(version);
	}
	

	

	/**
	 * Sets the id.
	 *
	 * @param id the new id
	 */
	public void setId(String id) {
		set(ID_PROPERTY, id);
	}
	/**
	 * sets the name.
	 *
	 * @param name the name
	 */
	public void setName(String name) {
		set(NAME_PROPERTY, name);
	}
	
	/**
	 * sets the description.
	 *
	 * @param description the description
	 */
	public void setDescription(String description) {
		set(DESCRIPTION_PROPERTY, description);
	}



	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public String getId() {

		return get(ID_PROPERTY);
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName() {

		return get(NAME_PROPERTY);
	}

	
	

	/**
	 * Gets the description.
	 *
	 * @return the description
	 */
	public String getDescription() {

		return get(DESCRIPTION_PROPERTY);
	}
	
	/**
	 * Gets the version
	 * @return the version
	 */
	public String getVersion(){
		return get(VERSION_PROPERTY);
	}

	/**
	 * set the version
	 * @param version
	 */
	public void setVersion(String version){
		set(VERSION_PROPERTY, version);
	}

	@Override 
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("WebApplicationShortInformation [id=");
		builder.append(getId());
		builder.append(", name=");
		builder.append(getName());
		builder.append(", description=");
		builder.append(getDescription());
		builder.append(", version=");
		builder.append(getVersion());
		builder.append("]");
		return builder.toString();
	}
}
