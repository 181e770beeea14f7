/* Stand-in for the home library's name helpers. */
package org.cytato.common.homelibrary.util;

import org.cytato.common.homelibrary.home.workspace.WorkspaceFolder;

public class WorkspaceUtil {

	/** The name without characters a workspace item name may not hold. */
	public static String cleanName(String name) {
		String clean = name == null ? "" : name.replaceAll("[/\\\\:*?\"<>|]", "_").trim();
		while (clean.startsWith("."))
			clean = clean.substring(1);
		return clean.isEmpty() ? "item" : clean;
	}

	/** The name, or the name with " (n)" added, that no item of the folder has yet. */
	public static String getUniqueName(String name, WorkspaceFolder folder) {
		String unique = cleanName(name);
		for (int i = 1; folder.exists(unique); i++)
			unique = cleanName(name) + " (" + i + ")";
		return unique;
	}
}
