/* Stand-in for the home library's item changes (kind and properties, describe, rename, copy, move, remove, new
 * URL) and its sample home: the same folder tree on disk, each item's properties in the hidden
 * ".<name>.properties" file beside it. */
package org.cytato.common.homelibrary.home.workspace;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.cytato.common.homelibrary.home.exceptions.InternalErrorException;

public class WorkspaceItemChanges {

	private WorkspaceItemChanges() {
	}

	/** The properties kept for the item: description, mimeType, folderItemType and those of its kind. */
	public static Properties getProperties(WorkspaceItem item) {
		return WorkspaceItem.load(item.file);
	}

	public static void setDescription(WorkspaceItem item, String description) throws InternalErrorException {
		Properties p = getProperties(item);
		p.setProperty("description", description);
		try {
			WorkspaceItem.store(item.file, p);
		} catch (IOException e) {
			throw new InternalErrorException("cannot describe " + item.getName() + ": " + e.getMessage());
		}
	}

	public static WorkspaceItem rename(WorkspaceItem item, String name) throws InternalErrorException {
		return moveTo(item, target(item.file.getParentFile(), name));
	}

	public static WorkspaceItem move(WorkspaceItem item, WorkspaceFolder folder) throws InternalErrorException {
		if (folder.file.toPath().startsWith(item.file.toPath()))
			throw new InternalErrorException("cannot move " + item.getName() + " into itself");
		return moveTo(item, target(folder.file, item.getName()));
	}

	/** A copy of the item, with its properties, beside it. */
	public static WorkspaceItem copy(WorkspaceItem item, String name) throws InternalErrorException {
		File to = target(item.file.getParentFile(), name);
		try {
			copy(item.file, to);
		} catch (IOException e) {
			throw new InternalErrorException("cannot copy " + item.getName() + ": " + e.getMessage());
		}
		return WorkspaceItem.of(item.workspace, to);
	}

	public static void remove(WorkspaceItem item) throws InternalErrorException {
		if (item.getParent() == null)
			throw new InternalErrorException("the root cannot be removed");
		try {
			delete(item.file);
			Files.deleteIfExists(meta(item.file).toPath());
		} catch (IOException e) {
			throw new InternalErrorException("cannot remove " + item.getName() + ": " + e.getMessage());
		}
	}

	/** A link: a file holding the URL, of kind EXTERNAL_URL. */
	public static WorkspaceItem createExternalUrl(WorkspaceFolder folder, String name, String description, String url) throws InternalErrorException {
		File f = target(folder.file, name);
		try {
			Files.write(f.toPath(), url.getBytes(StandardCharsets.UTF_8));
			Properties p = new Properties();
			p.setProperty("description", description);
			p.setProperty("mimeType", "text/uri-list");
			p.setProperty("folderItemType", "EXTERNAL_URL");
			WorkspaceItem.store(f, p);
		} catch (IOException e) {
			throw new InternalErrorException("cannot create " + name + ": " + e.getMessage());
		}
		return WorkspaceItem.of(folder.workspace, f);
	}

	/** Fills an empty workspace with the sample home of its owner, when one is shipped (homelibrary-sample/OWNER/index lists its files). */
	public static void addSampleHome(Workspace workspace) throws InternalErrorException {
		String base = "/homelibrary-sample/" + workspace.getOwner() + "/";
		String[] files = workspace.getRootFile().list();
		try (InputStream index = WorkspaceItemChanges.class.getResourceAsStream(base + "index")) {
			if (index == null || files == null || files.length > 0) return;
			for (String path : new String(readAll(index), StandardCharsets.UTF_8).split("\n")) {
				File f = new File(workspace.getRootFile(), path.trim());
				f.getParentFile().mkdirs();
				if (path.trim().endsWith("/")) f.mkdirs();
				else if (!path.trim().isEmpty()) try (InputStream in = WorkspaceItemChanges.class.getResourceAsStream(base + path.trim())) {
					Files.copy(in, f.toPath());
				}
			}
		} catch (IOException e) {
			throw new InternalErrorException("cannot add the sample home: " + e.getMessage());
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;)
			out.write(b, 0, n);
		return out.toByteArray();
	}

	private static File meta(File f) {
		return new File(f.getParentFile(), "." + f.getName() + ".properties");
	}

	private static File target(File folder, String name) throws InternalErrorException {
		if (name == null || name.isEmpty() || name.contains("/") || name.startsWith("."))
			throw new InternalErrorException("invalid item name: " + name);
		File f = new File(folder, name);
		if (f.exists())
			throw new InternalErrorException("an item named " + name + " already exists");
		return f;
	}

	private static WorkspaceItem moveTo(WorkspaceItem item, File to) throws InternalErrorException {
		if (item.getParent() == null)
			throw new InternalErrorException("the root cannot be changed");
		try {
			if (meta(item.file).exists())
				Files.move(meta(item.file).toPath(), meta(to).toPath());
			Files.move(item.file.toPath(), to.toPath());
		} catch (IOException e) {
			throw new InternalErrorException("cannot move " + item.getName() + ": " + e.getMessage());
		}
		return WorkspaceItem.of(item.workspace, to);
	}

	private static void copy(File from, File to) throws IOException {
		Files.copy(from.toPath(), to.toPath());
		if (meta(from).exists())
			Files.copy(meta(from).toPath(), meta(to).toPath());
		File[] children = from.listFiles();
		if (children != null)
			for (File c : children)
				if (!c.getName().startsWith("."))
					copy(c, new File(to, c.getName()));
	}

	private static void delete(File f) throws IOException {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				delete(c);
		Files.delete(f.toPath());
	}
}
