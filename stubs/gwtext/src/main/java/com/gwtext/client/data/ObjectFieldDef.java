/* Stand-in for GWT-Ext (com.gwtext): own code on plain GWT, written from its callers. */
package com.gwtext.client.data;

public class ObjectFieldDef extends FieldDef {
	public ObjectFieldDef(String name) {
		super(name);
	}

	public ObjectFieldDef(String name, String mapping) {
		super(name, mapping);
	}
}
