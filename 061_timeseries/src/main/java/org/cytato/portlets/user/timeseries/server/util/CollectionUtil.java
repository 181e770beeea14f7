/*
 * Gives a generic factory for a new empty ArrayList whose element type is inferred where it is
 * called.
 */
package org.cytato.portlets.user.timeseries.server.util;

import java.util.ArrayList;

public class CollectionUtil {

	public static <T> ArrayList<T> emptyArrayList() {
		return new ArrayList<T>();
	}
}
