/* Stand-in for the maker's executor stubs: the names of a task's state properties. */
package org.cytato.vremanagement.executor.stubs;

import javax.xml.namespace.QName;

public class Utils {

	public static final String NS = "http://cytato-system.org/namespaces/vremanagement/executor";
	public static final QName TASK_STARTED_RP = new QName(NS, "TaskStarted");
	public static final QName TASK_STATE_RP = new QName(NS, "State");
}
