/*
 * Stand-in for the resource registry's content collection: the collections of a scope (and of the scopes above it),
 * listed as <Collection id="" name="" scope=""/> in rr/collections.xml on the class path, or in the data folder "rr".
 */
package gr.uoa.di.madgik.rr.element.data;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import gr.uoa.di.madgik.rr.ResourceRegistryException;
import net.sf.saxon.s9api.XdmNode;
import stubs.DataFolder;
import stubs.InformationSystem;

public class DataCollection {

	private final String id, name;

	private DataCollection(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * In this stub the collections come from a local XML listing, kept where the scope equals or
	 * lies below their scope, instead of from the resource registry that the library queries.
	 */
	public static List<DataCollection> getCollectionsOfScope(boolean loadDetails, String scope) throws ResourceRegistryException {
		try {
			File f = new File(DataFolder.get("rr"), "collections.xml");
			String xml;
			if (f.isFile())
				xml = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
			else {
				InputStream in = DataCollection.class.getClassLoader().getResourceAsStream("rr/collections.xml");
				Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A");
				xml = s.next();
				s.close();
			}
			XdmNode doc = InformationSystem.parse(xml);
			List<DataCollection> found = new ArrayList<DataCollection>();
			int n = InformationSystem.evaluate(doc, "/Collections/Collection").size();
			for (int i = 1; i <= n; i++) {
				String c = "/Collections/Collection[" + i + "]/";
				String s = InformationSystem.evaluate(doc, c + "string(@scope)").get(0);
				if (scope.equals(s) || scope.startsWith(s + "/"))
					found.add(new DataCollection(InformationSystem.evaluate(doc, c + "string(@id)").get(0), InformationSystem.evaluate(doc, c + "string(@name)").get(0)));
			}
			return found;
		} catch (Exception e) {
			throw new ResourceRegistryException("the collections of " + scope + " could not be read", e);
		}
	}
}
