package org.cytato.portlets.vredefinition.shared;

import java.io.Serializable;

/** The description of the VRE sent with setVRE. */
public class VREDescriptionBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
