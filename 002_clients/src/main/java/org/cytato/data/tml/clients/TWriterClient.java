package org.cytato.data.tml.clients;

import java.net.URI;

import org.cytato.common.clients.DiscoveryException;
import org.cytato.data.tml.exceptions.InvalidTreeException;
import org.cytato.data.tml.exceptions.UnknownTreeException;
import org.cytato.data.tml.exceptions.UnsupportedOperationException;
import org.cytato.data.tml.exceptions.UnsupportedRequestException;
import org.cytato.data.trees.data.Tree;
import org.w3c.dom.Element;

/**
 * A binding from available interactions on writer endpoints to strongly-typed Java methods. 
 * 
 *
 */
public interface TWriterClient {


	/**
	 * Adds a tree to the collection.
	 * @param doc the initial content of the new tree
	 * @return the new tree
	 */
	public Tree add(Tree doc) throws DiscoveryException , UnsupportedOperationException , UnsupportedRequestException , InvalidTreeException ,Exception ;

	/**
	 * Adds a tree, provided as an XML element, to the collection.
	 * @return the new persistent tree
	 */
	public Tree add(Element doc) throws DiscoveryException , UnsupportedOperationException , UnsupportedRequestException , InvalidTreeException ,Exception ;

	/**
	 * Adds a ResultSet of trees to the collection.	
	 * @return the address of the WS-Resource hosting the appended trees
	 */
	public URI add(URI loc) throws DiscoveryException , UnsupportedOperationException , UnsupportedRequestException , Exception ;

	/**
	 * Updates (by merging) an existing tree in the collection.
	 */
	public void update(Tree doc) throws DiscoveryException , UnsupportedOperationException , UnsupportedRequestException, InvalidTreeException, UnknownTreeException ,  Exception ;

	/**
	 * Updates (by merging) existing trees in the collection.
	 * @return the address of the WS-Resource hosting the updated trees
	 */
	public URI update(URI loc) throws DiscoveryException , UnsupportedOperationException , UnsupportedRequestException, Exception ;



}
