/* Stand-in for the Ontology Management Service's manager of one ontology (in-process, over its Jena model). */
package org.cytato.ontologymanagement.ontologymanagementservice.stubs.service;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.cytato.common.core.faults.CYTATOFault;
import org.cytato.ontologymanagement.ontologymanagementservice.stubs.*;
import org.oasis.wsrf.lifetime.Destroy;

import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

class OntologyManager implements OntologyManagerPortType {

	private final OntologyManagementService service;
	private final String uri;

	OntologyManager(OntologyManagementService service, String uri) {
		this.service = service;
		this.uri = uri;
	}

	private Model model() throws CYTATOFault {
		return service.model(uri);
	}

	private void save() throws CYTATOFault {
		try {
			service.save(uri);
		} catch (IOException e) {
			throw new CYTATOFault("Cannot store ontology " + uri, e);
		}
	}

	public void destroy(Destroy request) throws RemoteException {
		service.remove(uri);
	}

	private static List<Resource> subjects(Model m, Property p, RDFNode o) {
		List<Resource> l = new ArrayList<Resource>();
		for (Resource r : m.listSubjectsWithProperty(p, o).toList())
			if (r.isURIResource() && !l.contains(r))
				l.add(r);
		return l;
	}

	private static List<Resource> objects(Resource s, Property p) {
		List<Resource> l = new ArrayList<Resource>();
		for (Statement st : s.listProperties(p).toList())
			if (st.getObject().isURIResource())
				l.add(st.getResource());
		return l;
	}

	private static List<Resource> classes(Model m) {
		Set<Resource> s = new LinkedHashSet<Resource>(subjects(m, RDF.type, OWL.Class));
		s.addAll(subjects(m, RDF.type, RDFS.Class));
		s.remove(OWL.Thing);
		return new ArrayList<Resource>(s);
	}

	private static List<Resource> children(Model m, Resource c) {
		List<Resource> l = new ArrayList<Resource>();
		for (Resource x : classes(m)) {
			List<Resource> sup = objects(x, RDFS.subClassOf);
			sup.remove(x);
			sup.remove(OWL.Thing);
			sup.retainAll(classes(m));
			if (c == null ? sup.isEmpty() : sup.contains(c))
				l.add(x);
		}
		return l;
	}

	/** Names every namespace in use with a prefix (no empty one). */
	private static void prefixes(Model m) {
		m.removeNsPrefix("");
		m.setNsPrefix("owl", OWL.NS);
		int n = 0;
		for (Statement st : m.listStatements().toList())
			for (RDFNode x : new RDFNode[] { st.getSubject(), st.getPredicate(), st.getObject() })
				if (x.isURIResource()) {
					String ns = ((Resource) x).getNameSpace();
					if (ns != null && ns.length() < x.asNode().getURI().length() && m.getNsURIPrefix(ns) == null) {
						String p = ns.replaceAll("[#/]+$", "");
						p = p.substring(p.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9]", "");
						if (p.length() == 0 || !Character.isLetter(p.charAt(0)) || m.getNsPrefixURI(p) != null)
							p = "ns" + (++n);
						m.setNsPrefix(p, ns);
					}
				}
	}

	private static void tree(Model m, Resource c, StringBuilder sb, Set<Resource> seen) {
		sb.append("<Class name=\"").append(m.shortForm(c.getURI()).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")).append("\">");
		if (seen.add(c))
			for (Resource x : children(m, c))
				tree(m, x, sb, seen);
		sb.append("</Class>");
	}

	public ExportTaxonomyResponse exportTaxonomy(ExportTaxonomy request) throws RemoteException {
		Model m = model();
		synchronized (m) {
			prefixes(m);
			StringBuilder sb = new StringBuilder("<Taxonomy>");
			for (Resource c : children(m, null))
				tree(m, c, sb, new LinkedHashSet<Resource>());
			List<ShortToExpandedURIs> pairs = new ArrayList<ShortToExpandedURIs>();
			for (java.util.Map.Entry<String, String> e : m.getNsPrefixMap().entrySet())
				pairs.add(new ShortToExpandedURIs(e.getKey(), e.getValue()));
			return new ExportTaxonomyResponse(pairs.toArray(new ShortToExpandedURIs[pairs.size()]), sb.append("</Taxonomy>").toString());
		}
	}

	public GetSubTaxonomyResponse getSubTaxonomy(GetSubTaxonomy request) throws RemoteException {
		Model m = model();
		synchronized (m) {
			StringBuilder sb = new StringBuilder("<Taxonomy>");
			Resource c = m.createResource(request.getParentClassURI());
			if (c.equals(OWL.Thing)) {
				sb.append("<Class name=\"owl:Thing\">");
				for (Resource x : children(m, null))
					tree(m, x, sb, new LinkedHashSet<Resource>());
				sb.append("</Class>");
			} else
				tree(m, c, sb, new LinkedHashSet<Resource>());
			return new GetSubTaxonomyResponse(sb.append("</Taxonomy>").toString());
		}
	}

	private static OWLIndividual individual(Resource r) {
		Statement l = r.getProperty(RDFS.label);
		return new OWLIndividual(r.getURI(), l == null ? null : l.getString());
	}

	private static OWLIndividual[] individuals(List<Resource> l) {
		OWLIndividual[] a = new OWLIndividual[l.size()];
		for (int i = 0; i < a.length; i++)
			a[i] = individual(l.get(i));
		return a;
	}

	private static void instances(Model m, Resource c, boolean direct, Set<Resource> out, Set<Resource> seen) {
		out.addAll(subjects(m, RDF.type, c));
		if (!direct && seen.add(c))
			for (Resource x : children(m, c))
				instances(m, x, false, out, seen);
	}

	public ArrayOfOWLIndividuals getIndividuals(GetIndividuals request) throws RemoteException {
		Model m = model();
		synchronized (m) {
			Set<Resource> out = new LinkedHashSet<Resource>();
			for (OWLClass c : request.getOWLClassesArray())
				instances(m, m.createResource(c.getClassURI()), request.isDirect(), out, new LinkedHashSet<Resource>());
			return new ArrayOfOWLIndividuals(individuals(new ArrayList<Resource>(out)));
		}
	}

	public CreateIndividualResponse createIndividual(CreateIndividual request) throws RemoteException {
		Model m = model();
		synchronized (m) {
			String name = request.getIndividualName().trim().replaceAll("[^A-Za-z0-9_.-]", "_");
			Resource r = m.createResource((uri.endsWith("#") || uri.endsWith("/") ? uri : uri + "#") + name);
			if (m.contains(r, null, (RDFNode) null))
				throw new CYTATOFault("Individual " + r.getURI() + " exists already");
			r.addProperty(RDF.type, m.createResource(request.getClassURI()));
			save();
			return new CreateIndividualResponse(r.getURI());
		}
	}

	public void deleteIndividuals(ArrayOfOWLIndividuals request) throws RemoteException {
		Model m = model();
		synchronized (m) {
			for (OWLIndividual i : request.getOWLIndividualsArray()) {
				Resource r = m.createResource(i.getIndividualURI());
				m.removeAll(r, null, null);
				m.removeAll(null, null, r);
			}
			save();
		}
	}

	private static List<Resource> typesAndSupers(Resource r) {
		List<Resource> l = objects(r, RDF.type);
		for (int i = 0; i < l.size(); i++)
			for (Resource s : objects(l.get(i), RDFS.subClassOf))
				if (!l.contains(s))
					l.add(s);
		return l;
	}

	private static OWLPropertyType kind(Resource p) {
		return p.hasProperty(RDF.type, OWL.ObjectProperty) ? OWLPropertyType.objectProperty
				: p.hasProperty(RDF.type, OWL.DatatypeProperty) ? OWLPropertyType.datatypeProperty : null;
	}

	public ArrayOfOWLPropertyValues getDeclaredPropertyValues(ArrayOfOWLIndividuals request) throws RemoteException {
		Model m = model();
		synchronized (m) {
			List<OWLPropertyValues> out = new ArrayList<OWLPropertyValues>();
			for (OWLIndividual i : request.getOWLIndividualsArray()) {
				Resource r = m.createResource(i.getIndividualURI());
				Set<Resource> props = new LinkedHashSet<Resource>();
				for (Resource c : typesAndSupers(r))
					props.addAll(subjects(m, RDFS.domain, c));
				for (Statement st : r.listProperties().toList())
					props.add(st.getPredicate());
				for (Resource p : props) {
					OWLPropertyType t = kind(p);
					if (t == null)
						continue;
					List<Resource> range = objects(p, RDFS.range);
					List<String> values = new ArrayList<String>();
					for (Statement st : r.listProperties(m.createProperty(p.getURI())).toList())
						values.add(st.getObject().isLiteral() ? ((Literal) st.getObject()).getLexicalForm() : st.getResource().getURI());
					out.add(new OWLPropertyValues(individual(r), new OWLProperty(p.getURI(), t, range.isEmpty() ? null : range.get(0).getURI()),
							values.toArray(new String[values.size()])));
				}
			}
			return new ArrayOfOWLPropertyValues(out.toArray(new OWLPropertyValues[out.size()]));
		}
	}

	public void setPropertyValues(ArrayOfOWLPropertyValues request) throws RemoteException {
		Model m = model();
		synchronized (m) {
			for (OWLPropertyValues v : request.getOWLPropertyValuesArray()) {
				Resource r = m.createResource(v.getOWLIndividual().getIndividualURI());
				Property p = m.createProperty(v.getOWLProperty().getPropertyURI());
				boolean object = OWLPropertyType.objectProperty.equals(kind(p));
				r.removeAll(p);
				for (String value : v.getValues())
					r.addProperty(p, object ? m.createResource(value) : m.createLiteral(value));
			}
			save();
		}
	}

	private Resource individual(Model m, OWLIndividual i, boolean create) throws CYTATOFault {
		Resource r = m.createResource(i.getIndividualURI());
		if (!m.contains(r, null, (RDFNode) null)) {
			if (!create)
				throw new CYTATOFault("No individual " + i.getIndividualURI());
			if (i.getLabel() != null && i.getLabel().trim().length() > 0)
				r.addProperty(RDFS.label, i.getLabel());
		}
		return r;
	}

	public void addOntologyClassesToCytaToIndividual(AddOntologyClassesToCytaToIndividual request) throws RemoteException {
		Model m = model();
		synchronized (m) {
			Resource r = individual(m, request.getIndividual(), request.isCreateIndividualIfNotExist());
			for (OWLClass c : request.getOWLClassesArray())
				r.addProperty(RDF.type, m.createResource(c.getClassURI()));
			save();
		}
	}

	public void removeOntologyClassFromIndividual(RemoveOntologyClassFromIndividual request) throws RemoteException {
		Model m = model();
		synchronized (m) {
			m.remove(m.createResource(request.getIndividualURI()), RDF.type, m.createResource(request.getClassURI()));
			save();
		}
	}

	public void addEquivalencePropertyToIndividual(AddEquivalencePropertyToIndividual request) throws RemoteException {
		Model m = model();
		synchronized (m) {
			Resource r = individual(m, request.getSubject(), request.isCreateSubjectIfNotExist());
			r.addProperty(EquivalencePropertyType.sameAs.equals(request.getEquivalencePropertyType()) ? OWL.sameAs : RDFS.seeAlso,
					m.createResource(request.getPredicate().getIndividualURI()));
			save();
		}
	}

	private static OWLIndividual[] related(Resource r, Property p) {
		return individuals(objects(r, p));
	}

	public GetIndividualDescriptionResponse getIndividualDescription(OWLIndividual individual) throws RemoteException {
		Model m = model();
		synchronized (m) {
			Resource r = m.createResource(individual.getIndividualURI());
			if (!m.contains(r, null, (RDFNode) null))
				return new GetIndividualDescriptionResponse();
			List<Resource> types = objects(r, RDF.type);
			OWLClass[] classes = new OWLClass[types.size()];
			for (int i = 0; i < classes.length; i++)
				classes[i] = new OWLClass(types.get(i).getURI());
			return new GetIndividualDescriptionResponse(individual(r), classes, related(r, OWL.sameAs), related(r, RDFS.seeAlso));
		}
	}
}
