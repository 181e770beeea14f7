/*
 * Lazily created singleton holding one backend instance, so all callers share the same backend and
 * its session manager.
 */
package org.cytato.portlets.user.codelistmanagement.server.backend;

public class CodeListBackendFactory {
	protected static CodeListBackendFactory instance;
	
	public static CodeListBackendFactory getInstance() {
		
		if (instance == null)
			instance = new CodeListBackendFactory();
		
		return instance;
	}
	
	
	protected CodeListBackend backend = new D4ScienceBackend();
	
	public CodeListBackend getBackend() {
		return backend;
	}
}
