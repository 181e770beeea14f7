/* Stand-in for the Tree Manager's reader and writer of one source (remote, not served), in-process over the tree store. */
package stubs.trees;

import java.io.IOException;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.cytato.common.core.faults.CYTATOFault;
import org.cytato.data.tm.stubs.*;
import org.cytato.data.trees.data.Node;
import org.cytato.data.trees.data.Tree;
import org.cytato.data.trees.io.Bindings;
import org.cytato.data.trees.patterns.Pattern;
import org.oasis.wsrf.lifetime.Destroy;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class TreeService implements TReaderPortType, TWriterPortType {

	private final String sourceId;

	public TreeService(String sourceId) {
		this.sourceId = sourceId;
	}

	private static AnyHolder holder(Node node) throws RemoteException {
		try {
			return new AnyHolder(Bindings.toElement(node));
		} catch (Exception e) {
			throw new CYTATOFault("Cannot write " + node.id(), e);
		}
	}

	private static Element element(String xml) throws RemoteException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
		} catch (Exception e) {
			throw new InvalidTreeFault("Not a tree: " + xml);
		}
	}

	private Tree tree(String id) throws RemoteException {
		Tree t;
		try {
			t = TreeStore.get(sourceId, id);
		} catch (IOException e) {
			throw new CYTATOFault(e.getMessage(), e);
		}
		if (t == null)
			throw new UnknownTreeFault("No tree " + id + " in " + sourceId);
		return t;
	}

	private static Pattern pattern(PatternHolder holder) {
		return holder.getPattern();
	}

	public AnyHolder getByID(GetByIDParams params) throws RemoteException {
		Tree t = tree(params.getId());
		if (!pattern(params.getPattern()).matches(t))
			throw new InvalidTreeFault("Tree " + params.getId() + " does not match " + params.getPattern().getPattern());
		return holder(t);
	}

	public String getByIDs(GetByIDsParams params) throws RemoteException {
		List<String> out = new ArrayList<String>();
		try {
			for (String id : TreeStore.resultSet(params.getLocator())) {
				Tree t = TreeStore.get(sourceId, id);
				if (t != null && pattern(params.getPattern()).matches(t))
					out.add(Bindings.toText(t));
			}
		} catch (RemoteException e) {
			throw e;
		} catch (IOException e) {
			throw new CYTATOFault(e.getMessage(), e);
		}
		return TreeStore.resultSet(out);
	}

	public String get(GetParams params) throws RemoteException {
		List<String> out = new ArrayList<String>();
		try {
			for (Tree t : TreeStore.trees(sourceId, pattern(params.getPattern())))
				out.add(Bindings.toText(t));
		} catch (RemoteException e) {
			throw e;
		} catch (IOException e) {
			throw new CYTATOFault(e.getMessage(), e);
		}
		return TreeStore.resultSet(out);
	}

	private Node node(String[] ids) throws RemoteException {
		Node n;
		try {
			n = TreeStore.get(sourceId, ids[0]);
		} catch (IOException e) {
			throw new CYTATOFault(e.getMessage(), e);
		}
		for (int i = 1; i < ids.length && n != null; i++) {
			Node next = null;
			for (Node c : n.children())
				if (ids[i].equals(c.id()))
					next = c;
			n = next;
		}
		if (n == null)
			throw new UnknownPathFault("No node at " + Arrays.asList(ids) + " in " + sourceId);
		return n;
	}

	public AnyHolder getNode(Path path) throws RemoteException {
		return holder(node(path.getIds()));
	}

	public String getNodes(String locator) throws RemoteException {
		List<String> out = new ArrayList<String>();
		try {
			for (String path : TreeStore.resultSet(locator))
				out.add(Bindings.toText(node(path.split("/"))));
		} catch (RemoteException e) {
			throw e;
		} catch (IOException e) {
			throw new CYTATOFault(e.getMessage(), e);
		}
		return TreeStore.resultSet(out);
	}

	/** The reader and writer keep no state of their own: nothing to free. */
	public void destroy(Destroy destroy) {
	}

	public AnyHolder add(AnyHolder tree) throws RemoteException {
		if (tree == null || tree.getElement() == null)
			throw new InvalidTreeFault("No tree to add");
		try {
			return holder(TreeStore.add(sourceId, Bindings.fromElement(tree.getElement())));
		} catch (IOException e) {
			throw new CYTATOFault(e.getMessage(), e);
		}
	}

	public String addRS(String locator) throws RemoteException {
		List<String> out = new ArrayList<String>();
		try {
			for (String xml : TreeStore.resultSet(locator))
				out.add(Bindings.toText(Bindings.fromElement(add(new AnyHolder(element(xml))).getElement())));
		} catch (RemoteException e) {
			throw e;
		} catch (IOException e) {
			throw new CYTATOFault(e.getMessage(), e);
		}
		return TreeStore.resultSet(out);
	}

	public void update(AnyHolder tree) throws RemoteException {
		if (tree == null || tree.getElement() == null || !tree.getElement().hasAttribute("id"))
			throw new InvalidTreeFault("The tree has no identifier");
		Tree t = Bindings.fromElement(tree.getElement());
		tree(t.id());
		try {
			TreeStore.update(sourceId, t);
		} catch (IOException e) {
			throw new CYTATOFault(e.getMessage(), e);
		}
	}

	public String updateRS(String locator) throws RemoteException {
		List<String> out = new ArrayList<String>();
		try {
			for (String xml : TreeStore.resultSet(locator)) {
				update(new AnyHolder(element(xml)));
				out.add(element(xml).getAttribute("id"));
			}
		} catch (RemoteException e) {
			throw e;
		} catch (IOException e) {
			throw new CYTATOFault(e.getMessage(), e);
		}
		return TreeStore.resultSet(out);
	}
}
