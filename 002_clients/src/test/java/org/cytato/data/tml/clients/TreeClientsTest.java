/*
 * Writes a two-node tree through WriterClient and reads it back with ReaderClient: whole, by node
 * id and by tm URI. It then updates the tree and reads the source in bulk, with portal.data
 * pointing at a temporary folder for the class. It also checks the error messages for an unknown
 * tree id and for a getNode call without ids.
 */
package org.cytato.data.tml.clients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.net.URI;
import java.nio.file.Files;

import org.cytato.data.tml.exceptions.UnknownTreeException;
import org.cytato.data.tml.uri.URIs;
import org.cytato.data.trees.data.Node;
import org.cytato.data.trees.data.Tree;
import org.cytato.data.trees.patterns.Patterns;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.trees.TreeStore;

/** The tree-manager client library: a tree written, read back whole, by node and by URI, updated, and read in bulk. */
public class TreeClientsTest {

	@BeforeClass
	public static void dataFolder() throws Exception {
		System.setProperty("portal.data", Files.createTempDirectory("portal-data").toString());
	}

	@Test
	public void roundTrip() throws Exception {
		Tree tree = new Tree();
		tree.add(new Node("scientificName", "Solea solea")).add(new Node("author", "Linnaeus, 1758"));
		Tree stored = new WriterClient("sample-source").add(tree);
		ReaderClient reader = new ReaderClient("sample-source");
		Tree read = reader.get(stored.id(), Patterns.tree());
		assertEquals("Solea solea", read.children().get(0).value());
		// The stored tree's nodes get ids in insertion order: n1 holds the name and n2 the author.
		assertEquals("Linnaeus, 1758", reader.getNode(stored.id(), "n2").value());
		assertEquals("Solea solea", ReaderClient.resolve(URIs.make("sample-source", stored.id(), "n1")).value());

		read.children().get(0).setValue("Solea vulgaris");
		new WriterClient("sample-source").update(read);
		assertEquals("Solea vulgaris", reader.get(stored.id()).children().get(0).value());
		// get() with no ids returns a result-set locator, which TreeStore.resultSet resolves; this
		// run expects 4 entries.
		assertEquals(4, TreeStore.resultSet(reader.get().toString()).size());
		// A result set holding the one path <id>/n1 is turned into a URI locator, and getNodes on
		// it yields exactly one entry.
		assertEquals(1, TreeStore.resultSet(reader.getNodes(new URI(TreeStore.resultSet(java.util.Arrays.asList(stored.id() + "/n1")))).toString()).size());

		try {
			reader.get("no-such-tree");
			fail();
		} catch (UnknownTreeException e) {
			assertEquals("no-such-tree does not identify a tree", e.getMessage());
		}
		try {
			reader.getNode();
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("no ids specified", e.getMessage());
		}
	}
}
