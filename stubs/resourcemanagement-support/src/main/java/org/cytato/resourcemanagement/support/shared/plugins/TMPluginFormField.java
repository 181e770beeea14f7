/* Stand-in for the maker's tree-manager plugin form field: a labelled input, maybe required or repeatable. */
package org.cytato.resourcemanagement.support.shared.plugins;

import com.google.gwt.user.client.rpc.IsSerializable;

public class TMPluginFormField implements IsSerializable {

	private String label;
	private boolean required, repeatable;

	public TMPluginFormField() {
	}

	public TMPluginFormField(String label, boolean required, boolean repeatable) {
		this.label = label;
		this.required = required;
		this.repeatable = repeatable;
	}

	public String getLabel() {
		return label;
	}

	public boolean isRequired() {
		return required;
	}

	public boolean isRepeatable() {
		return repeatable;
	}
}
