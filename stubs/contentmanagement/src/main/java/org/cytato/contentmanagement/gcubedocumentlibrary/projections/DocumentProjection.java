/* Stand-in for the maker's projection over documents. */
package org.cytato.contentmanagement.gcubedocumentlibrary.projections;

public class DocumentProjection extends Projection {

	@Override
	public DocumentProjection with(Property... properties) {
		super.with(properties);
		return this;
	}

	@Override
	public DocumentProjection allexcept(Property... properties) {
		super.allexcept(properties);
		return this;
	}
}
