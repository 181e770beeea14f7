/* Stand-in for the maker's home library entry point: a user's workspace is the folder homelibrary/<user> of the data folder. */
package org.cytato.common.homelibrary.home;

import java.io.File;

import org.cytato.common.homelibrary.home.exceptions.HomeNotFoundException;
import org.cytato.common.homelibrary.home.exceptions.InternalErrorException;
import org.cytato.common.homelibrary.home.workspace.Workspace;
import org.cytato.common.homelibrary.home.workspace.WorkspaceItemChanges;
import org.cytato.common.homelibrary.home.workspace.exceptions.WorkspaceFolderNotFoundException;

public class HomeLibrary {

	public static Workspace getUserWorkspace(org.cytato.application.framework.core.session.ASLSession session)
			throws InternalErrorException, HomeNotFoundException, WorkspaceFolderNotFoundException {
		return getUserWorkspace(session.getUsername());
	}

	/** A home made now is filled with its owner's sample home, where one is shipped. */
	public static synchronized Workspace getUserWorkspace(String username) throws InternalErrorException, HomeNotFoundException, WorkspaceFolderNotFoundException {
		if (username == null || username.isEmpty() || username.contains("/") || username.startsWith("."))
			throw new HomeNotFoundException("no home for user " + username);
		File root = new File(stubs.DataFolder.get("homelibrary"), username);
		boolean made = !root.isDirectory();
		if (made && !root.mkdirs())
			throw new InternalErrorException("cannot create the workspace of " + username);
		Workspace workspace = new Workspace(username, root);
		if (made)
			WorkspaceItemChanges.addSampleHome(workspace);
		return workspace;
	}
}
