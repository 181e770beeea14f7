/*
 * Serves the ontology editor's remote calls by turning them into ontology management service
 * requests through OMSUtils and stub types, then converting the replies into client description
 * objects. The calls share state through the HTTP session and must come in order: getOntologyNames
 * stores the name-to-URI map, getTree uses it to open a manager and stores an InstanceUpdater and
 * a prefix map, and every later editing call reads those two attributes. The annotation calls also
 * read the object being annotated from the ASL session and name its individual by appending the
 * object id to OMSUtils.CYTATO_NS. Some failures come back as strings starting with "errmsg_" and
 * others as exceptions.
 */
package org.cytato.portlets.user.afe.ontology.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.hp.hpl.jena.shared.PrefixMapping;
import com.hp.hpl.jena.shared.impl.PrefixMappingImpl;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManagerImpl;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.GetIndividualDescriptionResponse;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.OWLClass;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.OWLIndividual;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.OWLPropertyType;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.OWLPropertyValues;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.OntologyManagerFactoryPortType;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.OntologyManagerPortType;
import org.cytato.portlets.session.client.sessionAnnRequirements;
import org.cytato.portlets.user.afe.ontology.client.IndividualDescription;
import org.cytato.portlets.user.afe.ontology.client.IndividualFullDescription;
import org.cytato.portlets.user.afe.ontology.client.IndividualProperty;
import org.cytato.portlets.user.afe.ontology.client.ObjectDescription;
import org.cytato.portlets.user.afe.ontology.client.OntologyEditorService;
import org.cytato.portlets.user.afe.ontology.utils.OMSUtils;

/**
 * This class implements the server-side functionality of the application: It
 * implements calls to the ontology management service through stub classes
 * and returns the results to the client in user-friendly form.
 */

public class ontologyEditorServlet extends RemoteServiceServlet implements
		OntologyEditorService {

	private static final long serialVersionUID = -4497963845110716381L;
	/**
	 * Shared by every request; each factory and manager lookup in this class receives this
	 * instance, whose override reports security as disabled.
	 */
	public static CYTATOSecurityManagerImpl secManager = new CYTATOSecurityManagerImpl() {

		@Override
		public boolean isSecurityEnabled() {
			return false;

		}
	};
	/**
	 * Initialize the logger
	 */
	protected static Logger log = Logger
			.getLogger(ontologyEditorServlet.class);

	/**
	 * Short name of the root class; getInstances returns an empty list for it without calling the
	 * service.
	 */
	private static final String owlThing = "owl:Thing";

	@Override
	public String getTree(String ontologyName) {

		// A null or blank name is rejected before any session or service access, with the error
		// reported as an "errmsg_" string instead of an exception.
		if (ontologyName == null || ontologyName.trim().equals(""))
			return "errmsg_The name of the selected ontology is an empty string";
		HttpServletRequest request = this.getThreadLocalRequest();
		HttpSession session = request.getSession();
		OntologyManagerFactoryPortType factory;
		try {
			// The scope comes from the user's ASL session through getScope, so a missing session
			// or blank scope also ends here as the "no instance" message.
			factory = OMSUtils.getFactoryPortType(secManager, getScope());
		} catch (Exception e) {
			log.error("No ontology management service instance available", e);
			return "errmsg_No ontology management service instance available";
		}
		// Filled by getOntologyNames and keyed by the display names that call returned; the value
		// is the ontology URI handed to the manager lookup.
		HashMap<String, String> ontologiesMap = (HashMap<String, String>) session
				.getAttribute("afeowl:OntologiesMap");
		// getOntologyNames must have succeeded in this HTTP session first; otherwise the attribute
		// is absent.
		if (ontologiesMap == null)
			return "errmsg_The available ontologies have not been loaded";

		OntologyManagerPortType manager;
		try {
			// A name missing from the map makes get return null, and that null URI is what reaches
			// the lookup and the error text.
			manager = OMSUtils.getManagerPortType(factory,
					ontologiesMap.get(ontologyName), secManager, getScope());
		} catch (Exception e2) {
			log.error(
					"Could not get ontology manager for ontology with uri "
							+ ontologiesMap.get(ontologyName), e2);
			return "errmsg_Could not get ontology manager for ontology with uri "
					+ ontologiesMap.get(ontologyName);
		}
		// create prefix map using the cytaTo namespace
		PrefixMapping prefixMap = new PrefixMappingImpl();
		// Only the one namespace is registered, so expandPrefix turns "prefix:Local" into the full
		// namespace plus "Local", shortForm does the reverse, and strings using any other prefix
		// pass through both unchanged.
		prefixMap.setNsPrefix(OMSUtils.CYTATO_NS_PREFIX, OMSUtils.CYTATO_NS);
		String tree;
		try {
			tree = OMSUtils.getTaxonomy(manager, prefixMap);
		} catch (Exception e) {
			log.error("Could not construct the tree form of the taxonomy", e);
			return "errmsg_Could not construct the tree form of the taxonomy";
		}
		// The updater and prefix map are stored only after the taxonomy was built, so a failure
		// above leaves whatever an earlier getTree call stored in the session.
		InstanceUpdater updater = new InstanceUpdater();
		updater.setManager(manager);
		// add to session the managers for the information object annotation
		session.setAttribute("afeowl:Updater", updater);
		// Every later call expands and shortens names with this exact mapping, so the client's
		// short names are only meaningful against it.
		session.setAttribute("afeowl:Prefix", prefixMap);
		log.debug("returning tree: " + tree);
		return tree;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.cytato.portlets.user.afe.ontology.client.OntologyEditorService#getSubTaxonomy
	 * (java.lang.String)
	 */
	@Override
	public String getSubTaxonomy(String range) {
		// Depends on getTree having stored the updater and prefix map; if either is missing, the
		// dereference inside the try fails and the caller gets the same "errmsg_" text as a real
		// service failure.
		HttpServletRequest request = this.getThreadLocalRequest();
		HttpSession session = request.getSession();
		InstanceUpdater updater = (InstanceUpdater) session
				.getAttribute("afeowl:Updater");
		PrefixMapping prefixMap = (PrefixMapping) session
				.getAttribute("afeowl:Prefix");
		String tree;
		try {
			// The range arrives in short form and is expanded to a full URI before the service is
			// asked for the subtree rooted there.
			tree = OMSUtils.getSubTaxonomy(updater.getManager(),
					prefixMap.expandPrefix(range));
		} catch (Exception e) {
			log.error("Could not construct the tree form of the taxonomy", e);
			return "errmsg_Could not construct the tree form of the taxonomy";
		}
		return tree;

	}

	/**
	 * Populates the ontologies list by invoking {@link OMSUtils}
	 * 
	 * @return the array containing the names of the ontologies
	 */
	@Override
	public String[] getOntologyNames() {

		try {
			// A new factory is looked up each time, so repeated calls refresh the session's
			// ontology map from the service.
			OntologyManagerFactoryPortType factory = OMSUtils
					.getFactoryPortType(secManager, getScope());
			HashMap<String, String> ontologiesMap = OMSUtils
					.getAvailableOntologies(factory);
			HttpServletRequest request = this.getThreadLocalRequest();
			HttpSession session = request.getSession();

			// Replaces any earlier map; getTree reads this attribute to turn the chosen name back
			// into a URI.
			session.setAttribute("afeowl:OntologiesMap", ontologiesMap);
			// The names come out in HashMap key order, which is not sorted or stable across maps.
			return ontologiesMap.keySet().toArray(
					new String[ontologiesMap.keySet().size()]);
		} catch (Exception e) {
			log.error("Could not get the available ontologies from OMS ", e);
			// On failure the caller still gets an array, holding one "errmsg_" entry where names
			// would be.
			String[] errmsg = { "errmsg_Could not get the available ontologies from OMS" };
			return errmsg;
		}

	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @throws Exception
	 */
	@Override
	public ArrayList<IndividualDescription> getInstances(String clsNameShort)
			throws Exception {
		ArrayList<IndividualDescription> individuals = new ArrayList<IndividualDescription>();
		// Short-circuits the root class so the service is never asked for every individual.
		if (clsNameShort.equals(owlThing))
			return individuals;
		HttpServletRequest request = this.getThreadLocalRequest();
		HttpSession session = request.getSession();
		PrefixMapping prefixMap = (PrefixMapping) session
				.getAttribute("afeowl:Prefix");
		InstanceUpdater updater = (InstanceUpdater) session
				.getAttribute("afeowl:Updater");
		// Needs the prefix map stored by getTree; the class name comes in short form and is
		// expanded to a full URI here.
		String clsURI = prefixMap.expandPrefix(clsNameShort);
		log.info("Instances for class " + clsURI);
		OntologyManagerPortType manager;
		try {
			manager = updater.getManager();
			OWLClass owlcls = new OWLClass();
			owlcls.setClassURI(clsURI);
			// The service call takes an array of classes; a single-element array asks for the
			// individuals of just this class.
			OWLClass[] array = { owlcls };
			OWLIndividual[] individualsToLoad = OMSUtils.getIndividuals(
					manager, array, true);
			// A null or empty answer yields an empty list rather than an error.
			if (individualsToLoad == null || individualsToLoad.length == 0) {
				return individuals;
			}
			for (OWLIndividual individual : individualsToLoad) {
				// Entries without a URI cannot be addressed by the client, so they are logged and
				// left out instead of failing the whole list.
				if (individual == null || individual.getIndividualURI() == null) {
					log.error("Got null individual...");
					continue;
				}
				IndividualDescription individualToAdd = new IndividualDescription();
				individualToAdd.setIndividualURI(individual.getIndividualURI());
				// A non-blank label from the service is kept; otherwise the URI's short form is
				// shown, e.g. a full URI in the registered namespace ending in "Item1" is
				// displayed as "prefix:Item1".
				if (individual.getLabel() != null
						&& individual.getLabel().trim().length() > 0)
					individualToAdd.setLabel(individual.getLabel());
				else
					individualToAdd.setLabel(prefixMap.shortForm(individual
							.getIndividualURI()));
				individuals.add(individualToAdd);
			}
			return individuals;
		} catch (Exception e) {
			log.error("Could not load individuals of class " + clsURI
					+ " from OMS", e);
			// The client receives only the class URI in the message; the cause stays in the log.
			throw new Exception("Could not load individuals of class " + clsURI
					+ " from OMS");
		}

	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @throws Exception
	 */
	@Override
	public void setPropertyValues(String instanceNameShort,
			String propertyNameShort, ArrayList<String> values,
			IndividualProperty.PropertyType type) throws Exception {
		// Null values are rejected before anything else; an empty list passes this check and goes
		// on to the updater.
		if (values == null) {
			log.error("NULL values");
			throw new Exception("No property values specified");
		}
		log.debug("SetPropertyValues invoked with params instanceName: "
				+ instanceNameShort + ", propertyName: " + propertyNameShort
				+ " and values: ");

		for (String value : values) {
			log.debug("Value: " + value);

		}

		HttpServletRequest request = this.getThreadLocalRequest();
		HttpSession session = request.getSession();
		PrefixMapping prefixMap = (PrefixMapping) session
				.getAttribute("afeowl:Prefix");
		// Instance and property arrive as short names and are expanded with the session prefix map
		// stored by getTree.
		String instanceName = prefixMap.expandPrefix(instanceNameShort);
		String propertyName = prefixMap.expandPrefix(propertyNameShort);
		InstanceUpdater updater = (InstanceUpdater) session
				.getAttribute("afeowl:Updater");
		ArrayList<String> finalValues = values;
		// Object property values name other individuals and are expanded to full URIs, e.g.
		// "prefix:Item2" becomes the namespace plus "Item2"; datatype values are literals and are
		// passed unchanged.
		if (type.equals(IndividualProperty.PropertyType.OBJECT)) {
			// values to be stored in OMS should be IDs...
			finalValues = new ArrayList<String>();
			for (String value : values) {
				finalValues.add(prefixMap.expandPrefix(value));
			}
		}
		try {
			// The array is sized from values, which has the same length as finalValues because the
			// loop above adds exactly one entry per value.
			updater.setPropertyValues(instanceName, propertyName, finalValues
					.toArray(new String[values.size()]));
		} catch (Exception e) {
			log.error("Could not store property values to ontology management service", e);
			// Unlike the other wrappers here, the cause's message is appended so the client sees
			// why the store failed.
			throw new Exception("Could not store property values to Ontology Management Service: " + e.getMessage());
		}

	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @throws Exception
	 */
	@Override
	public ArrayList<IndividualProperty> getDeclaredPropertyValues(
			String individualURI) throws Exception {

		try {
			HttpServletRequest request = this.getThreadLocalRequest();
			HttpSession session = request.getSession();
			ArrayList<IndividualProperty> properties = new ArrayList<IndividualProperty>();

			log.debug("getDeclaredPropertyValues invoked with individualURI: "
					+ individualURI);

			// Unlike the other calls, the individual is expected as a full URI and is not
			// expanded.
			if (individualURI == null) {
				log.error("Unspecified instance name");
				throw new Exception("Unspecified instance name");
			}
			InstanceUpdater updater = (InstanceUpdater) session
					.getAttribute("afeowl:Updater");
			PrefixMapping prefixMap = (PrefixMapping) session
					.getAttribute("afeowl:Prefix");
			OntologyManagerPortType manager = updater.getManager();
			OWLPropertyValues[] propertyValues = OMSUtils
					.getDeclaredPropertyValues(manager, individualURI);
			// A null answer yields an empty list, meaning the individual has no declared
			// properties.
			if (propertyValues != null)
				for (OWLPropertyValues prop : propertyValues) {

					IndividualProperty proptoadd = new IndividualProperty();
					// Only datatype and object properties are converted; any other property type
					// is skipped by the continue and never reaches the client.
					if (prop.getOWLProperty().getType()
							.equals(OWLPropertyType.datatypeProperty))
						proptoadd.setType(IndividualProperty.PropertyType.DATATYPE);
					else if (prop.getOWLProperty().getType()
							.equals(OWLPropertyType.objectProperty))
						proptoadd.setType(IndividualProperty.PropertyType.OBJECT);
					else
						continue;
					// Property URI and range are sent in short form so the client can pass them
					// back to setPropertyValues and getSubTaxonomy, which expand them again.
					proptoadd.setPropertyURI(prefixMap.shortForm(prop
							.getOWLProperty().getPropertyURI()));
					if (prop.getOWLProperty().getRange() != null)
						proptoadd.setRange(prefixMap.shortForm(prop
								.getOWLProperty().getRange()));
					if (proptoadd.getType().equals(
							IndividualProperty.PropertyType.OBJECT)) {
						// Object values become descriptions holding both the full URI and its
						// short form as label, so the client can show one and address the
						// individual with the other.
						ArrayList<IndividualDescription> resourceValues = new ArrayList<IndividualDescription>();
						if (prop.getValues() != null && prop.getValues().length > 0) {
							for (String value : prop.getValues()) {
								IndividualDescription resourcevalue = new IndividualDescription();
								resourcevalue.setLabel(prefixMap
										.shortForm(value));
								resourcevalue.setIndividualURI(value);
								resourceValues.add(resourcevalue);
							}
						}
						proptoadd.setResourceValues(resourceValues);
					} else {
						// Datatype values are copied as plain literal strings, without any prefix
						// handling.
						ArrayList<String> values = new ArrayList<String>();
								
						if (prop.getValues() != null
								&& prop.getValues().length > 0) {
							for (String value : prop.getValues()) {
								values.add(value);
							}
						}
						proptoadd.setLiteralValues(values);
					}
					properties.add(proptoadd);
				}
			return properties;

		} catch (Exception e) {

			log.error(
					"Did not manage to get the declared properties for this instance",
					e);
			// The original exception is rethrown unchanged after logging, so the client sees the
			// underlying message.
			throw e;
		}

	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @throws Exception
	 */
	@Override
	public IndividualDescription addInstance(String clsNameShort, String newInstanceName)
			throws Exception {
		System.out.println("Creating new Instance for the class "
				+ clsNameShort + ", and with name " + newInstanceName);
		// A null or blank name fails at once, before any session or service access.
		if (newInstanceName == null || newInstanceName.trim().length() <= 0)
			throw new Exception("Instance Name empty");
		else
			try {
				HttpServletRequest request = this.getThreadLocalRequest();
				HttpSession session = request.getSession();
				PrefixMapping prefixMap = (PrefixMapping) session
						.getAttribute("afeowl:Prefix");
				InstanceUpdater updater = (InstanceUpdater) session
						.getAttribute("afeowl:Updater");
				String classURI= prefixMap.expandPrefix(clsNameShort);
				// The updater decides the new individual's URI from the class and the given name
				// and returns it; the client gets that URI with its short form as label.
				String individualURI = updater.addNewInstance(classURI,
						newInstanceName);
				IndividualDescription individualDesc = new IndividualDescription();
				individualDesc.setIndividualURI(individualURI);
				individualDesc.setLabel(prefixMap.shortForm(individualURI));
				return individualDesc;
			} catch (Exception e) {
				log.error("Could not store new instance in Ontology Management Service",
						e);
				// Any failure, including a missing prefix map or updater, is reported with this
				// one message; the cause is only logged.
				throw new Exception("Could not store new instance in Ontology Management Service");
			}
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @throws Exception
	 */
	@Override
	public void deleteInstance(String instanceNameShort) throws Exception {
		log.debug("Invocation to delete " + instanceNameShort);
		try {
			HttpServletRequest request = this.getThreadLocalRequest();
			HttpSession session = request.getSession();
			PrefixMapping prefixMap = (PrefixMapping) session
					.getAttribute("afeowl:Prefix");
			InstanceUpdater updater = (InstanceUpdater) session
					.getAttribute("afeowl:Updater");
			// The short name is expanded with the session prefix map before the updater removes
			// the individual.
			String instanceName = prefixMap.expandPrefix(instanceNameShort);
			// delete
			updater.deleteInstance(instanceName);
		} catch (Exception e) {
			log.error("Could not delete " + instanceNameShort, e);
			throw new Exception("Could not delete " + instanceNameShort);
		}
	}

	@Override
	public ObjectDescription getAnnotatedObjectDescription() {
		try {
			// get the d4science session
			ASLSession d4session = getASLSession();
			if (d4session == null) {
				log.error("Could not get D4ScienceSession is null...");
				throw new Exception("Could not get D4ScienceSession");
			}

			// now get the attribute set for this session
			sessionAnnRequirements sessionInfo = (sessionAnnRequirements) d4session
					.getAttribute("sessionAnnRequirements");

			// A missing record or object id means nothing is selected for annotation, which this
			// call reports as a null result rather than an exception.
			if (sessionInfo == null || sessionInfo.getObjectId() == null) {
				if (sessionInfo == null)
					log.error("Session to annotate is not initialized");
				else
					log.info("Session for annotate object is not properly set");
				return null;
			}
			log.debug("Going to annotate object with id "
					+ sessionInfo.getObjectId());
			ObjectDescription objectDescription = new ObjectDescription();
			HttpServletRequest request = this.getThreadLocalRequest();
			HttpSession session = this.getThreadLocalRequest().getSession();
			String username = session.getAttribute("username").toString();
			String contentURL=request.getScheme() + "://" + request.getServerName()
					+ ":" + request.getServerPort()
					+ "/applicationSupportLayerHttp/ContentViewer;jsessionid=" + session.getId() +
					"?OID=" + sessionInfo.getObjectId() +
					"&username=" + username;
			objectDescription.setObjectURL(contentURL);

			// A null or blank title is replaced by "Untitled".
			if (sessionInfo.getObjectTitle() == null
					|| sessionInfo.getObjectTitle().trim().length() == 0)
				objectDescription.setObjectTitle("Untitled");
			else
				objectDescription.setObjectTitle(sessionInfo.getObjectTitle());
			return objectDescription;

		} catch (Exception e) {
			log.error("Could not get D4ScienceSession is null...", e);
			// Every failure, including a missing username attribute, ends as a null result, the
			// same as having no object to annotate.
			return null;
		}
	}

	/**
	 * Get the ASLSession for this portlet
	 * 
	 * @return the aslsession
	 * @throws Exception
	 *             if the session cannot be fetched
	 */
	private ASLSession getASLSession() throws Exception {
		// The ASL session is found by the HTTP session id together with the "username" attribute;
		// the lookup result may be null, which each caller checks itself.
		HttpSession session = this.getThreadLocalRequest().getSession();
		String username = session.getAttribute("username").toString();
		log.debug("Getting d4session for username " + username
				+ " and sessionID " + session.getId());

		SessionManager rm = SessionManager.getInstance();
		ASLSession d4session = rm.getASLSession(session.getId(), username);
		return d4session;
	}

	@Override
	public IndividualDescription annotateObjectAsIndividual(String clsNameShort, String label)
			throws Exception {
		HttpServletRequest request = this.getThreadLocalRequest();
		HttpSession session = request.getSession();
		// The prefix map and updater are read before the annotated object is checked, so both come
		// from the most recent getTree.
		PrefixMapping prefixMap = (PrefixMapping) session
				.getAttribute("afeowl:Prefix");
		InstanceUpdater updater = (InstanceUpdater) session
				.getAttribute("afeowl:Updater");
		// get the d4science session
		sessionAnnRequirements sessionInfo;
		try {
			ASLSession d4session = getASLSession();
			if (d4session == null) {
				log.error("Could not get D4ScienceSession is null...");
				throw new Exception("Could not get D4ScienceSession");
			}

			// now get the attribute set for this session
			sessionInfo = (sessionAnnRequirements) d4session
					.getAttribute("sessionAnnRequirements");

			// Annotation needs an object id; without it the call fails instead of creating a typed
			// individual.
			if (sessionInfo == null || sessionInfo.getObjectId() == null) {
				if (sessionInfo == null)
					log.error("Session to annotate is not initialized");
				else
					log.error("Session for annotate object is not properly set");
				throw new Exception("Cannot annotate object, sessionInfo not available");
			}
			log.debug("Going to annotate object with id "
					+ sessionInfo.getObjectId());

		} catch (Exception e) {
			log.error("Could not get information about the annotated object", e);
			throw new Exception("Could not get information about the annotated object");
		}

		// The object's individual is named by appending its id to the namespace, the same rule
		// removeOntologyClassFromAnnotatedObject and getAnnotatedObjectsIndividualDescription use
		// to find it again.
		final String individualURI = OMSUtils.CYTATO_NS
				+ sessionInfo.getObjectId();
		log
				.debug("Going to invoke manager to add type to information object "
						+ sessionInfo.getObjectId());
		// Runs outside the try above, so any exception from the updater reaches the client as
		// thrown; the class arrives short and is expanded here.
		updater.addTypeOfInformationObject(sessionInfo.getObjectId(),
				sessionInfo.getCollectionId(), prefixMap.expandPrefix(clsNameShort),
				label);
		IndividualDescription desc = new IndividualDescription();
		desc.setIndividualURI(individualURI);
		desc.setLabel(label);
		// Returns the full class URI that was added, while the individual keeps the caller's
		// label.
		desc.setAddedClassURI(prefixMap.expandPrefix(clsNameShort));
		return desc;
	}

	@Override
	public void removeOntologyClassFromAnnotatedObject(String classURI)
			throws Exception {

		HttpServletRequest request = this.getThreadLocalRequest();
		HttpSession session = request.getSession();
		// Unlike the other annotation calls, a null ASL session here is not checked before its
		// attribute is read.
		ASLSession d4session = getASLSession();
		sessionAnnRequirements sessionInfo = (sessionAnnRequirements) d4session
				.getAttribute("sessionAnnRequirements");
		if (sessionInfo == null || sessionInfo.getObjectId() == null) {
			log.error("Session for annotate object is not properly set");
			throw new Exception("Cannot annotate object, sessionInfo not available");
		}
		// Rebuilds the same individual URI as annotateObjectAsIndividual, from the namespace and
		// the object id.
		final String individualURI = OMSUtils.CYTATO_NS
				+ sessionInfo.getObjectId();
		log.debug("Going to remove class " + classURI + " from individual "
				+ individualURI);
		InstanceUpdater updater = (InstanceUpdater) session
				.getAttribute("afeowl:Updater");
		// The class URI is passed exactly as given, without prefix expansion, so the caller must
		// supply the full form.
		OMSUtils.removeOntologyClassFromIndividual(updater.getManager(),
				individualURI, classURI);
	}

	@Override
	public IndividualFullDescription getAnnotatedObjectsIndividualDescription()
			throws Exception {
		HttpServletRequest request = this.getThreadLocalRequest();
		HttpSession session = request.getSession();
		InstanceUpdater updater = (InstanceUpdater) session
				.getAttribute("afeowl:Updater");

		// get the d4science session
		sessionAnnRequirements sessionInfo;
		try {
			ASLSession d4session = getASLSession();
			if (d4session == null) {
				log.error("Could not get D4ScienceSession is null...");
				throw new Exception("Could not get D4ScienceSession");
			}

			// now get the attribute set for this session
			sessionInfo = (sessionAnnRequirements) d4session
					.getAttribute("sessionAnnRequirements");

			if (sessionInfo == null || sessionInfo.getObjectId() == null) {
				if (sessionInfo == null)
					log.error("Session to annotate is not initialized");
				else
					log.error("Session for annotate object is not properly set");
				throw new Exception("Cannot annotate object, sessionInfo not available");
			}
			log.debug("Going to annotate object with id "
					+ sessionInfo.getObjectId());

		} catch (Exception e) {
			log.error("Could not get information about the annotated object", e);
			throw new Exception("Could not get information about the annotated object");
		}
		OWLIndividual individual = new OWLIndividual();
		// Rebuilds the annotated object's individual URI from the namespace and object id so the
		// service can look it up.
		individual.setIndividualURI(OMSUtils.CYTATO_NS
				+ sessionInfo.getObjectId());
		org.cytato.ontologymanagement.ontologymanagementservice.stubs.OntologyManagerPortType manager = updater
				.getManager();
		GetIndividualDescriptionResponse response;
		try {
			// Calls the stub directly rather than through OMSUtils, wrapping any failure in a
			// generic message.
			response = manager.getIndividualDescription(individual);
		} catch (Exception e) {
			log.error("Could not find description of individual", e);
			throw new Exception("Could not find description of individual");
		}
		// A response without an individual is treated the same as a failed call.
		if (response == null || response.getIndividual() == null)
			throw new Exception("Could not find description of individual");

		IndividualFullDescription description = new IndividualFullDescription();

		description
				.setIndividualURI(response.getIndividual().getIndividualURI());
		log.debug("Annotated object has label "
				+ response.getIndividual().getLabel());
		description.setLabel(response.getIndividual().getLabel());
		// Types, sameAs and seeAlso are each optional arrays; a null or empty one adds nothing,
		// and each present URI is copied in full without shortening.
		if (response.getOWLClassesArray() == null
				|| response.getOWLClassesArray().length == 0)
			log.debug("Annotated object does not have any types");
		else
			for (OWLClass type : response.getOWLClassesArray()) {
				log.debug("Annotated object has type " + type.getClassURI());
				description.addType(type.getClassURI());
			}
		if (response.getSameAsIndividuals() == null
				|| response.getSameAsIndividuals().length == 0)
			log.debug("Annotated object does not have any sameAs Individuals");
		else
			for (OWLIndividual sameAs : response.getSameAsIndividuals()) {
				log.debug("Annotated object has sameAs "
						+ sameAs.getIndividualURI());
				description.getSameAs().add(sameAs.getIndividualURI());
			}
		if (response.getSeeAlsoIndividuals() == null
				|| response.getSeeAlsoIndividuals().length == 0)
			log.debug("Annotated object does not have any seeAlso Individuals");
		else
			for (OWLIndividual seeAlso : response.getSeeAlsoIndividuals()) {
				log.debug("Annotated object has seeAlso "
						+ seeAlso.getIndividualURI());
				description.getSeeAlso().add(seeAlso.getIndividualURI());
			}

		return description;
	}

	@Override
	public void relateAnnotatedObjectWithIndividual(String subjectLabel,
			String predicateIndividualURIShort, String relationshipType)
			throws Exception {
		log.debug("Going to create \"" + relationshipType
				+ "\" relationship between " + subjectLabel + " and "
				+ predicateIndividualURIShort);
		// All three arguments must be non-blank; whitespace-only strings count as missing.
		if (subjectLabel == null || subjectLabel.trim().length() == 0
				|| predicateIndividualURIShort == null
				|| predicateIndividualURIShort.trim().length() == 0
				|| relationshipType == null
				|| relationshipType.trim().length() == 0) {
			log.error("SubjectLabel, PredicateIndividualURI or Relationship Type is not set");
			throw new Exception("SubjectLabel, PredicateIndividualURI or Relationship Type is not set");
		}
		// get prefix map to extend long URI
		HttpServletRequest request = this.getThreadLocalRequest();
		HttpSession session = request.getSession();
		PrefixMapping prefixMap = (PrefixMapping) session
				.getAttribute("afeowl:Prefix");
		InstanceUpdater updater = (InstanceUpdater) session
				.getAttribute("afeowl:Updater");
		// The target individual arrives in short form and is expanded before the relationship is
		// created.
		String predicateIndividualURI = prefixMap
				.expandPrefix(predicateIndividualURIShort);
		// get the d4science session
		sessionAnnRequirements sessionInfo;
		try {
			ASLSession d4session = getASLSession();
			if (d4session == null) {
				log.error("Could not get D4ScienceSession is null...");
				throw new Exception("Could not get D4ScienceSession");
			}

			// now get the attribute set for this session
			sessionInfo = (sessionAnnRequirements) d4session
					.getAttribute("sessionAnnRequirements");

			if (sessionInfo == null || sessionInfo.getObjectId() == null) {
				if (sessionInfo == null)
					log.error("Session to annotate is not initialized");
				else
					log.error("Session for annotate object is not properly set");
				throw new Exception("Cannot annotate object, sessionInfo not available");
			}
			log.debug("Going to annotate object with id "
					+ sessionInfo.getObjectId());

		} catch (Exception e) {
			log.error("Could not get information about the annotated object", e);
			throw new Exception("Could not get information about the annotated object");
		}
		// The subject label and relationship type are passed through as given, linking the
		// annotated object's id to the expanded individual URI.
		OMSUtils.relateObjectWithOntologyIndividual(updater.getManager(),
				sessionInfo.getObjectId(), subjectLabel,
				predicateIndividualURI, relationshipType);
	}

	private CYTATOScope getScope() throws Exception {
		// Reads the scope from the ASL session found by getD4Ssession, which throws when the
		// session cannot be found.
		CYTATOScope scope = getD4Ssession().getScope();
		// A null scope or one whose text is null or blank is rejected, so service lookups never
		// run without a usable scope.
		if (scope == null || scope.toString() == null
				|| scope.toString().trim().length() == 0) {
			log.error("Did not manage to get scope");
			throw new Exception("Cannot find scope from d4session");
		}
		log.trace("Operating in scope: " + scope);
		return scope;
	}

	/**
	 * Unlike getASLSession, a missing session here is turned into an exception, so callers need no
	 * null check.
	 */
	private ASLSession getD4Ssession() throws Exception {

		try {
			HttpSession httpSession = this.getThreadLocalRequest().getSession();
			String username = httpSession.getAttribute("username").toString();

			ASLSession d4session = SessionManager.getInstance().getASLSession(
					httpSession.getId(), username);
			if (d4session == null)
				throw new Exception("D4Session could not be found");
			return d4session;
		} catch (Exception e) {
			log.error("Did not manage to get d4session", e);
			// Any lookup failure, including a missing username attribute, is logged with its cause
			// and replaced by this generic exception.
			throw new Exception("Did not manage to get d4session");
		}
	}

}
