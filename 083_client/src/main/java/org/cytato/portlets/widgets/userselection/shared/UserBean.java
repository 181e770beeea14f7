package org.cytato.portlets.widgets.userselection.shared;

import java.io.Serializable;

/** A user that can be selected. */
public class UserBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
