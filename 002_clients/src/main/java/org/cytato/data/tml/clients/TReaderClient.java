package org.cytato.data.tml.clients;

import java.net.URI;

import org.cytato.common.clients.DiscoveryException;
import org.cytato.data.tml.exceptions.UnknownPathException;
import org.cytato.data.tml.exceptions.UnknownTreeException;
import org.cytato.data.tml.exceptions.UnsupportedOperationException;
import org.cytato.data.tml.exceptions.UnsupportedRequestException;
import org.cytato.data.trees.data.Node;
import org.cytato.data.trees.data.Tree;
import org.cytato.data.trees.patterns.Pattern;
import org.w3c.dom.Element;

/**
 * A binding from available interactions on reader endpoints to strongly-typed Java methods. 
 * 
 *
 */
public interface TReaderClient {


	/**
	 * Loads the specified tree.
	 * The tree is fully loaded.
	 */
	public Tree get(String id) throws DiscoveryException, UnsupportedOperationException, UnsupportedRequestException, UnknownTreeException, Exception ;

	/**
	 * Loads the specified tree.
	 * Only matching (sub)trees are fully loaded.
	 */
	public Tree get(String id, Pattern pattern) throws DiscoveryException, UnsupportedOperationException, UnsupportedRequestException, UnknownTreeException, Exception ;

	/**
	 * Loads the specified tree.
	 * The tree is fully loaded.
	 */
	public Element getAsElement(String id) throws DiscoveryException, UnsupportedOperationException, UnsupportedRequestException, UnknownTreeException, Exception ;

	/**
	 * Loads the specified tree as XML.
	 * Only matching (sub)trees are fully loaded.
	 */
	public Element getAsElement(String id, Pattern pattern) throws DiscoveryException, UnsupportedOperationException, UnsupportedRequestException, UnknownTreeException, Exception ;


	/**
	 * Loads a specified node.
	 * The node is fully loaded.
	 */
	public Node getNode(String ... path) throws IllegalArgumentException, DiscoveryException, UnsupportedOperationException, UnsupportedRequestException, UnknownPathException, Exception ;

	/**
	 * Loads a specified node.
	 * The node is fully loaded.
	 */
	public Element getNodeAsElement(String ... ids) throws DiscoveryException, UnsupportedOperationException, UnsupportedRequestException, UnknownPathException, Exception ;

	/**
	 * Loads the specified trees. 
	 * Matching trees are returned in a ResultSet that is hosted by a new ResultSet resource. 
	 * @return the address of a ResultSteamReader or null
	 */
	public URI get(URI loc, Pattern pattern) throws DiscoveryException, UnsupportedOperationException, UnsupportedRequestException, Exception ;

	/**
	 * Loads the specified trees. 
	 * Trees are returned in a ResultSet that is hosted by a new ResultSet resource. 
	 * @return the address of a ResultSteamReader or null
	 */
	public URI get(URI loc) throws DiscoveryException, UnsupportedOperationException, UnsupportedRequestException, Exception ;

	/**
	 * Loads the trees in the collection. 
	 * Matching trees are returned in a ResultSet that is hosted by a new ResultSet resource. 
	 * @return the address of a ResultSteamReader or null
	 */
	public URI get(Pattern pattern) throws DiscoveryException, UnsupportedOperationException, UnsupportedRequestException, Exception  ;

	/**
	 * Loads the trees in the collection. 
	 * Trees are returned in a ResultSet that is hosted by a new ResultSet resource. 
	 * @return the address of a ResultSteamReader or null
	 */
	public URI get() throws DiscoveryException, UnsupportedOperationException, UnsupportedRequestException, Exception  ;



	/**
	 * Loads the specified nodes. 
	 * Nodes are returned in a ResultSet that is hosted by a new ResultSet resource. 
	 * @return the address of a ResultSteamReader or null
	 */
	public URI getNodes(URI paths) throws DiscoveryException, UnsupportedOperationException, UnsupportedRequestException, Exception  ;



}
