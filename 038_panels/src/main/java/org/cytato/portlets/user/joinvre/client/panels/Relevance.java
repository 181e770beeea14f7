/*
 * Enum of four relevance levels, whose declaration order sets each constant's ordinal and
 * compareTo ordering.
 */
package org.cytato.portlets.user.joinvre.client.panels;

public enum  Relevance {
    

    Must_Have,
    Recommended,
    Exclusive,
    Demonstrative;

}
