package org.cytato.portlets.user.geoportaldataentry.client;

import java.io.Serializable;

/**
 * The title of a form card, the type of a GeoNaFormDataObject; no member is read yet.
 */
public class ConcessioniFormCardTitle implements Serializable {

	private static final long serialVersionUID = 1L;
}
