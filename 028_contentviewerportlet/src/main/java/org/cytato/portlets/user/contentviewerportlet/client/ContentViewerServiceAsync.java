/*
 * Callback-based counterpart of the blocking RPC service interface. Each method takes the same
 * arguments plus a final AsyncCallback typed with the blocking method's return type. Each returns
 * at once, and the result or thrown exception is later delivered to onSuccess or onFailure.
 */
package org.cytato.portlets.user.contentviewerportlet.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;

import org.cytato.portlets.user.contentviewerportlet.shared.BasketDesc;
import org.cytato.portlets.user.contentviewerportlet.shared.ContentType;
import org.cytato.portlets.user.contentviewerportlet.shared.DisplayedObject;

public interface ContentViewerServiceAsync {


	void getAvailableTargetContentTypes(
			AsyncCallback<ArrayList<ContentType>> callback);

	void transformObject(ContentType targetContentType,
			AsyncCallback<DisplayedObject> callback);

	void displayObject(DisplayedObject objectToDisplay,
			AsyncCallback<DisplayedObject> callback);

	void getAlternativeRepresentations(
			AsyncCallback<ArrayList<DisplayedObject>> callback);
	
	void storeAlternativeRepresentation(DisplayedObject representation, String representationRole, String documentName,
			AsyncCallback<DisplayedObject> callback);

	void getAvailableBaskets(AsyncCallback<ArrayList<BasketDesc>> callback);

	/**
	 * The blocking method returns nothing, so the callback is typed Void and onSuccess receives
	 * null.
	 */
	void storeToBasket(DisplayedObject object, String name,
			String description, String basketID, AsyncCallback<Void> callback);

	void getAvailableMetadataObjects(
			AsyncCallback<ArrayList<DisplayedObject>> callback);

}
