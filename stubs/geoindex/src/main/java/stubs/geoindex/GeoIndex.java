/*
 * Stand-in for the maker's geo-index services, in-process: the management factory makes indices (WS-resources keyed
 * geoindex/ID), the updater feeds an index from a result set (the records file named by the locator, lines
 * "docID,x,y", in the data folder "resultsets" or shipped under resultsets/), and a lookup (keyed
 * geolookup/ID/CONNECTION) answers which of the index's documents lie inside a polygon. The documents of an index are
 * kept in the data folder "geoindex". A factory works in the scope of the running instance that publishes it.
 */
package stubs.geoindex;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

import javax.xml.namespace.QName;

import net.sf.saxon.s9api.XdmNode;

import org.cytato.common.core.types.VOID;
import org.cytato.indexmanagement.geoindexlookup.stubs.GeoIndexLookupFactoryPortType;
import org.cytato.indexmanagement.geoindexlookup.stubs.GeoIndexLookupPortType;
import org.cytato.indexmanagement.geoindexmanagement.stubs.CreateResource;
import org.cytato.indexmanagement.geoindexmanagement.stubs.CreateResourceResponse;
import org.cytato.indexmanagement.geoindexmanagement.stubs.GeoIndexManagementFactoryPortType;
import org.cytato.indexmanagement.geoindexmanagement.stubs.GeoIndexManagementPortType;
import org.cytato.indexmanagement.geoindexupdater.stubs.GeoIndexUpdaterFactoryPortType;
import org.cytato.indexmanagement.geoindexupdater.stubs.GeoIndexUpdaterPortType;
import org.cytato.indexmanagement.geoindexupdater.stubs.Process;
import org.oasis.wsrf.lifetime.Destroy;
import org.oasis.wsrf.properties.GetMultipleResourcePropertiesResponse;
import org.oasis.wsrf.properties.GetMultipleResourceProperties_Element;
import org.oasis.wsrf.properties.GetResourcePropertyResponse;

import stubs.DataFolder;
import stubs.InformationSystem;

public class GeoIndex {

	public static final String MGMT_NS = "http://cytato-system.org/namespaces/indexmanagement/GeoIndexManagementService";
	public static final String LOOKUP_NS = "http://cytato-system.org/namespaces/indexmanagement/GeoIndexLookupService";

	private static String now() {
		return new Date().toString();
	}

	/** The ID and scope of the running instance that publishes the endpoint ADDRESS. */
	static String[] instance(String address) throws RemoteException {
		for (XdmNode n : InformationSystem.entries(null)) {
			String ri = "/Resource[Type = 'RunningInstance'][.//Endpoint = '" + address.replace("'", "''") + "']";
			List<String> id = InformationSystem.evaluate(n, ri + "/ID/string()");
			if (!id.isEmpty())
				return new String[] { id.get(0), InformationSystem.evaluate(n, ri + "/Scopes/Scope[1]/string()").get(0) };
		}
		throw new RemoteException("no service instance at " + address);
	}

	static WSResource index(String indexID) throws RemoteException {
		WSResource r = WSResource.find("geoindex/" + indexID);
		if (r == null)
			throw new RemoteException("no geo index " + indexID);
		return r;
	}

	private static File file(String indexID) {
		return new File(DataFolder.get("geoindex"), indexID.replaceAll("[^\\w.-]", "_") + ".txt");
	}

	/** The documents of the index: ID, x, y. */
	static List<String[]> documents(WSResource index) throws RemoteException {
		List<String[]> docs = new ArrayList<String[]>();
		try {
			File f = file(index.get("IndexID"));
			if (f.exists())
				for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8))
					if (!line.trim().isEmpty())
						docs.add(line.split(","));
		} catch (IOException e) {
			throw new RemoteException("the documents could not be read", e);
		}
		return docs;
	}

	public static class ManagementFactory implements GeoIndexManagementFactoryPortType {
		private final String address;

		public ManagementFactory(String address) {
			this.address = address;
		}

		public CreateResourceResponse createResource(CreateResource request) throws RemoteException {
			String[] ri = instance(address);
			synchronized (GeoIndex.class) {
				String id = request.getIndexID() == null ? "geo-" + UUID.randomUUID().toString().substring(0, 8) : request.getIndexID();
				if (WSResource.find("geoindex/" + id) != null)
					throw new RemoteException("the index ID " + id + " is in use");
				WSResource r = new WSResource("geoindex/" + id, address.replaceAll("Factory$", ""), MGMT_NS, "GeoIndexManagement", "Index", ri[0], ri[1]);
				String[] p = { "IndexID", id, "IndexTypeName", request.getIndexTypeID(), "GeographicalSystem", request.getGeographicalSystem(),
						"UnitOfMeasurement", request.getUnitOfMeasurement(), "NumberOfDecimals", "" + request.getNumberOfDecimals(), "Created", now(),
						"Modified", now(), "IndexStatus", "EMPTY", "DocumentCount", "0" };
				for (int i = 0; i < p.length; i += 2)
					r.add(p[i], p[i + 1]);
				r.publish();
				return new CreateResourceResponse(id);
			}
		}
	}

	public static class Management implements GeoIndexManagementPortType {
		private final WSResource r;

		public Management(WSResource r) {
			this.r = r;
		}

		private WSResource r() throws RemoteException {
			if (r == null || WSResource.find(r.key) == null)
				throw new RemoteException("no such geo index");
			return r;
		}

		public String getIndexTypeName(VOID request) throws RemoteException {
			return r().get("IndexTypeName");
		}

		public void setIndexTypeName(String indexTypeName) throws RemoteException {
			r().set("IndexTypeName", indexTypeName);
			r.set("Modified", now());
			r.publish();
		}

		public GetResourcePropertyResponse getResourceProperty(QName name) throws RemoteException {
			// An unknown property name gives an element with a null value in this stub, where
			// WS-ResourceProperties answers with an InvalidResourcePropertyQNameFault.
			return new GetResourcePropertyResponse(r().elements(new QName[] { name }, null));
		}

		public GetMultipleResourcePropertiesResponse getMultipleResourceProperties(GetMultipleResourceProperties_Element request) throws RemoteException {
			return new GetMultipleResourcePropertiesResponse(r().elements(request.getResourceProperty(), null));
		}

		public void destroy(Destroy request) throws RemoteException {
			r().destroy();
			for (WSResource lookup : WSResource.all("geolookup/" + r.get("IndexID") + "/"))
				lookup.destroy();
			file(r.get("IndexID")).delete();
		}
	}

	public static class UpdaterFactory implements GeoIndexUpdaterFactoryPortType {
		private final String address;

		public UpdaterFactory(String address) {
			this.address = address;
		}

		public org.cytato.indexmanagement.geoindexupdater.stubs.CreateResourceResponse createResource(
				org.cytato.indexmanagement.geoindexupdater.stubs.CreateResource request) throws RemoteException {
			instance(address);
			WSResource index = index(request.getMainIndexID());
			return new org.cytato.indexmanagement.geoindexupdater.stubs.CreateResourceResponse(
					new WSResource(index.get("IndexID"), address.replaceAll("Factory$", ""), null, null, null, null, null).epr());
		}
	}

	public static class Updater implements GeoIndexUpdaterPortType {
		private final String indexID;

		public Updater(String indexID) {
			this.indexID = indexID;
		}

		/** Reads the records of the result set into the index. */
		public void process(Process request) throws RemoteException {
			String locator = request.getResultSetLocator() == null ? "" : request.getResultSetLocator().trim();
			try {
				File f = new File(DataFolder.get("resultsets"), locator);
				InputStream in = locator.matches("[\\w.-]+") ? (f.isFile() ? Files.newInputStream(f.toPath())
						: GeoIndex.class.getClassLoader().getResourceAsStream("resultsets/" + locator)) : null;
				if (in == null)
					throw new RemoteException("unknown result set " + locator);
				Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A");
				List<String> records = new ArrayList<String>();
				for (String line : (s.hasNext() ? s.next() : "").split("\n"))
					if (line.trim().split(",").length == 3)
						records.add(line.trim());
				s.close();
				synchronized (GeoIndex.class) {
					WSResource index = index(indexID);
					Files.write(file(indexID).toPath(), records, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
					index.set("DocumentCount", "" + documents(index).size());
					index.set("Modified", now());
					index.set("IndexStatus", "READY");
					index.publish();
				}
			} catch (IOException e) {
				throw new RemoteException("the result set " + locator + " could not be read", e);
			}
		}
	}

	public static class LookupFactory implements GeoIndexLookupFactoryPortType {
		private final String address;

		public LookupFactory(String address) {
			this.address = address;
		}

		public org.cytato.indexmanagement.geoindexlookup.stubs.CreateResourceResponse createResource(
				org.cytato.indexmanagement.geoindexlookup.stubs.CreateResource request) throws RemoteException {
			String[] ri = instance(address);
			synchronized (GeoIndex.class) {
				String indexID = index(request.getMainIndexID()).get("IndexID");
				int conn = 1;
				for (WSResource l : WSResource.all("geolookup/" + indexID + "/"))
					conn = Math.max(conn, Integer.parseInt(l.get("ConnectionID")) + 1);
				WSResource r = new WSResource("geolookup/" + indexID + "/" + conn, address.replaceAll("Factory$", ""), LOOKUP_NS, "GeoIndexLookup", "Index", ri[0], ri[1]);
				r.add("IndexID", indexID);
				r.add("ConnectionID", "" + conn);
				r.add("Created", now());
				r.publish();
				return new org.cytato.indexmanagement.geoindexlookup.stubs.CreateResourceResponse(conn, r.epr());
			}
		}
	}

	public static class Lookup implements GeoIndexLookupPortType {
		private final WSResource r;

		public Lookup(WSResource r) {
			this.r = r;
		}

		private WSResource r() throws RemoteException {
			if (r == null || WSResource.find(r.key) == null)
				throw new RemoteException("no such lookup");
			return r;
		}

		public String[] query(double[][] points) throws RemoteException {
			List<String> found = new ArrayList<String>();
			for (String[] d : documents(index(r().get("IndexID")))) {
				double x = Double.parseDouble(d[1].trim()), y = Double.parseDouble(d[2].trim());
				boolean inside = false;
				for (int i = 0, j = points.length - 1; i < points.length; j = i++)
					if ((points[i][1] > y) != (points[j][1] > y)
							&& x < (points[j][0] - points[i][0]) * (y - points[i][1]) / (points[j][1] - points[i][1]) + points[i][0])
						inside = !inside;
				if (inside)
					found.add(d[0].trim());
			}
			Collections.sort(found);
			return found.toArray(new String[0]);
		}

		public String getIndexTypeName(VOID request) throws RemoteException {
			return index(r().get("IndexID")).get("IndexTypeName");
		}

		public void setIndexTypeName(String indexTypeName) throws RemoteException {
			new Management(index(r().get("IndexID"))).setIndexTypeName(indexTypeName);
		}

		public GetMultipleResourcePropertiesResponse getMultipleResourceProperties(GetMultipleResourceProperties_Element request) throws RemoteException {
			return new GetMultipleResourcePropertiesResponse(r().elements(request.getResourceProperty(), index(r.get("IndexID"))));
		}

		public void destroy(Destroy request) throws RemoteException {
			r().destroy();
		}
	}
}
