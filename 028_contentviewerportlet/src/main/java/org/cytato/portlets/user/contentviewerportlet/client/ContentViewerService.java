package org.cytato.portlets.user.contentviewerportlet.client;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.ArrayList;

import org.cytato.portlets.user.contentviewerportlet.shared.BasketDesc;
import org.cytato.portlets.user.contentviewerportlet.shared.ContentType;
import org.cytato.portlets.user.contentviewerportlet.shared.DisplayedObject;

public interface ContentViewerService extends RemoteService{

	/**
	 * Return the available content types for objects that the object retrieved form the URL can be transformed to.
	 * @return the available content types
	 * @throws Exception
	 */
	public ArrayList<ContentType> getAvailableTargetContentTypes() throws Exception;
	
	/**
	 * Transforms the main object to the target content type
	 * @param targetContentType not null
	 * @return a local DisplayedObject of the transformed object
	 * @throws Exception
	 */
	public DisplayedObject transformObject(ContentType targetContentType) throws Exception;
	
	/**
	 * Returns the DisplayedObject of the object to display
	 * @param objectToDisplay
	 * @return the DisplayedObject
	 * @throws Exception
	 */
	public DisplayedObject displayObject(DisplayedObject objectToDisplay)throws Exception;
	
	/**
	 * Returns for the current object available in the portlet the alternative representations
	 * found in the underlying storage
	 * @return the list of maintype displayed objects
	 * @throws Exception
	 */
	public ArrayList<DisplayedObject> getAlternativeRepresentations() throws Exception;

	/**
	 * Stores to the underlying content management system a new alternative representation of the main object.
	 * @param representation as retrieved via the transformation
	 * @param representationRole that we want to set to the alternative representation
	 * @param documentName to be given to the new alternative representation
	 * @return the new alternative representation
	 * @throws Exception
	 */
	public DisplayedObject storeAlternativeRepresentation(DisplayedObject representation, String representationRole, String documentName) throws Exception;
	
	/**
	 * Returns the available baskets found in the HL
	 * @return list with available baskets
	 * @throws Exception
	 */
	public ArrayList<BasketDesc> getAvailableBaskets() throws Exception;
	
	/**
	 * Stores a new item to a basket
	 * @throws Exception
	 */
	public void storeToBasket(DisplayedObject object, String name, String description, String basketID) throws Exception;
	
	/**
	 * Returns the available metadata objects of the current selected object
	 * @return the list of maintype displayed objects
	 * @throws Exception
	 */
	public ArrayList<DisplayedObject> getAvailableMetadataObjects() throws Exception;
}
