/*
 * Hands out one shared raw ArrayList instance as an empty list of any element type.
 */
package org.cytato.portlets.user.codelistmanagement.server.util;

import java.util.ArrayList;

/**
 * Memory effective utilities
 */
public class CollectionUtil 
{
	public static final ArrayList EMPTY_LIST = new ArrayList();
	
	public static final <T> ArrayList<T> emptyArrayList()
	{
		return EMPTY_LIST;
	}	
}
