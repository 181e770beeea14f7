/* Stand-in for the home library's external file: an uploaded file of the user's tree. */
package org.cytato.common.homelibrary.home.workspace.folder.items;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLConnection;

import org.cytato.common.homelibary.model.items.type.FolderItemType;
import org.cytato.common.homelibrary.home.exceptions.InternalErrorException;
import org.cytato.common.homelibrary.home.workspace.Workspace;
import org.cytato.common.homelibrary.home.workspace.folder.FolderItem;

public class ExternalFile extends FolderItem {

	public ExternalFile(Workspace workspace, File file) {
		super(workspace, file);
	}

	@Override
	public FolderItemType getFolderItemType() {
		return FolderItemType.EXTERNAL_FILE;
	}

	public String getMimeType() throws InternalErrorException {
		String type = getProperty("mimeType");
		return type != null ? type : URLConnection.guessContentTypeFromName(file.getName());
	}

	public InputStream getData() throws InternalErrorException {
		try {
			return new FileInputStream(file);
		} catch (Exception e) {
			throw new InternalErrorException(e.getMessage());
		}
	}
}
