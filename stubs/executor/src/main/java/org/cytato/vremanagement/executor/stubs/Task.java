/*
 * Stand-in for a task run by the maker's executor engine: its state is kept here and published in the in-process
 * IS as a WS-resource whose Source is the engine's address ending in .../executor/task.
 */
package org.cytato.vremanagement.executor.stubs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.InformationSystem;

class Task {

	static final Map<String, Task> TASKS = new ConcurrentHashMap<String, Task>();

	final String key, source, riid, scope, name, started;
	final Map<String, Object> inputs;
	String state = "RUNNING";
	final StringBuilder log = new StringBuilder();

	Task(String key, String source, String riid, String scope, String name, String started, Map<String, Object> inputs) {
		this.key = key;
		this.source = source;
		this.riid = riid;
		this.scope = scope;
		this.name = name;
		this.started = started;
		this.inputs = inputs;
	}

	private static String esc(Object o) {
		return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;");
	}

	/** Publishes the task's current state in the IS. */
	void publish() {
		StringBuilder outputs = new StringBuilder();
		for (Map.Entry<String, Object> e : inputs.entrySet())
			outputs.append("<entries><key>").append(esc(e.getKey())).append("</key><value>").append(esc(e.getValue())).append("</value></entries>");
		InformationSystem.register("<Document><ID>task-" + key + "</ID><Source>" + esc(source) + "</Source><SourceKey>" + key
				+ "</SourceKey><Data xmlns:gc=\"" + InformationSystem.GC + "\"><gc:ServiceClass>VREManagement</gc:ServiceClass>"
				+ "<gc:ServiceName>Executor</gc:ServiceName><gc:RI>" + esc(riid) + "</gc:RI><gc:Scope>" + esc(scope) + "</gc:Scope>"
				+ "<name xmlns=\"" + Utils.NS + "\">" + esc(name) + "</name><TaskStarted xmlns=\"" + Utils.NS + "\">" + started
				+ "</TaskStarted><State xmlns=\"" + Utils.NS + "\">" + state + "</State><Log xmlns=\"" + Utils.NS + "\">" + esc(log)
				+ "</Log><Outputs xmlns=\"" + Utils.NS + "\">" + outputs + "</Outputs></Data></Document>");
	}
}
