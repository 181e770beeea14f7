/*
 * Stand-in for the maker's scope manager: resolves scope names; once a scope configuration file
 * (<Scopes><Scope>/a/b</Scope>...</Scopes>) is set, only the scopes it lists.
 */
package org.cytato.resourcemanagement.support.server.managers.scope;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.cytato.common.core.scope.CYTATOScope;

import stubs.InformationSystem;

public class ScopeManager {

	private static List<String> known;

	public static synchronized void setScopeConfigFile(String path) throws Exception {
		File f = new File(path);
		if (!f.isFile())
			throw new Exception("no scope configuration at " + path);
		known = InformationSystem.evaluate(InformationSystem.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)),
				"/Scopes/Scope/normalize-space()");
	}

	public static synchronized CYTATOScope getScope(String scope) throws Exception {
		CYTATOScope s = CYTATOScope.getScope(scope);
		if (known != null && !known.contains(s.toString()))
			throw new Exception("unknown scope " + scope);
		return s;
	}
}
