/* Stand-in for gwt-jsonmaker's Jsonizer: the marker of interfaces that turn beans into JSON and back. */
package org.jsonmaker.gwt.client;

public interface Jsonizer {
}
