/*
 * Callback form of the annotation service used by client code: each method takes the same
 * arguments plus an AsyncCallback and returns nothing. The result or exception of the matching
 * service method arrives later through that callback.
 */
package org.cytato.portlets.user.annotationsportlet.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.user.annotationsportlet.client.annotations.AnnotationBean;

public interface AnnotationFrontEndServiceAsync {
	void getContentOfAnnotatedObject(AsyncCallback callback);
	
	void getAvailableThreads(AsyncCallback callback);
	
	void getBasketObjects(AsyncCallback callback);

	void getAnnotations(String threadID, AsyncCallback callback);

	void createAnnotation(AnnotationBean newAnnotation, AsyncCallback callback);

	void createThread(AnnotationBean initialAnnotation, AsyncCallback callback);

	void deleteAnnotation(String ID, AsyncCallback callback);
	
	void updateAnnotation(AnnotationBean editedAnnotation, AsyncCallback callback);

	void commitChanges(AsyncCallback callback);

}
