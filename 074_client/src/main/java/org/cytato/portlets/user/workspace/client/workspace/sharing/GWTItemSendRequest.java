package org.cytato.portlets.user.workspace.client.workspace.sharing;

import java.io.Serializable;

/**
 * A request to send an item to other users.
 */
public class GWTItemSendRequest implements Serializable {

	private static final long serialVersionUID = 1L;
}
