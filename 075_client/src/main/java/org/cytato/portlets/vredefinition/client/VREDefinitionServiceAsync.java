/*
 * Asynchronous twin of VREDefinitionService, following GWT's RPC convention. Each method takes the
 * synchronous method's arguments plus a trailing AsyncCallback typed to that method's return
 * value, and returns at once. The result later arrives in onSuccess, and a thrown
 * VREDefinitionException or a transport error arrives in onFailure.
 */
package org.cytato.portlets.vredefinition.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;
import java.util.Map;

import org.cytato.portlets.vredefinition.client.model.VREFunctionalityModel;
import org.cytato.portlets.vredefinition.shared.VRECollectionBean;
import org.cytato.portlets.vredefinition.shared.VREDescriptionBean;

/**
 * The async counterpart of <code>VREDefinitionService</code>.
 */
public interface VREDefinitionServiceAsync {
	void getExistingNames(AsyncCallback<String[]> callback);

	void setVRE(VREDescriptionBean description, String[] collections, String[] functionalities, String[] remove, AsyncCallback<String> callback);

	void setCollection(String[] collections, AsyncCallback<String> callback);

	void getFunctionality(AsyncCallback<VREFunctionalityModel> callback);

	void setFunctionality(String[] names, String[] remove, AsyncCallback<String> callback);

	void getCollections(AsyncCallback<List<VRECollectionBean>> callback);

	void getVRE(AsyncCallback<Map<String, Object>> callback);

	/**
	 * The callback receives the same map that the synchronous isEditMode returns.
	 */
	void isEditMode(AsyncCallback<Map<String, Object>> isEditMode);

}
