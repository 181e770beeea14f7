package org.cytato.portlets.user.contactinformation.shared;

import java.io.Serializable;

/**
 * The contact data of a user, as ContactInfoService returns it; no member is read yet.
 */
public class UserContext implements Serializable {

	private static final long serialVersionUID = 1L;
}
