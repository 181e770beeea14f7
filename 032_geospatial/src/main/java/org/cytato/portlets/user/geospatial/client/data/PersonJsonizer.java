/*
 * Declares a marker interface that adds no members to Jsonizer.
 */
package org.cytato.portlets.user.geospatial.client.data;

import org.jsonmaker.gwt.client.Jsonizer;

public interface PersonJsonizer extends Jsonizer
{
}
