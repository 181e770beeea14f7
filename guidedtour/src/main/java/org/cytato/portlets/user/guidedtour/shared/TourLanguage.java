package org.cytato.portlets.user.guidedtour.shared;

/** A language a guided tour is offered in, besides English. */
public enum TourLanguage {
	EN, IT, ES, FR, DE, GR
}
