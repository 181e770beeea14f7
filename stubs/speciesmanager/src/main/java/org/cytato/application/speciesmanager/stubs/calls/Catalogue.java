/*
 * Part of the species manager stand-in: the taxonomy catalogue, read from the data file
 * speciesmanager/catalogue.txt (taxa, result items with their data set, names and products, and the
 * occurrence points of each product key).
 */
package org.cytato.application.speciesmanager.stubs.calls;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cytato.application.speciesmanager.stubs.model.CommonName;
import org.cytato.application.speciesmanager.stubs.model.DataProvider;
import org.cytato.application.speciesmanager.stubs.model.DataSet;
import org.cytato.application.speciesmanager.stubs.model.Occurrence;
import org.cytato.application.speciesmanager.stubs.model.Product;
import org.cytato.application.speciesmanager.stubs.model.ProductType;
import org.cytato.application.speciesmanager.stubs.model.ResultItem;
import org.cytato.application.speciesmanager.stubs.model.Taxon;
import org.cytato.application.speciesmanager.stubs.pluginhelper.Coordinate;
import org.cytato.application.speciesmanager.stubs.pluginhelper.Property;

public class Catalogue {

	private static Catalogue instance;

	private final Map<String, Taxon> taxa = new HashMap<String, Taxon>();
	private final List<ResultItem> items = new ArrayList<ResultItem>();
	private final Map<String, List<Occurrence>> points = new HashMap<String, List<Occurrence>>();

	public static synchronized Catalogue get() throws Exception {
		if (instance == null)
			instance = new Catalogue();
		return instance;
	}

	private Catalogue() throws Exception {
		List<String[]> products = new ArrayList<String[]>();
		BufferedReader in = new BufferedReader(new InputStreamReader(Catalogue.class.getResourceAsStream("/speciesmanager/catalogue.txt"), StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			String[] f = line.split("\\|", -1);
			if (f[0].equals("T"))
				taxa.put(f[1], new Taxon(f[1], f[2], f[3], f[4], taxa.get(f[5])));
			else if (f[0].equals("R")) {
				ResultItem r = new ResultItem(f[1], f[2], f[3], f[4], taxa.get(f[5]), f[6], f[7], new DataSet(f[8], f[9], f[10], new DataProvider(f[11], f[12])));
				for (String n : f[13].split(","))
					r.getCommonNames().add(new CommonName(n.split(":")[0], n.split(":")[1]));
				taxa.put(f[1], r);
				items.add(r);
			} else if (f[0].equals("P"))
				products.add(f);
			else if (f[0].equals("O")) {
				if (!points.containsKey(f[1]))
					points.put(f[1], new ArrayList<Occurrence>());
				points.get(f[1]).add(new Occurrence(f[2], f[3], Double.parseDouble(f[4]), Double.parseDouble(f[5]), date(f[6]), date(f[7])));
			}
		}
		in.close();
		for (String[] p : products)
			((ResultItem) taxa.get(p[1])).getProducts().add(new Product(ProductType.valueOf(p[2]), p[3], occurrences(p[3]).size()));
	}

	private static Calendar date(String text) throws Exception {
		if (text.isEmpty())
			return null;
		Calendar c = Calendar.getInstance();
		c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(text));
		return c;
	}

	static String format(Calendar c) {
		return c == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The points of a product key (none for an unknown key). */
	public List<Occurrence> occurrences(String key) {
		List<Occurrence> p = points.get(key);
		return p == null ? new ArrayList<Occurrence>() : p;
	}

	/** The items whose scientific name (or one of whose common names) contains TERM, with a point that passes the filters. */
	List<ResultItem> search(String term, boolean common, Property[] filters) {
		String t = term.trim().toLowerCase();
		List<ResultItem> found = new ArrayList<ResultItem>();
		for (ResultItem r : items) {
			boolean match = !common && r.getScientificName().toLowerCase().contains(t);
			for (CommonName n : r.getCommonNames())
				match |= common && n.getName().toLowerCase().contains(t);
			if (match && (filters.length == 0 || passes(r, filters)))
				found.add(r);
		}
		return found;
	}

	private boolean passes(ResultItem r, Property[] filters) {
		for (Product p : r.getProducts())
			for (Occurrence o : occurrences(p.getKey())) {
				boolean ok = true;
				for (Property f : filters) {
					switch (f.getName()) {
					case CoordinateFrom:
						Coordinate from = (Coordinate) f.getValue();
						ok &= o.getLatitude() >= from.getLatitude() && o.getLongitude() >= from.getLongitude();
						break;
					case CoordinateTo:
						Coordinate to = (Coordinate) f.getValue();
						ok &= o.getLatitude() <= to.getLatitude() && o.getLongitude() <= to.getLongitude();
						break;
					case DateFrom:
						ok &= o.getLatestDateCollected() != null && !o.getLatestDateCollected().before((Calendar) f.getValue());
						break;
					case DateTo:
						ok &= o.getEarliestDateCollected() != null && !o.getEarliestDateCollected().after((Calendar) f.getValue());
						break;
					}
				}
				if (ok)
					return true;
			}
		return false;
	}
}
