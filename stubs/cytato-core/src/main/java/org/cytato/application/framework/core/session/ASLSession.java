/* Stand-in for the maker's application session: one per HTTP session and user, attributes kept in memory. */
package org.cytato.application.framework.core.session;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.cytato.common.core.scope.CYTATOScope;

public class ASLSession {

	private final String externalSessionID;
	private final String username;
	private final Map<String, Object> attributes = new ConcurrentHashMap<String, Object>();
	private String scope;

	ASLSession(String externalSessionID, String username) {
		this.externalSessionID = externalSessionID;
		this.username = username;
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		if (value == null)
			attributes.remove(name);
		else
			attributes.put(name, value);
	}

	public void removeAttribute(String name) {
		attributes.remove(name);
	}

	public String getUsername() {
		return username;
	}

	public String getExternalSessionID() {
		return externalSessionID;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public CYTATOScope getScope() {
		return scope == null ? null : CYTATOScope.getScope(scope);
	}

	public String getScopeName() {
		return scope;
	}

	/** The scope the session was started in (the stand-in never changes scope). */
	public String getOriginalScopeName() {
		return scope;
	}

	/** The user's credential: none, as the portal runs without security. */
	public org.gridforum.jgss.ExtendedGSSCredential getCredential() {
		return null;
	}

	private final Map<String, Integer> events = new java.util.HashMap<String, Integer>();

	/** Blocks until the named event is next notified on this session. */
	public synchronized void waitNotification(String event) throws InterruptedException {
		Integer seen = events.get(event);
		while (java.util.Objects.equals(seen, events.get(event)))
			wait();
	}

	/** Notifies the named event to the threads waiting for it on this session. */
	public synchronized void notifyEvent(String event) {
		Integer n = events.get(event);
		events.put(event, n == null ? 1 : n + 1);
		notifyAll();
	}
}
