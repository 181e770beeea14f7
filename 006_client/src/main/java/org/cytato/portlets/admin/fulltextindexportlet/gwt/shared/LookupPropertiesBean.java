package org.cytato.portlets.admin.fulltextindexportlet.gwt.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A value of the full-text lookup service (the service declares it; nothing reads its members).
 */
public class LookupPropertiesBean implements IsSerializable {
}
