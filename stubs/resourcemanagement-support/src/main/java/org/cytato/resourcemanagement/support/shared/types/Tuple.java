/* Stand-in for the maker's tuple: an ordered list of values (for a resource model: a property name and its XPath). */
package org.cytato.resourcemanagement.support.shared.types;

import java.util.ArrayList;

import com.google.gwt.user.client.rpc.IsSerializable;

public class Tuple<T> extends ArrayList<T> implements IsSerializable {

	private static final long serialVersionUID = 1L;
}
