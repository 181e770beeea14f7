/*
 * Stand-in for the GIS server that the GIS viewer reads: layer groups, and layers of point features, kept
 * as files under the data folder "gis" (a group file lists its layers, a layer file holds a header line of
 * attribute names and one tab-separated line per feature).
 */
package stubs.gis;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.DataFolder;

public final class LayerStore {

	private LayerStore() {
	}

	private static File file(String name, String kind) {
		return new File(DataFolder.get("gis"), name.replaceAll("[^A-Za-z0-9_.-]", "_") + kind);
	}

	/** Registers a new group named PREFIX_n holding one layer per entry; returns the group name. */
	public static synchronized String createGroup(String prefix, Map<String, List<Map<String, String>>> layers) throws IOException {
		int n = 1;
		while (file(prefix + "_" + n, ".group").exists())
			n++;
		String group = prefix + "_" + n;
		List<String> names = new ArrayList<String>();
		for (Map.Entry<String, List<Map<String, String>>> e : layers.entrySet()) {
			String layer = group + "_" + e.getKey();
			names.add(layer);
			List<String> lines = new ArrayList<String>();
			List<String> header = new ArrayList<String>();
			for (Map<String, String> f : e.getValue())
				for (String k : f.keySet())
					if (!header.contains(k))
						header.add(k);
			lines.add(String.join("\t", header));
			for (Map<String, String> f : e.getValue()) {
				List<String> v = new ArrayList<String>();
				for (String k : header)
					v.add(f.get(k) == null ? "" : f.get(k).replace('\t', ' ').replace('\n', ' '));
				lines.add(String.join("\t", v));
			}
			Files.write(file(layer, ".layer").toPath(), lines, StandardCharsets.UTF_8);
		}
		Files.write(file(group, ".group").toPath(), names, StandardCharsets.UTF_8);
		return group;
	}

	/** The layers of a group, or null when no such group exists. */
	public static List<String> getGroupLayers(String group) throws IOException {
		File f = file(group, ".group");
		return f.exists() ? Files.readAllLines(f.toPath(), StandardCharsets.UTF_8) : null;
	}

	public static boolean hasLayer(String layer) {
		return file(layer, ".layer").exists();
	}

	/** Every layer in the store, by name. */
	public static List<String> getLayers() {
		List<String> names = new ArrayList<String>();
		String[] files = DataFolder.get("gis").list();
		Arrays.sort(files);
		for (String f : files)
			if (f.endsWith(".layer"))
				names.add(f.substring(0, f.length() - 6));
		return names;
	}

	/** The attribute names of a layer (empty when it has no features). */
	public static List<String> getAttributes(String layer) throws IOException {
		List<String> lines = Files.readAllLines(file(layer, ".layer").toPath(), StandardCharsets.UTF_8);
		return lines.isEmpty() || lines.get(0).isEmpty() ? new ArrayList<String>() : Arrays.asList(lines.get(0).split("\t", -1));
	}

	/** The features of a layer, in the order they were stored. */
	public static List<Map<String, String>> getFeatures(String layer) throws IOException {
		List<String> lines = Files.readAllLines(file(layer, ".layer").toPath(), StandardCharsets.UTF_8);
		List<String> header = getAttributes(layer);
		List<Map<String, String>> features = new ArrayList<Map<String, String>>();
		for (String line : lines.subList(1, lines.size())) {
			String[] v = line.split("\t", -1);
			Map<String, String> f = new LinkedHashMap<String, String>();
			for (int i = 0; i < header.size(); i++)
				f.put(header.get(i), i < v.length ? v[i] : "");
			features.add(f);
		}
		return features;
	}
}
