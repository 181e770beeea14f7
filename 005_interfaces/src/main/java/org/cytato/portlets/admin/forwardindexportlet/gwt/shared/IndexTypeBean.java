package org.cytato.portlets.admin.forwardindexportlet.gwt.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A value of the forward-index management service (the service declares it; nothing reads its members).
 */
public class IndexTypeBean implements IsSerializable {
}
