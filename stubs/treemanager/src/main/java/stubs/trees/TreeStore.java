/*
 * Stand-in for the Tree Manager service (remote, not served), in-process: sources of trees are folders of the data
 * folder "tm" (source.properties: name, scope; the trees in stored order), each tree one XML file. Every source is
 * registered in the information system as a tree-manager reader WS-resource (SourceId, Name, Cardinality). On first
 * use it holds a sample source ("sample-source") of three species trees.
 */
package stubs.trees;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.cytato.data.trees.data.Node;
import org.cytato.data.trees.data.Tree;
import org.cytato.data.trees.io.Bindings;
import org.cytato.data.trees.patterns.Pattern;

import stubs.DataFolder;
import stubs.InformationSystem;

public final class TreeStore {

	private TreeStore() {
	}

	private static File root() throws IOException {
		File root = DataFolder.get("tm");
		if (!new File(root, "sample-source").exists()) {
			createSource("sample-source", "Sample species", "/cytato");
			String[][] species = { { "Thunnus thynnus", "Linnaeus, 1758", "FishBase" }, { "Gadus morhua", "Linnaeus, 1758", "OBIS" },
					{ "Sardina pilchardus", "Walbaum, 1792", "FishBase" } };
			for (String[] s : species) {
				Tree t = new Tree();
				t.add(new Node("provenance").add(new Node("source", s[2])).add(new Node("dataset", "Sample dataset")));
				t.add(new Node("scientificName", s[0]));
				t.add(new Node("author", s[1]));
				add("sample-source", t);
			}
		}
		return root;
	}

	/** The properties of a source: name, scope, trees; id added. */
	public static Properties source(String sourceId) throws IOException {
		File f = new File(new File(root(), String.valueOf(sourceId)), "source.properties");
		if (sourceId == null || sourceId.contains("/") || !f.exists())
			throw new IOException("No tree source " + sourceId);
		Properties p = new Properties();
		InputStream in = new FileInputStream(f);
		p.load(in);
		in.close();
		p.setProperty("id", sourceId);
		return p;
	}

	private static synchronized void save(String sourceId, Properties p) throws IOException {
		File dir = new File(DataFolder.get("tm"), sourceId);
		dir.mkdirs();
		OutputStream out = new FileOutputStream(new File(dir, "source.properties"));
		p.store(out, "tree source");
		out.close();
		List<String> trees = ids(p);
		String xml = "<Document><ID>tm-" + sourceId + "</ID><Source>local://tm/cytato/data/tm/reader</Source><SourceKey>" + sourceId
				+ "</SourceKey><Data xmlns:gc=\"" + InformationSystem.GC + "\"><gc:ServiceClass>DataAccess</gc:ServiceClass>"
				+ "<gc:ServiceName>tree-manager-service</gc:ServiceName><gc:RI>ri-tm</gc:RI><gc:Scope>" + p.getProperty("scope") + "</gc:Scope><SourceId>"
				+ sourceId + "</SourceId><Name>" + p.getProperty("name").replace("&", "&amp;").replace("<", "&lt;") + "</Name><Cardinality>" + trees.size()
				+ "</Cardinality></Data></Document>";
		for (String kind : new String[] { "", "w-" }) {
			String x = xml.replace("<ID>tm-", "<ID>tm-" + kind).replace("cytato/data/tm/reader", kind.isEmpty() ? "cytato/data/tm/reader" : "cytato/data/tm/writer");
			Files.write(new File(DataFolder.get("is"), "tm-" + kind + sourceId + ".xml").toPath(), x.getBytes(StandardCharsets.UTF_8));
			InformationSystem.register(x);
		}
	}

	private static List<String> ids(Properties p) {
		String ids = p.getProperty("trees", "");
		return ids.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(ids.split(",")));
	}

	public static synchronized void createSource(String sourceId, String name, String scope) throws IOException {
		Properties p = new Properties();
		p.setProperty("name", name);
		p.setProperty("scope", scope);
		save(sourceId, p);
	}

	/** Names the nodes that have no id by their place (n1, n2... in document order). */
	private static int name(Node node, int n) {
		for (Node c : node.children()) {
			if (c.id() == null)
				c.setId("n" + n);
			n = name(c, n + 1);
		}
		return n;
	}

	/** Adds the tree (a new id; its nodes named) to the source; returns it as stored. */
	public static synchronized Tree add(String sourceId, Tree tree) throws IOException {
		Properties p = source(sourceId);
		tree.setId(UUID.randomUUID().toString());
		name(tree, 1);
		tree.setSourceId(sourceId);
		write(sourceId, tree);
		List<String> ids = ids(p);
		ids.add(tree.id());
		p.setProperty("trees", String.join(",", ids));
		save(sourceId, p);
		return tree;
	}

	/** Replaces a stored tree (by its id). */
	public static synchronized void update(String sourceId, Tree tree) throws IOException {
		if (get(sourceId, tree.id()) == null)
			throw new IOException("No tree " + tree.id() + " in " + sourceId);
		tree.setSourceId(sourceId);
		name(tree, 1);
		write(sourceId, tree);
	}

	private static void write(String sourceId, Tree tree) throws IOException {
		Files.write(new File(new File(root(), sourceId), tree.id() + ".xml").toPath(), Bindings.toText(tree).getBytes(StandardCharsets.UTF_8));
	}

	/** The stored tree, or null. */
	public static synchronized Tree get(String sourceId, String id) throws IOException {
		source(sourceId);
		File f = new File(new File(root(), sourceId), id + ".xml");
		if (id == null || id.contains("/") || !f.exists())
			return null;
		try {
			Tree t = Bindings.fromElement(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement());
			t.setSourceId(sourceId);
			return t;
		} catch (Exception e) {
			throw new IOException("Cannot read tree " + id, e);
		}
	}

	private static final java.util.Map<String, List<String>> RESULTS = new java.util.concurrent.ConcurrentHashMap<String, List<String>>();

	/** A new result set holding ITEMS (trees or nodes as XML, ids, paths); returns its locator. */
	public static String resultSet(List<String> items) {
		String locator = "local://rs/trees/" + UUID.randomUUID();
		RESULTS.put(locator, new ArrayList<String>(items));
		return locator;
	}

	/** The items of a result set. */
	public static List<String> resultSet(String locator) throws IOException {
		List<String> items = RESULTS.get(locator);
		if (items == null)
			throw new IOException("No result set at " + locator);
		return items;
	}

	/** The trees of the source that match the pattern, in stored order. */
	public static synchronized List<Tree> trees(String sourceId, Pattern pattern) throws IOException {
		List<Tree> out = new ArrayList<Tree>();
		for (String id : ids(source(sourceId))) {
			Tree t = get(sourceId, id);
			if (pattern.matches(t))
				out.add(t);
		}
		return out;
	}
}
