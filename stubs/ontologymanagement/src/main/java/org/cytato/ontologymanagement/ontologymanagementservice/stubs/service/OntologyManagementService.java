/*
 * Stand-in for the Ontology Management Service (a remote service, not served), run in-process: its ontologies
 * are Jena models kept as RDF/XML files under the data folder "oms", listed in ontologies.properties
 * (URI = name). On first start it holds the sample ontology shipped at /ontologies/animals.owl.
 */
package org.cytato.ontologymanagement.ontologymanagementservice.stubs.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.axis.message.addressing.AttributedURI;
import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.common.core.faults.CYTATOFault;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.ArrayOfOntologyDescriptions;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.GetAvailableOntologies;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.OntologyDescription;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.OntologyDescriptionAndURL;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.OntologyManagerFactoryPortType;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;

import stubs.DataFolder;

public class OntologyManagementService implements OntologyManagerFactoryPortType {

	public static final String FACTORY = "local://oms/cytato/ontologymanagement/ontologymanagementservice/OntologyManagerFactory";
	static final String MANAGER = "local://oms/cytato/ontologymanagement/ontologymanagementservice/OntologyManager?";

	private static OntologyManagementService instance;

	private final File dir;
	private final Properties index = new Properties();
	private final Map<String, Model> models = new HashMap<String, Model>();

	public static synchronized OntologyManagementService get() {
		if (instance == null || !instance.dir.equals(DataFolder.get("oms")))
			instance = new OntologyManagementService(DataFolder.get("oms"));
		return instance;
	}

	private OntologyManagementService(File dir) {
		this.dir = dir;
		File list = new File(dir, "ontologies.properties");
		try {
			if (list.exists()) {
				InputStream in = new FileInputStream(list);
				index.load(in);
				in.close();
			} else {
				Model m = ModelFactory.createDefaultModel();
				m.read(getClass().getResourceAsStream("/META-INF/resources/ontologies/animals.owl"), "");
				add("http://example.org/animals", "Animals", m);
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read the ontologies of " + dir, e);
		}
	}

	private File file(String uri) {
		return new File(dir, Integer.toHexString(uri.hashCode()) + ".owl");
	}

	private void add(String uri, String name, Model m) throws IOException {
		models.put(uri, m);
		index.setProperty(uri, name);
		save(uri);
	}

	synchronized void save(String uri) throws IOException {
		Model m = models.get(uri);
		if (m != null) {
			OutputStream out = new FileOutputStream(file(uri));
			m.write(out, "RDF/XML");
			out.close();
		} else
			file(uri).delete();
		OutputStream out = new FileOutputStream(new File(dir, "ontologies.properties"));
		index.store(out, "ontology URI = name");
		out.close();
	}

	synchronized Model model(String uri) throws CYTATOFault {
		if (!index.containsKey(uri))
			throw new CYTATOFault("No ontology with URI " + uri);
		Model m = models.get(uri);
		if (m == null) {
			m = ModelFactory.createDefaultModel();
			try {
				InputStream in = new FileInputStream(file(uri));
				m.read(in, uri);
				in.close();
			} catch (IOException e) {
				throw new CYTATOFault("Cannot read ontology " + uri, e);
			}
			models.put(uri, m);
		}
		return m;
	}

	synchronized void remove(String uri) throws CYTATOFault {
		model(uri);
		models.remove(uri);
		index.remove(uri);
		try {
			save(uri);
		} catch (IOException e) {
			throw new CYTATOFault("Cannot remove ontology " + uri, e);
		}
	}

	public synchronized ArrayOfOntologyDescriptions getAvailableOntologies(GetAvailableOntologies request) {
		List<OntologyDescription> list = new ArrayList<OntologyDescription>();
		for (String uri : index.stringPropertyNames())
			list.add(new OntologyDescription(index.getProperty(uri), uri));
		return new ArrayOfOntologyDescriptions(list.toArray(new OntologyDescription[list.size()]));
	}

	public void importOntologyURL(OntologyDescriptionAndURL request) throws RemoteException {
		String uri = request.getOntologyDescription().getOntologyURI();
		Model m = ModelFactory.createDefaultModel();
		try {
			m.read(request.getOntologyURL());
		} catch (RuntimeException e) {
			throw new CYTATOFault("Cannot read the ontology at " + request.getOntologyURL(), e);
		}
		synchronized (this) {
			if (index.containsKey(uri))
				throw new CYTATOFault("An ontology with URI " + uri + " exists already");
			try {
				add(uri, request.getOntologyDescription().getOntologyName(), m);
			} catch (IOException e) {
				throw new CYTATOFault("Cannot store ontology " + uri, e);
			}
		}
	}

	public EndpointReferenceType getOntologyManager(String ontologyURI) throws RemoteException {
		model(ontologyURI);
		try {
			return new EndpointReferenceType(new AttributedURI(MANAGER + URLEncoder.encode(ontologyURI, "UTF-8")));
		} catch (Exception e) {
			throw new CYTATOFault("Cannot address ontology " + ontologyURI, e);
		}
	}

	/** The ontology URI that a manager endpoint names. */
	static String ontologyOf(EndpointReferenceType epr) throws IOException {
		String a = epr.getAddress().toString();
		if (!a.startsWith(MANAGER))
			throw new IOException("Not an ontology manager endpoint: " + a);
		return URLDecoder.decode(a.substring(MANAGER.length()), "UTF-8");
	}
}
