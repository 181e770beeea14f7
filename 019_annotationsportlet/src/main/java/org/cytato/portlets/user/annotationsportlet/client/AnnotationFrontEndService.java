package org.cytato.portlets.user.annotationsportlet.client;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.ArrayList;

import org.cytato.portlets.user.annotationsportlet.client.annotations.AnnotationBean;
import org.cytato.portlets.user.annotationsportlet.client.contentviewers.ContentDescriptionBean;

/**
 * Synchronous RPC interface. Each method has a twin in AnnotationFrontEndServiceAsync with the
 * same parameters plus a callback, so the two must change together.
 */
public interface AnnotationFrontEndService extends RemoteService {

	ContentDescriptionBean getContentOfAnnotatedObject() throws Exception;

	ArrayList<AnnotationBean> getAvailableThreads() throws Exception;

	ArrayList<BasketObjectBean> getBasketObjects() throws Exception;

	ArrayList<AnnotationBean> getAnnotations(String threadID) throws Exception;

	/**
	 * 
	 * @param newAnnotation
	 * @return the newly created annotation with all the fields set
	 * @throws Exception
	 */
	AnnotationBean createAnnotation(AnnotationBean newAnnotation) throws Exception;

	/**
	 * 
	 * @param initialAnnotation
	 * @return the newly created annotation with all the fields set
	 * @throws Exception
	 */
	AnnotationBean createThread(AnnotationBean initialAnnotation) throws Exception;


	void deleteAnnotation(String ID) throws Exception;
	
	/**
	 * 
	 * @param updatedAnnotation
	 * @return the updated annotation with all the fields set
	 * @throws Exception
	 */
	AnnotationBean updateAnnotation(AnnotationBean updatedAnnotation) throws Exception;
	
	void commitChanges() throws Exception;
}
