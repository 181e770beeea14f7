/*
 * Maps one input value to one output value, and may throw any exception.
 */
package org.cytato.application.speciesmanagement.speciesdiscovery.server.taxonomy;

public interface Converter<I, O>
{
	O convert(I in) throws Exception;
}
