package org.cytato.portlets.vredefinition.client.model;

import java.io.Serializable;

/** The functionalities of the VRE, as getFunctionality returns them. */
public class VREFunctionalityModel implements Serializable {

	private static final long serialVersionUID = 1L;
}
