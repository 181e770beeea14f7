/* Stand-in for the home library's workspace folder: a directory of the user's tree. */
package org.cytato.common.homelibrary.home.workspace;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.cytato.common.homelibary.model.items.type.FolderItemType;
import org.cytato.common.homelibary.model.items.type.WorkspaceItemType;
import org.cytato.common.homelibrary.home.exceptions.InternalErrorException;
import org.cytato.common.homelibrary.home.workspace.folder.items.ExternalFile;
import org.cytato.common.homelibrary.home.workspace.folder.items.TimeSeries;

public class WorkspaceFolder extends WorkspaceItem {

	public WorkspaceFolder(Workspace workspace, File file) {
		super(workspace, file);
	}

	@Override
	public WorkspaceItemType getType() {
		return WorkspaceItemType.FOLDER;
	}

	public List<WorkspaceItem> getChildren() {
		List<WorkspaceItem> children = new ArrayList<WorkspaceItem>();
		File[] files = file.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files)
				if (!f.getName().startsWith("."))
					children.add(of(workspace, f));
		}
		return children;
	}

	public boolean exists(String name) {
		return new File(file, name).exists();
	}

	public WorkspaceFolder createFolder(String name, String description) throws InternalErrorException {
		File f = child(name);
		if (!f.mkdir())
			throw new InternalErrorException("cannot create folder " + name);
		describe(f, description, null, null);
		return new WorkspaceFolder(workspace, f);
	}

	public ExternalFile createExternalFileItem(String name, String description, String mimeType, InputStream data) throws InternalErrorException {
		File f = write(name, data);
		describe(f, description, mimeType, null);
		return new ExternalFile(workspace, f);
	}

	/** A saved time series: its zipped data, with the series' properties in the metadata. */
	public TimeSeries createTimeSeries(String name, String description, String timeSeriesId, String title, String creator,
			String timeSeriesDescription, String timeSeriesCreationDate, String publisher, String sourceId, String sourceName,
			String rights, long dimension, List<String> headerLabels, InputStream compressedCSV) throws InternalErrorException {
		File f = write(name, compressedCSV);
		Properties p = describe(f, description, "application/zip", FolderItemType.TIME_SERIES);
		String[] keys = {"timeSeriesId", "title", "creator", "timeSeriesDescription", "creationDate", "publisher", "sourceId", "sourceName", "rights"};
		String[] values = {timeSeriesId, title, creator, timeSeriesDescription, timeSeriesCreationDate, publisher, sourceId, sourceName, rights};
		for (int i = 0; i < keys.length; i++)
			if (values[i] != null)
				p.setProperty(keys[i], values[i]);
		p.setProperty("dimension", String.valueOf(dimension));
		p.setProperty("headerLabels", headerLabels == null ? "" : String.join(",", headerLabels));
		save(f, p);
		return new TimeSeries(workspace, f);
	}

	private File child(String name) throws InternalErrorException {
		if (name == null || name.isEmpty() || name.contains("/") || name.startsWith("."))
			throw new InternalErrorException("invalid item name: " + name);
		if (exists(name))
			throw new InternalErrorException("an item named " + name + " already exists");
		return new File(file, name);
	}

	private File write(String name, InputStream data) throws InternalErrorException {
		File f = child(name);
		try {
			Files.copy(data, f.toPath());
			data.close();
		} catch (Exception e) {
			throw new InternalErrorException("cannot write " + name + ": " + e.getMessage());
		}
		return f;
	}

	private Properties describe(File f, String description, String mimeType, FolderItemType kind) throws InternalErrorException {
		Properties p = new Properties();
		if (description != null)
			p.setProperty("description", description);
		if (mimeType != null)
			p.setProperty("mimeType", mimeType);
		if (kind != null)
			p.setProperty("folderItemType", kind.name());
		save(f, p);
		return p;
	}

	private void save(File f, Properties p) throws InternalErrorException {
		try {
			store(f, p);
		} catch (Exception e) {
			throw new InternalErrorException("cannot describe " + f.getName() + ": " + e.getMessage());
		}
	}
}
