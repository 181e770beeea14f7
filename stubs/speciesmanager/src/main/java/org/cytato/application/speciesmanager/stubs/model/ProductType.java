/* Stand-in for the species manager's kinds of product that a result offers. */
package org.cytato.application.speciesmanager.stubs.model;

public enum ProductType {
	Occurences, Specimens, Images, Maps, Layers
}
