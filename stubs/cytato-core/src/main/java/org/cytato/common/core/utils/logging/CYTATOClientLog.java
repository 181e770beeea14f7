/* Stand-in for the maker's client-side logger: a CYTATOLog; the extra properties are not used. */
package org.cytato.common.core.utils.logging;

import java.util.Properties;

public class CYTATOClientLog extends CYTATOLog {

	public CYTATOClientLog(Class<?> c) {
		super(c);
	}

	public CYTATOClientLog(String name) {
		super(name);
	}

	public CYTATOClientLog(String name, Properties[] properties) {
		super(name);
	}
}
