/*
 * Static helpers that turn plain Java arguments into the generated request objects of an Ontology
 * Management Service and send them to its remote port types. A caller first calls
 * getFactoryPortType, which looks up running service instances in a scope and picks one. It then
 * passes that factory to getManagerPortType to get the manager for one ontology URI, and passes
 * that manager to the other helpers to read or change individuals, property values, classes and
 * taxonomies. Most helpers log a failure and rethrow it as a plain Exception with their own
 * message. The shared state is the logger and the namespace constants, which build individual URIs
 * from object ids.
 */
package org.cytato.portlets.user.afe.ontology.utils;

import com.hp.hpl.jena.shared.PrefixMapping;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.apache.log4j.Logger;
import org.cytato.common.core.contexts.CYTATORemotePortTypeContext;
import org.cytato.common.core.contexts.GHNContext;
import org.cytato.common.core.faults.CYTATOFault;
import org.cytato.common.core.informationsystem.client.AtomicCondition;
import org.cytato.common.core.informationsystem.client.ISClient;
import org.cytato.common.core.informationsystem.client.queries.GCUBERIQuery;
import org.cytato.common.core.resources.CYTATORunningInstance;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.AddEquivalencePropertyToIndividual;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.AddOntologyClassesToCytaToIndividual;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.ArrayOfOWLIndividuals;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.ArrayOfOWLPropertyValues;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.ArrayOfOntologyDescriptions;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.CreateIndividual;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.EquivalencePropertyType;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.ExportTaxonomy;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.ExportTaxonomyResponse;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.GetIndividuals;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.GetSubTaxonomy;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.OWLClass;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.OWLIndividual;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.OWLProperty;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.OWLPropertyValues;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.OntologyDescription;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.OntologyManagerFactoryPortType;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.OntologyManagerPortType;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.RemoveOntologyClassFromIndividual;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.ShortToExpandedURIs;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.service.OntologyManagerFactoryServiceAddressingLocator;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.service.OntologyManagerServiceAddressingLocator;

public class OMSUtils {
	
	/**
	 * Prepended to an object id to form an individual URI in relateObjectWithOntologyIndividual
	 * and addTypeOfInformationObject. Because it ends in '#', the id becomes the URI fragment. The
	 * field is not final, so assigning it changes every URI built after that.
	 */
	public static String CYTATO_NS = "http://cytato-system.org/namespaces/ontologymanagement/ontologymanagementservice#";
	public static String CYTATO_NS_PREFIX = "cytato";
	private static Logger log = Logger.getLogger(OMSUtils.class);
	
	
	/**
	 * Add property values to an individual
	 * @param manager
	 * @param individualURI
	 * @param propertyURI
	 * @param values
	 */
	public static void setPropertyValues(OntologyManagerPortType manager, 
			String individualURI,
			String propertyURI,
			String[] values) throws Exception {
		// Sends a single individual/property pair with its values. The values array is passed
		// through unchanged, so null or empty handling is left to the service.
		try {
			ArrayOfOWLPropertyValues array = new ArrayOfOWLPropertyValues();
			OWLPropertyValues propvalues = new OWLPropertyValues();
			OWLIndividual individual = new OWLIndividual();
			individual.setIndividualURI(individualURI);
			propvalues.setOWLIndividual(individual);
			
			OWLProperty prop = new OWLProperty();
			prop.setPropertyURI(propertyURI);
			propvalues.setOWLProperty(prop);
			
			propvalues.setValues(values);
			
			// The service accepts a batch of OWLPropertyValues, so the one entry is wrapped in a
			// one-element array.
			OWLPropertyValues[] propvaluesarray = new OWLPropertyValues[] {propvalues};
			array.setOWLPropertyValuesArray(propvaluesarray);
			manager.setPropertyValues(array);
			
		} catch (Exception e) {
			log.error("Could not set property values for individual " + individualURI, e);
			// Only the message text of the cause is kept here; its stack trace appears only in the
			// log line above.
			throw new Exception("Could not set property values for individual " + individualURI + ", " + e.getMessage());
		}
	}

/**
 * Get the declared property values of an individual
 * @param manager
 * @param individualURI
 * @return
 * @throws Exception
 */
	public static OWLPropertyValues[] getDeclaredPropertyValues(OntologyManagerPortType manager, String individualURI) throws Exception {
		try {
			ArrayOfOWLIndividuals array = new ArrayOfOWLIndividuals();
			OWLIndividual owlindi = new OWLIndividual();
			owlindi.setIndividualURI(individualURI);
			OWLIndividual[] arrayOfIndividuals = new OWLIndividual[] {owlindi};
			array.setOWLIndividualsArray(arrayOfIndividuals);
			// The request holds one individual, so the returned array covers that individual
			// alone. If the service response is null, the resulting NullPointerException is caught
			// below and rethrown with this method's message.
			return manager.getDeclaredPropertyValues(array).getOWLPropertyValuesArray();			
		} catch (Exception e) {
			log.error("Could not get property values for individual " + individualURI, e);
			throw new Exception("Could not get property values for individual " + individualURI + ", " + e.getMessage());			
		}
	}

	/**
	 * Get individuals that are instances of one or more classes
	 * @param manager Ontology Manager Port Type
	 * @param classes Array of classes for which to get the instances
	 * @param direct Whether to get only direct instances
	 * @return Array of individuals as described
	 */
	public static OWLIndividual[] getIndividuals(OntologyManagerPortType manager,
			OWLClass[] classes, boolean direct) throws Exception {
		try {
			GetIndividuals request = new GetIndividuals();
			// The class array is passed through as given; one request covers all the classes.
			request.setOWLClassesArray(classes);
			request.setDirect(direct);
			ArrayOfOWLIndividuals response = manager.getIndividuals(request);
			return response.getOWLIndividualsArray();
		} catch (Exception e) {
			log.error("Could not get individuals for classes ", e);
			throw new Exception("Could not get individuals for classes ", e);
		}
	}
	
	/**
	 * Create an individual of the given class
	 * @param manager
	 * @param classURI
	 * @param individualName
	 * @return URI of the created individual
	 * @throws Exception
	 */
	public static String createIndividuals(
			OntologyManagerPortType manager, 
			String classURI,
			String individualName) throws Exception {
		try {
			// One request creates exactly one individual of the given class.
			CreateIndividual request = new CreateIndividual();
			request.setClassURI(classURI);
			request.setIndividualName(individualName);
			
			// The URI is taken from the service response, not built from CYTATO_NS.
			return manager.createIndividual(request).getIndividualURI();
			
		} catch (Exception e) {
			log.error("Could not create new individuals to oms", e);
			throw new Exception("Could not create new individuals to oms", e);
		}
	}
	
	/**
	 * 
	 * @param manager
	 * @param objectID
	 * @param label
	 * @param predicateIndividualURI URI of the related individual (the object of the statement)
	 * @param relationshipType "sameAs", otherwise seeAlso is used
	 * @throws Exception
	 */
	public static void relateObjectWithOntologyIndividual( 
			OntologyManagerPortType manager, 
			String objectID, 
			String label,
			String predicateIndividualURI, 
			String relationshipType) throws Exception {

		//validations
		if (manager == null || objectID == null || objectID.trim().length() == 0 || predicateIndividualURI == null || predicateIndividualURI.trim().length() == 0)
		{
			// Blank means empty after trimming, so "  " is rejected here as well as null. The
			// label and relationshipType are not checked.
			log.error("Invalid parameters in relateObjectWithOntologyIndividual");
			throw new Exception("Invalid parameters in relateObjectWithOntologyIndividual");
		}

		try
		{
			//add properties to individual
			AddEquivalencePropertyToIndividual request = new AddEquivalencePropertyToIndividual();
			OWLIndividual subject = new OWLIndividual();
			
			subject.setLabel(label);
			// The subject URI is CYTATO_NS plus the raw objectID, e.g. "abc" gives
			// ".../ontologymanagementservice#abc". The validation only trims to test for blanks,
			// so surrounding spaces stay in the URI.
			subject.setIndividualURI(CYTATO_NS + objectID);
			request.setSubject(subject);
			
			OWLIndividual predicate = new OWLIndividual();
			predicate.setIndividualURI(predicateIndividualURI);
			request.setPredicate(predicate);

			// The match is exact and case-sensitive, so "SameAs" or any other string gives
			// seeAlso. A null relationshipType throws inside the try and reaches the caller as the
			// generic relate failure.
			EquivalencePropertyType equivalencePropertyType = relationshipType.equals("sameAs") ? EquivalencePropertyType.sameAs : EquivalencePropertyType.seeAlso; 
			request.setEquivalencePropertyType(equivalencePropertyType);
			
			// The service is asked to create the subject individual if it is missing, so callers
			// need not create it first.
			request.setCreateSubjectIfNotExist(true);

			log.debug("Adding equivalence property " + equivalencePropertyType.getValue() + " from " + subject.getIndividualURI() + " to " +  predicate.getIndividualURI());
			manager.addEquivalencePropertyToIndividual(request);
			log.debug("Equivalence Property was added successfully...");
		} catch (CYTATOFault e)
		{
			// A service fault and any other exception are reported the same way, and both keep the
			// cause.
			log.error("Could not relate CytaTo Individual to " + predicateIndividualURI, e);
			throw new Exception("Could not relate CytaTo Individual to " + predicateIndividualURI, e);
		} catch (Exception e) {
			log.error("Could not relate CytaTo Individual to " + predicateIndividualURI, e);
			throw new Exception("Could not relate CytaTo Individual to " + predicateIndividualURI, e);
		}
	}

	/**
	 * 
	 * @param manager
	 * @param objectID
	 * @param collectionID
	 * @param classURI Type of the object expressed as a class URI in a known ontology
	 * @param label
	 * @throws Exception
	 */
	public static void addTypeOfInformationObject(
			OntologyManagerPortType manager, 
			String objectID, 
			String collectionID,
			String classURI, 
			String label) throws Exception {

		//validations
		if (manager == null || objectID == null || objectID.trim().length() == 0 || classURI == null || classURI.trim().length() == 0)
		{
			// Log lines from this check carry the name createIndividualOfInformationObject, not
			// this method's name.
			log.error("Invalid parameters in createIndividualOfInformationObject");
			throw new Exception("Invalid parameters in createIndividualOfInformationObject");
		}
		
		try
		{
			//add type to individual (class)
			AddOntologyClassesToCytaToIndividual request = new AddOntologyClassesToCytaToIndividual();
			OWLIndividual individual = new OWLIndividual();
			//TODO see if it should be the CytaTo_Namespace
			individual.setIndividualURI(CYTATO_NS + objectID);
			individual.setLabel(label);
			request.setIndividual(individual);
			OWLClass cls = new OWLClass();
			cls.setClassURI(classURI);
			OWLClass[] clsarray = new OWLClass[] { cls };
			request.setOWLClassesArray(clsarray);
			// collectionID is not validated and may be null. The raw objectID is also sent on the
			// next line, alongside the URI built from it.
			request.setCollectionID(collectionID);
			request.setObjectID(objectID);
			// A missing individual is created, so a type can be added to an object that has no
			// individual yet.
			request.setCreateIndividualIfNotExist(true);

			log.debug("Adding type " + cls.getClassURI() + " to individual " +  individual.getIndividualURI());
			manager.addOntologyClassesToCytaToIndividual(request);
			log.debug("Managed to add type to information object successfully");
		}catch (CYTATOFault e)
		{			
			log.error("Could not add Ontology Classes To CytaTo Individual", e);
			throw new Exception("Could not add Ontology Classes To CytaTo Individual", e);
		} 
		catch (Exception e) 
		{
			log.error("Could not add Ontology Classes To CytaTo Individual", e);
			throw new Exception("Could not add Ontology Classes To CytaTo Individual", e);
		}
	}
	
	
	/**
	 * Unlike the two object-based helpers, this one takes full URIs. To reach an individual made
	 * from an object id, pass CYTATO_NS plus the id.
	 */
	public static void removeOntologyClassFromIndividual(OntologyManagerPortType manager, String individualURI, String classURI) throws Exception {
		try {
			RemoveOntologyClassFromIndividual request = new RemoveOntologyClassFromIndividual();
			request.setClassURI(classURI);
			request.setIndividualURI(individualURI);
						
			manager.removeOntologyClassFromIndividual(request);
			
		} catch (Exception e) {
			// Neither the log line nor the thrown exception carries the original cause.
			log.error("Did not manage to remove ontology class " + classURI + " from individual" + individualURI);
			throw new Exception("Did not manage to remove ontology class " + classURI + " from individual" + individualURI);
		}
	
	}

	
	/**
	 * Delete one or more instances(individuals) from ontology. This method should be used only by administrative clients.
	 * @param manager Ontology Manager Port Type
	 * @param individualsToDelete Array of individuals
	 * @throws Exception
	 */
	public static void deleteIndividualsFromOntology(
			OntologyManagerPortType manager, OWLIndividual[] individualsToDelete)
					throws Exception {

		try
		{
			ArrayOfOWLIndividuals request = new ArrayOfOWLIndividuals();
			// The caller's array is sent as is, so every listed individual is deleted in one
			// service call.
			request.setOWLIndividualsArray(individualsToDelete);

			manager.deleteIndividuals(request);

		} catch (Exception e) {
			log.error("Could not delete instances from oms", e);
			throw new Exception("Could not delete instances from oms", e);
		}
	}
	
	/**
	 * Get the names & URIs of the available ontologies in the Ontology Management Service 
	 * @param factory Ontology Manager Factory Port Type
	 * @return Mapping of ontology names to ontology URIs
	 */
	public static HashMap<String, String> getAvailableOntologies(OntologyManagerFactoryPortType factory) throws Exception {

		try {
			HashMap<String, String> ontologies = new HashMap<String, String>();
			// The request argument is null; the service is asked for all ontologies it knows.
			ArrayOfOntologyDescriptions ontsarr = factory.getAvailableOntologies(null);
			OntologyDescription[] onts = ontsarr.getOntologyDescriptions();
			// A null or empty description array yields an empty map rather than an exception.
			if (onts != null && onts.length > 0) {
				for (OntologyDescription ont : onts) {
					log.info("Ontology: " + ont.getOntologyName() + " - " + ont.getOntologyURI());
					// Names are keys, so two ontologies with the same name leave only the URI of
					// the one seen last. HashMap gives no ordering.
					ontologies.put(ont.getOntologyName(), ont.getOntologyURI());
				}
			}
			return ontologies;

		}  catch (Exception e) {
			log.error("Undefined error when getting the available ontologies", e);
			throw new Exception("Undefined error when getting the available ontologies",e);
		}
	}
	
	/**
	 * Finds Ontology Management Service instances through the information system for the given
	 * scope, chooses one, and returns its factory wrapped for that scope and security manager.
	 */
	public static OntologyManagerFactoryPortType getFactoryPortType(CYTATOSecurityManager secManager, CYTATOScope scope) throws Exception {
		List<CYTATORunningInstance> result = null;
		try {
			ISClient client = GHNContext.getImplementation(ISClient.class);
			GCUBERIQuery query = client.getQuery(GCUBERIQuery.class);
			// Both conditions must hold: the service name and the service class must match.
			query.addAtomicConditions(
					new AtomicCondition[] {
					new AtomicCondition("//ServiceName","OntologyManagementService"),
					new AtomicCondition("//ServiceClass","OntologyManagement")});
			result = client.execute(query,scope);
			// This throw is caught just below and rewrapped, so the caller sees the retrieval
			// message with "Found 0 RIs." as its cause.
			if (result == null || result.size() == 0) throw new Exception("Found 0 RIs.");
			log.info("Got " + result.size() + " running instances of oms");
		} catch (Exception e) {
			log.error("Failed to get address of the running instance of the Ontology Management Service", e);
			throw new Exception ("Failed to retrieve address of the running instance of the Ontology Management Service",e);
		} 
		// Get a random RI
		EndpointReferenceType endpoint = 
			result.get(new Random().nextInt(result.size())).getAccessPoint().getEndpoint("cytato/ontologymanagement/ontologymanagementservice/OntologyManagerFactory");
		log.debug("Got OMS Running instance: " + endpoint.getAddress().toString());
		OntologyManagerFactoryPortType oms = null;
		try {
			OntologyManagerFactoryServiceAddressingLocator omslocator = new OntologyManagerFactoryServiceAddressingLocator();
			oms = omslocator.getOntologyManagerFactoryPortTypePort(endpoint);
			// The raw stub is replaced by the proxy returned for this scope and security manager.
			// Callers only ever receive that proxy.
			oms = (OntologyManagerFactoryPortType) CYTATORemotePortTypeContext.getProxy(
					oms,
					scope,
					new CYTATOSecurityManager[] {secManager});
		} catch (Exception e) {
			log.error("Failed to retrieve the oms porttype from its EPR", e);
			// Unlike the other helpers, this rethrows the original exception without rewrapping
			// it.
			throw e; 
		}		
		return oms;
	}
	
	public static OntologyManagerPortType getManagerPortType(OntologyManagerFactoryPortType factory, 
			String ontologyURI, 
			CYTATOSecurityManager secManager, 
			CYTATOScope scope
			) throws Exception {

		EndpointReferenceType endpoint;
		try {
			// The factory returns an endpoint reference to the manager of this ontology. That
			// endpoint is turned into a stub in the second step below.
			endpoint = factory.getOntologyManager(ontologyURI);
        } catch (CYTATOFault e) {
            log.error("Could not get ontology manager for ontology with uri " + ontologyURI, e);
            // The first stage drops the cause from the thrown exception, although it is logged.
            // The second stage keeps it.
            throw new Exception("Could not get ontology manager for ontology with uri " + ontologyURI);
        } catch (Exception e)
		{
			log.error("Could not get ontology manager for ontology with uri " + ontologyURI, e);
			throw new Exception("Could not get ontology manager for ontology with uri " + ontologyURI);
		}
		try {
			OntologyManagerPortType manager = new OntologyManagerServiceAddressingLocator().getOntologyManagerPortTypePort(endpoint);
			// Wrapped the same way as the factory, so manager calls run under the same scope and
			// security manager.
			manager = (OntologyManagerPortType) CYTATORemotePortTypeContext.getProxy(
					manager, 
					scope, 
					new CYTATOSecurityManager[] {secManager});
			return manager;
		} catch (Exception e) {
			log.error("Could not get ontology manager from its epr for ontology with uri " + ontologyURI, e);
			throw new Exception("Could not get ontology manager from its epr for ontology with uri " + ontologyURI, e);
		}
	}
	
	public static String getTaxonomy(OntologyManagerPortType omManager, PrefixMapping map) throws Exception {
		try {
			// The export holds the taxonomy tree and a table of short prefixes with their expanded
			// namespaces.
			ExportTaxonomyResponse response = omManager.exportTaxonomy(new ExportTaxonomy());
			ShortToExpandedURIs[] list = response.getShortToExpandedFormURIs();
			// Each pair is registered on the caller's map, and a repeated short form replaces the
			// earlier namespace. If the table is null, or the loop fails partway, the exception is
			// rewrapped below. Prefixes already added stay in the map.
			for (ShortToExpandedURIs entry : list) {
				log.debug("Short: " + entry.getShortForm() + " - " + entry.getExpandedForm());
				map.setNsPrefix(entry.getShortForm(), entry.getExpandedForm());
			}
			return response.getTaxonomyTree();
		} catch (Throwable e) {
			log.error("Did not manage to get taxonomy from ontology manager service", e);
			throw new Exception("Did not manage to get taxonomy from ontology manager service", e);
		}
	}
	
	public static String getSubTaxonomy(OntologyManagerPortType omManager, String parentClassURI) throws Exception {
		try {
			GetSubTaxonomy request = new GetSubTaxonomy();
			request.setParentClassURI(parentClassURI);
			// Returns only the part of the taxonomy under the given parent class. Failures use the
			// same message as the full export, so the log does not tell the two apart.
			return omManager.getSubTaxonomy(request).getSubTaxonomyTree();
		} catch (Throwable e) {
			log.error("Did not manage to get taxonomy from ontology manager service", e);
			throw new Exception("Did not manage to get taxonomy from ontology manager service", e);
		}
	}
}
