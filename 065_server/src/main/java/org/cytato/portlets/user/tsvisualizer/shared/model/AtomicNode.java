package org.cytato.portlets.user.tsvisualizer.shared.model;

import com.extjs.gxt.ui.client.data.BaseModelData;

/**
 * One value of a list: a model with its "name".
 */
public class AtomicNode extends BaseModelData {

	private static final long serialVersionUID = 1L;

	public AtomicNode() {
	}

	public AtomicNode(String name) throws Exception {
		if (name == null)
			throw new Exception("a node needs a name");
		set("name", name);
	}

	public String getName() {
		return get("name");
	}
}
