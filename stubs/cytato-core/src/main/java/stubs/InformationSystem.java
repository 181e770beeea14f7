/*
 * Stand-in for the maker's information system (IS), in-process: a registry of XML entries that the IS client
 * stand-in queries with XQuery (Saxon). An entry is one of:
 *  <Document> the properties of a WS-resource (collection /db/Properties): ID, Source (its address),
 *             SourceKey, Data (the properties, with gc:ServiceName, gc:ServiceClass, gc:RI and gc:Scope);
 *  <Resource> a profile (collection /db/Profiles/TYPE): ID, Type, Scopes/Scope, Profile.
 * An entry is seen from its scopes and the scopes beneath them. The entries shipped are every is/*.xml on the
 * class path (any module may ship some) and every *.xml in the data folder "is"; stand-ins register more.
 * In a shipped entry, ${portal.data} reads as the file: URL of the data folder.
 */
package stubs;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.lib.CollectionFinder;
import net.sf.saxon.lib.Resource;
import net.sf.saxon.lib.ResourceCollection;
import net.sf.saxon.om.SpaceStrippingRule;
import net.sf.saxon.resource.XmlResource;
import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.QName;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XPathCompiler;
import net.sf.saxon.s9api.XQueryCompiler;
import net.sf.saxon.s9api.XQueryEvaluator;
import net.sf.saxon.s9api.XdmItem;
import net.sf.saxon.s9api.XdmNode;

public final class InformationSystem {

	public static final String GC = "http://cytato-system.org/namespaces/common/core/porttypes/CYTATOProvider";
	private static final Processor PROCESSOR = new Processor(false);
	private static final Map<String, XdmNode> ENTRIES = new LinkedHashMap<String, XdmNode>();
	private static final Map<XdmNode, XdmNode> PROFILES = new java.util.WeakHashMap<XdmNode, XdmNode>();
	private static final ThreadLocal<String> SCOPE = new ThreadLocal<String>();
	private static boolean loaded;

	static {
		PROCESSOR.getUnderlyingConfiguration().setCollectionFinder(new CollectionFinder() {
			public ResourceCollection findCollection(XPathContext context, final String uri) {
				String path = java.net.URI.create(uri).getPath();
				final List<Resource> found = new ArrayList<Resource>();
				for (XdmNode n : entries(SCOPE.get()))
					if (evaluate(n, "if (Document) then '/db/Properties' else concat('/db/Profiles/', Resource/Type)").get(0).startsWith(path))
						found.add(new XmlResource((path.startsWith("/db/Profiles") ? profile(n) : n).getUnderlyingNode()));
				return new ResourceCollection() {
					public String getCollectionURI() {
						return uri;
					}

					public Iterator<String> getResourceURIs(XPathContext c) {
						return Collections.<String>emptyList().iterator();
					}

					public Iterator<? extends Resource> getResources(XPathContext c) {
						return found.iterator();
					}

					public boolean isStable(XPathContext c) {
						return false;
					}

					public boolean stripWhitespace(SpaceStrippingRule rule) {
						return false;
					}
				};
			}
		});
	}

	private InformationSystem() {
	}

	public static XdmNode parse(String xml) {
		try {
			return PROCESSOR.newDocumentBuilder().build(new StreamSource(new StringReader(xml)));
		} catch (SaxonApiException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/** Registers (or replaces, by its ID) an entry; returns its ID. */
	public static synchronized String register(String xml) {
		load();
		XdmNode n = parse(xml);
		String id = evaluate(n, "string(/*/ID)").get(0);
		if (id.isEmpty())
			throw new IllegalArgumentException("an IS entry needs an ID");
		ENTRIES.put(id, n);
		return id;
	}

	public static synchronized boolean unregister(String id) {
		load();
		return ENTRIES.remove(id) != null;
	}

	/** The entry with that ID as XML, or null. */
	public static synchronized String get(String id) {
		load();
		XdmNode n = ENTRIES.get(id);
		return n == null ? null : n.toString();
	}

	/** The entries seen from SCOPE (all of them for null). */
	public static synchronized List<XdmNode> entries(String scope) {
		load();
		List<XdmNode> out = new ArrayList<XdmNode>();
		for (XdmNode n : ENTRIES.values())
			for (String s : evaluate(n, "/*/(Data|Scopes)/*[local-name()='Scope']"))
				if (scope == null || scope.equals(s) || scope.startsWith(s + "/")) {
					out.add(n);
					break;
				}
		return out;
	}

	/** The profile entry N as the registry stores it, Document/Data/is:Profile/Resource (so both //Resource and that path find it). */
	private static synchronized XdmNode profile(XdmNode n) {
		XdmNode p = PROFILES.get(n);
		if (p == null)
			try {
				XQueryEvaluator q = PROCESSOR.newXQueryCompiler().compile("declare copy-namespaces preserve, no-inherit; declare variable $d external; document { <Document><Data>"
						+ "<is:Profile xmlns:is='http://cytato-system.org/namespaces/informationsystem/registry'>{ $d/* }</is:Profile></Data></Document> }").load();
				q.setExternalVariable(new QName("d"), n);
				PROFILES.put(n, p = (XdmNode) q.evaluateSingle());
			} catch (SaxonApiException e) {
				throw new IllegalStateException(e);
			}
		return p;
	}

	/** Runs an XQuery whose collection() calls see the entries of SCOPE. */
	public static List<XdmItem> query(String xquery, String scope) throws SaxonApiException {
		SCOPE.set(scope);
		try {
			List<XdmItem> out = new ArrayList<XdmItem>();
			XQueryCompiler c = PROCESSOR.newXQueryCompiler();
			c.setBaseURI(java.net.URI.create("file:/"));
			for (XdmItem i : c.compile(xquery).load().evaluate())
				out.add(i);
			return out;
		} finally {
			SCOPE.remove();
		}
	}

	/** The string values that XPATH selects from CONTEXT (prefix gc declared). */
	public static List<String> evaluate(XdmItem context, String xpath) {
		try {
			XPathCompiler c = PROCESSOR.newXPathCompiler();
			c.declareNamespace("gc", GC);
			List<String> out = new ArrayList<String>();
			for (XdmItem i : c.evaluate(xpath, context))
				out.add(i.getStringValue());
			return out;
		} catch (SaxonApiException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/** The first node that XPATH selects from CONTEXT. */
	public static XdmNode node(XdmItem context, String xpath) {
		try {
			XPathCompiler c = PROCESSOR.newXPathCompiler();
			c.declareNamespace("gc", GC);
			return (XdmNode) c.evaluate(xpath, context).itemAt(0);
		} catch (SaxonApiException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/** A document holding the children of NODE with every element name stripped of its namespace. */
	public static XdmNode withoutNamespaces(XdmNode node) {
		try {
			XQueryEvaluator q = PROCESSOR.newXQueryCompiler().compile("declare function local:s($n as node()) as node() "
					+ "{ typeswitch ($n) case element() return element { local-name($n) } { $n/@*, for $c in $n/node() return local:s($c) } "
					+ "default return $n }; declare variable $d external; document { for $c in $d/node() return local:s($c) }").load();
			q.setExternalVariable(new QName("d"), node);
			return (XdmNode) q.evaluateSingle();
		} catch (SaxonApiException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void load() {
		if (loaded)
			return;
		loaded = true;
		try {
			Enumeration<URL> roots = InformationSystem.class.getClassLoader().getResources("is");
			while (roots.hasMoreElements()) {
				URL root = roots.nextElement();
				if (root.getProtocol().equals("jar")) {
					JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
					for (JarEntry e : Collections.list(jar.entries()))
						if (e.getName().startsWith("is/") && e.getName().endsWith(".xml"))
							load(jar.getInputStream(e));
				} else
					loadFolder(new File(root.toURI()));
			}
			loadFolder(DataFolder.get("is"));
		} catch (Exception e) {
			throw new IllegalStateException("could not load the IS profiles", e);
		}
	}

	private static void loadFolder(File dir) throws Exception {
		File[] files = dir.listFiles();
		if (files != null)
			for (File f : files)
				if (f.getName().endsWith(".xml"))
					load(f.toURI().toURL().openStream());
	}

	private static void load(InputStream in) {
		Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A");
		String xml = s.hasNext() ? s.next() : "";
		s.close();
		register(xml.replace("${portal.data}", DataFolder.get("").toURI().toString()));
	}
}
