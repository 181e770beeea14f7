/* Stand-in for the maker's logger: hands on to log4j. */
package org.cytato.common.core.utils.logging;

import org.apache.log4j.Logger;

public class CYTATOLog {

	private final Logger log;

	public CYTATOLog(Class<?> c) {
		log = Logger.getLogger(c);
	}

	public CYTATOLog(String name) {
		log = Logger.getLogger(name);
	}

	public void trace(Object m) {
		log.trace(m);
	}

	public void trace(String m) {
		log.trace(m);
	}

	public void debug(String m) {
		log.debug(m);
	}

	public void info(String m) {
		log.info(m);
	}

	public void warn(String m) {
		log.warn(m);
	}

	public void error(String m) {
		log.error(m);
	}

	public void error(String m, Throwable t) {
		log.error(m, t);
	}
}
