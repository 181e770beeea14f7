/*
 * Client-side partner of OntologyEditorService under GWT's RPC pairing. Each method has the same
 * name and parameters as its synchronous twin plus a trailing AsyncCallback. Each returns void
 * because the answer arrives later through the callback.
 */
package org.cytato.portlets.user.afe.ontology.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.cytato.portlets.user.afe.ontology.client.IndividualProperty.PropertyType;

import java.util.ArrayList;

public interface OntologyEditorServiceAsync {

	/**
	 * The callbacks are raw AsyncCallback, so onSuccess gets an Object that the caller must cast
	 * to the synchronous return type, e.g. String for getTree or String[] for getOntologyNames;
	 * void methods succeed with no useful value.
	 */
	public void getTree(String ontology, AsyncCallback callback);
	public void getSubTaxonomy(String concept, AsyncCallback callback);
	public void getOntologyNames(AsyncCallback callback);
	public void getInstances(String classURI, AsyncCallback callback);
	public void getDeclaredPropertyValues(String individualURI, AsyncCallback callback);
	public void addInstance(String clsName, String individualURI, AsyncCallback callback);
	public void deleteInstance(String individualURI, AsyncCallback callback);
	public void setPropertyValues(String individualURI, String propertyURI, ArrayList<String> values, PropertyType type, AsyncCallback callback);
	public void getAnnotatedObjectDescription(AsyncCallback callback);
	public void annotateObjectAsIndividual(String clsName, String individualURI, AsyncCallback callback);
	public void removeOntologyClassFromAnnotatedObject(String classURI, AsyncCallback callback);
	public void getAnnotatedObjectsIndividualDescription(AsyncCallback callback);
	public void relateAnnotatedObjectWithIndividual(String propURI, String individualURI, String objectIndividualURI, AsyncCallback callback);

}
