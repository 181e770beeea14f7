/* Stand-in for the home library's workspace item: a file or folder of the user's tree; its description and mime type
 * are kept in a hidden ".<name>.properties" file beside it. */
package org.cytato.common.homelibrary.home.workspace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.cytato.common.homelibary.model.items.type.FolderItemType;
import org.cytato.common.homelibary.model.items.type.WorkspaceItemType;
import org.cytato.common.homelibrary.home.workspace.folder.items.ExternalFile;
import org.cytato.common.homelibrary.home.workspace.folder.items.TimeSeries;

public abstract class WorkspaceItem {

	protected final Workspace workspace;
	protected final File file;

	protected WorkspaceItem(Workspace workspace, File file) {
		this.workspace = workspace;
		this.file = file;
	}

	static WorkspaceItem of(Workspace ws, File f) {
		if (f.isDirectory())
			return new WorkspaceFolder(ws, f);
		String kind = load(f).getProperty("folderItemType");
		return FolderItemType.TIME_SERIES.name().equals(kind) ? new TimeSeries(ws, f) : new ExternalFile(ws, f);
	}

	public String getId() {
		String path = file.getAbsolutePath().substring(workspace.getRootFile().getAbsolutePath().length()).replace(File.separatorChar, '/');
		return path.isEmpty() ? "/" : path;
	}

	public String getName() {
		return file.getName();
	}

	public String getDescription() {
		return getProperty("description");
	}

	public abstract WorkspaceItemType getType();

	public boolean isFolder() {
		return file.isDirectory();
	}

	public WorkspaceFolder getParent() {
		return file.equals(workspace.getRootFile()) ? null : new WorkspaceFolder(workspace, file.getParentFile());
	}

	public File getFile() {
		return file;
	}

	protected String getProperty(String key) {
		return load(file).getProperty(key);
	}

	private static File meta(File f) {
		return new File(f.getParentFile(), "." + f.getName() + ".properties");
	}

	static Properties load(File f) {
		Properties p = new Properties();
		File m = meta(f);
		if (m.isFile()) {
			try (InputStream in = new FileInputStream(m)) {
				p.load(in);
			} catch (Exception e) {
				// no metadata
			}
		}
		return p;
	}

	static void store(File f, Properties p) throws java.io.IOException {
		try (OutputStream out = new FileOutputStream(meta(f))) {
			p.store(out, null);
		}
	}

	@Override
	public String toString() {
		return getType() + " " + getId();
	}
}
