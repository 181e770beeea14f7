/*
 * Maps between the user's home-library workspace and the client's item model. workspace resolves
 * the session's user, and find walks the folder tree from the root, comparing ids that id reads
 * from the file system for each item it visits. kind and mimeType classify a file from its kept
 * properties and its content. toGWT converts an item, recursing through folders, and builds the
 * ItemData and thumbnail URLs that the item servlet answers.
 */
package org.cytato.portlets.user.workspace.server;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.SimpleDateFormat;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.common.homelibrary.home.HomeLibrary;
import org.cytato.common.homelibrary.home.workspace.Workspace;
import org.cytato.common.homelibrary.home.workspace.WorkspaceFolder;
import org.cytato.common.homelibrary.home.workspace.WorkspaceItem;
import org.cytato.common.homelibrary.home.workspace.WorkspaceItemChanges;
import org.cytato.common.homelibrary.home.workspace.exceptions.ItemNotFoundException;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceFolder;
import org.cytato.portlets.user.workspace.client.workspace.GWTWorkspaceItem;
import org.cytato.portlets.user.workspace.client.workspace.folder.GWTFolderItem;
import org.cytato.portlets.user.workspace.client.workspace.folder.GWTFolderItemType;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTAquaMapsItem;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTExternalImage;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTExternalPDFFile;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTExternalUrl;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTReport;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTReportTemplate;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.GWTTimeSeries;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.cytato.GWTDocument;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.cytato.GWTDocumentMetadata;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.cytato.GWTImageDocument;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.cytato.GWTMetadata;
import org.cytato.portlets.user.workspace.client.workspace.folder.item.cytato.GWTPDFDocument;

/**
 * The signed-in user's workspace (the home library) and its items as the client model shows them. An item's id
 * is the number of its file on disk, which renames and moves keep.
 */
public class WorkspaceItems {

	/** The workspace of the session's user. */
	public static Workspace workspace(HttpServletRequest request) throws Exception {
		// getSession() creates a session when none exists; the "username" attribute is paired with
		// the session id to look up the session the home library takes.
		HttpSession s = request.getSession();
		return HomeLibrary.getUserWorkspace(SessionManager.getInstance().getASLSession(s.getId(), (String) s.getAttribute("username")));
	}

	public static String id(WorkspaceItem item) throws Exception {
		// Reads the unix attribute view's inode number; that view exists only on Unix-like file
		// systems, and elsewhere the call throws.
		return String.valueOf(Files.getAttribute(item.getFile().toPath(), "unix:ino"));
	}

	public static WorkspaceItem find(Workspace workspace, String id) throws Exception {
		// A null or unknown id matches nothing, so the caller gets ItemNotFoundException rather
		// than null.
		WorkspaceItem found = find(workspace.getRoot(), id);
		if (found == null) throw new ItemNotFoundException("item not found: " + id);
		return found;
	}

	/**
	 * Searches depth-first, checking an item before its children, and returns the first match.
	 * Each visited item costs one file attribute read, so a single lookup can touch the whole
	 * tree.
	 */
	private static WorkspaceItem find(WorkspaceItem item, String id) throws Exception {
		if (id(item).equals(id)) return item;
		if (item instanceof WorkspaceFolder)
			for (WorkspaceItem child : ((WorkspaceFolder) item).getChildren()) {
				WorkspaceItem found = find(child, id);
				if (found != null) return found;
			}
		return null;
	}

	public static WorkspaceFolder folder(Workspace workspace, String id) throws Exception {
		WorkspaceItem item = find(workspace, id);
		// An id that names a file, not a folder, still fails here, with the file's name in the
		// message.
		if (!(item instanceof WorkspaceFolder)) throw new ItemNotFoundException("not a folder: " + item.getName());
		return (WorkspaceFolder) item;
	}

	/** The kind of a file: the one kept for it, else an image, a PDF or a plain file by its content. */
	public static GWTFolderItemType kind(WorkspaceItem item, Properties p) throws Exception {
		// A kept type overrides the content; an unrecognised name falls back to EXTERNAL_FILE
		// without the content being examined.
		if (p.getProperty("folderItemType") != null) {
			try {
				return GWTFolderItemType.valueOf(p.getProperty("folderItemType"));
			} catch (IllegalArgumentException e) {
				return GWTFolderItemType.EXTERNAL_FILE;
			}
		}
		String mime = mimeType(item.getFile(), p);
		if (mime.startsWith("image/")) return GWTFolderItemType.EXTERNAL_IMAGE;
		return "application/pdf".equals(mime) ? GWTFolderItemType.EXTERNAL_PDF_FILE : GWTFolderItemType.EXTERNAL_FILE;
	}

	/** The MIME type read from the file's content, else the one kept, else the name's. */
	public static String mimeType(File file, Properties p) throws Exception {
		String mime = null;
		// guessContentTypeFromStream needs a stream that supports mark and reset, which the
		// buffered wrapper provides.
		try (InputStream in = new java.io.BufferedInputStream(new java.io.FileInputStream(file))) {
			mime = URLConnection.guessContentTypeFromStream(in);
		}
		if (mime == null) mime = p.getProperty("mimeType");
		// For example, a PDF with no kept mimeType, whose content the stream guess does not name,
		// gets application/pdf from its suffix.
		if (mime == null && file.getName().toLowerCase().endsWith(".pdf")) mime = "application/pdf";
		if (mime == null) mime = URLConnection.guessContentTypeFromName(file.getName());
		return mime == null ? "application/octet-stream" : mime;
	}

	/** The item, with the folders and items below it, as the client model; URLs are made below the module base. */
	public static GWTWorkspaceItem toGWT(WorkspaceItem item, HttpServletRequest request) throws Exception {
		Properties p = WorkspaceItemChanges.getProperties(item);
		GWTWorkspaceItem gwt;
		String id = id(item);
		if (item instanceof WorkspaceFolder) {
			GWTWorkspaceFolder folder = new GWTWorkspaceFolder();
			for (WorkspaceItem child : ((WorkspaceFolder) item).getChildren())
				folder.getChildren().add(toGWT(child, request));
			gwt = folder;
			gwt.set("label", "Folder");
		} else {
			GWTFolderItemType kind = kind(item, p);
			gwt = newItem(kind);
			// Every kept property except the metadata.* ones becomes a field. created and lastEdit
			// are read as yyyy-MM-dd and stored as epoch milliseconds; any other text there throws
			// ParseException and fails the whole conversion.
			for (String key : p.stringPropertyNames())
				if (!key.startsWith("metadata."))
					gwt.set(key, key.equals("created") || key.equals("lastEdit") ? String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(p.getProperty(key)).getTime()) : p.getProperty(key));
			// For example, EXTERNAL_PDF_FILE becomes the label "External pdf file". Because these
			// sets follow the copy above, they replace any kept property of the same name.
			String name = kind.name().replace('_', ' ').toLowerCase();
			gwt.set("label", name.substring(0, 1).toUpperCase() + name.substring(1));
			gwt.set("folderItemType", kind.name());
			gwt.set("length", String.valueOf(item.getFile().length()));
			gwt.set("mimeType", mimeType(item.getFile(), p));
			String view = "ItemData?id=" + id + "&view=";
			if (gwt instanceof GWTExternalImage || gwt instanceof GWTImageDocument) {
				BufferedImage image = ImageIO.read(item.getFile());
				// An image ImageIO cannot read gets width and height 0 instead of an error, and
				// the thumbnail size is the same as the full size.
				String w = String.valueOf(image == null ? 0 : image.getWidth()), h = String.valueOf(image == null ? 0 : image.getHeight());
				gwt.set("width", w);
				gwt.set("height", h);
				gwt.set("thumbnailWidth", w);
				gwt.set("thumbnailHeight", h);
				// Only the thumbnail URL is absolute, under the context path; the html, raw and
				// schema URLs stay relative.
				gwt.set("thumbnailUrl", request.getContextPath() + "/workspaceexplorer/" + view + "thumbnail");
			}
			if (gwt instanceof GWTMetadata) {
				gwt.set("htmlUrl", view + "html");
				gwt.set("xmlRawUrl", view + "raw");
			}
			if (gwt instanceof GWTDocument)
				for (String key : new java.util.TreeSet<String>(p.stringPropertyNames()))
					if (key.startsWith("metadata.")) {
						String schema = key.substring("metadata.".length()), url = "ItemData?id=" + id + "&schema=" + schema + "&view=";
						((GWTDocument) gwt).getMetadata().put(schema, new GWTDocumentMetadata(schema, url + "html", url + "xml", url + "raw"));
					}
		}
		// These fields are set last, so they win over any kept property with the same key; the
		// owner is the session's user, not a value read from the item.
		BasicFileAttributes attributes = Files.readAttributes(item.getFile().toPath(), BasicFileAttributes.class);
		gwt.set("id", id);
		gwt.set("name", item.getName());
		gwt.set("description", p.getProperty("description", ""));
		gwt.set("owner", (String) request.getSession().getAttribute("username"));
		gwt.set("creationTime", String.valueOf(attributes.creationTime().toMillis()));
		gwt.set("lastModificationTime", String.valueOf(attributes.lastModifiedTime().toMillis()));
		return gwt;
	}

	/**
	 * DOCUMENT and URL_DOCUMENT share GWTDocument, and any kind without a case, such as
	 * EXTERNAL_FILE, gets a plain GWTFolderItem.
	 */
	private static GWTWorkspaceItem newItem(GWTFolderItemType kind) {
		switch (kind) {
		case EXTERNAL_IMAGE:
			return new GWTExternalImage();
		case EXTERNAL_PDF_FILE:
			return new GWTExternalPDFFile();
		case EXTERNAL_URL:
			return new GWTExternalUrl();
		case AQUAMAPS_ITEM:
			return new GWTAquaMapsItem();
		case REPORT:
			return new GWTReport();
		case REPORT_TEMPLATE:
			return new GWTReportTemplate();
		case TIME_SERIES:
			return new GWTTimeSeries();
		case DOCUMENT:
		case URL_DOCUMENT:
			return new GWTDocument();
		case IMAGE_DOCUMENT:
			return new GWTImageDocument();
		case PDF_DOCUMENT:
			return new GWTPDFDocument();
		case METADATA:
			return new GWTMetadata();
		default:
			return new GWTFolderItem();
		}
	}
}
