/* Stand-in for the species manager's product of a result: its kind, the key to fetch it and its size. */
package org.cytato.application.speciesmanager.stubs.model;

public class Product {

	protected ProductType type;
	protected String key;
	protected int count;

	public Product(ProductType type, String key, int count) {
		this.type = type;
		this.key = key;
		this.count = count;
	}

	public ProductType getType() {
		return type;
	}

	public String getKey() {
		return key;
	}

	public int getCount() {
		return count;
	}
}
