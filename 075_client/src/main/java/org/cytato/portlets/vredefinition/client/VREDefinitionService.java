package org.cytato.portlets.vredefinition.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;
import java.util.Map;

import org.cytato.portlets.vredefinition.client.model.VREFunctionalityModel;
import org.cytato.portlets.vredefinition.shared.VRECollectionBean;
import org.cytato.portlets.vredefinition.shared.VREDescriptionBean;
import org.cytato.portlets.vredefinition.shared.exception.VREDefinitionException;

/**
 * The client side stub for the RPC service.
 */
@RemoteServiceRelativePath("VREDefinitionServiceImpl")
public interface VREDefinitionService extends RemoteService {

	/**
	 * Each method here must have a partner in VREDefinitionServiceAsync with the same parameters
	 * plus an AsyncCallback of this return type.
	 */
	String[] getExistingNames();

	/**
	 * Get the VRE data.
	 * 
	 * @return the VRE data as a map
	 * @throws VREDefinitionException
	 */
	Map<String, Object> getVRE() throws VREDefinitionException;
	
	/**
	 * Set the VRE
	 * @param description the {@link VREDescriptionBean}
	 * @param collections the collections
	 * @param functionalities the functionalities
	 * @param remove the functionalities to remove
	 * @return the result of the operation
	 * @throws VREDefinitionException
	 */
	String setVRE(VREDescriptionBean description, String[] collections, String[] functionalities, String[] remove) throws VREDefinitionException;

	/**
	 * Failures cross the wire as VREDefinitionException, which is why it must stay serializable
	 * for GWT RPC.
	 */
	List<VRECollectionBean> getCollections() throws VREDefinitionException;
	
	String setCollection(String[] collections) throws VREDefinitionException;
	
	public VREFunctionalityModel getFunctionality() throws VREDefinitionException;
	
	/**
	 * Set the functionalities to the vre
	 * @param names the name of new functionalities 
	 * @param remove the names of functionalities to remove
	 * @return the result of the operation
	 * @throws VREDefinitionException
	 */
	public String setFunctionality(String[] names, String[] remove) throws VREDefinitionException;

	/**
	 * No checked exception is declared, so a server failure reaches the client's onFailure as an
	 * undeclared error, not VREDefinitionException.
	 */
	Map<String, Object> isEditMode();

}
