/*
 * Declares the synchronous GWT RPC contract for the ontology editor: reading ontology trees,
 * sub-taxonomies and names, listing, adding and deleting individuals, and reading and setting
 * their property values. It also links an annotated object to ontology classes and individuals.
 * Because it extends RemoteService, arguments and results cross the client-server boundary.
 * Clients call it through OntologyEditorServiceAsync, whose callbacks receive each result or
 * failure.
 */
package org.cytato.portlets.user.afe.ontology.client;

import com.google.gwt.user.client.rpc.RemoteService;

import org.cytato.portlets.user.afe.ontology.client.IndividualProperty.PropertyType;

import java.util.ArrayList;

public interface OntologyEditorService extends RemoteService{
	public String getTree(String ontology);
	public String getSubTaxonomy(String concept);
	public String[] getOntologyNames();
	public ArrayList<IndividualDescription> getInstances(String classURI) throws Exception;
	public ArrayList<IndividualProperty> getDeclaredPropertyValues(String individualURI) throws Exception;
	public IndividualDescription addInstance(String clsName, String individualURI) throws Exception;	
	public void deleteInstance(String individualURI) throws Exception;
	public void setPropertyValues(String individualURI, String propertyURI, ArrayList<String> values, PropertyType type) throws Exception;
	
	public ObjectDescription getAnnotatedObjectDescription();
	
	public IndividualDescription annotateObjectAsIndividual(String clsName, String individualURI) throws Exception;
	
	public void removeOntologyClassFromAnnotatedObject(String classURI) throws Exception;
	
	public IndividualFullDescription getAnnotatedObjectsIndividualDescription() throws Exception;
	
	public void relateAnnotatedObjectWithIndividual(String propURI, String individualURI, String objectIndividualURI) throws Exception;
}
