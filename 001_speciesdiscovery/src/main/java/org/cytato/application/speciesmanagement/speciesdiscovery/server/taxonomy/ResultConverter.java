/*
 * Converts each element of a wrapped source lazily, as it is read. hasNext, remove and close go
 * straight to the source.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.server.taxonomy;

/**
 * The elements of a source, each turned by a converter.
 */
public class ResultConverter<I, O> implements ResultIterator<O> {

	protected IteratorWrapper<I> source;
	protected Converter<I, O> converter;

	public ResultConverter(IteratorWrapper<I> source, Converter<I, O> converter) {
		this.source = source;
		this.converter = converter;
	}

	public boolean hasNext() {
		return source.hasNext();
	}

	/**
	 * Unchecked exceptions from the converter pass through unchanged. A checked one is wrapped in
	 * a RuntimeException that keeps it as the cause.
	 */
	public O next() {
		try {
			return converter.convert(source.next());
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException("conversion failed: " + e.getMessage(), e);
		}
	}

	public void remove() {
		source.remove();
	}

	public void close() {
		source.close();
	}
}
