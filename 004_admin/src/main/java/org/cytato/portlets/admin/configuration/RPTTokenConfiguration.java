package org.cytato.portlets.admin.configuration;

import aQute.bnd.annotation.metatype.Meta;

/**
 * OSGi configuration of the Personal Token portlet: the token-exchange client and the token endpoint.
 */
@Meta.OCD(id = "org.cytato.portlets.admin.configuration.RPTTokenConfiguration")
public interface RPTTokenConfiguration {

	@Meta.AD(deflt = "", required = false)
	String exchangeClientId();

	@Meta.AD(deflt = "", required = false)
	String exchangeClientSecret();

	@Meta.AD(deflt = "", required = false)
	String defaultTokenUrl();

	@Meta.AD(deflt = "false", required = false)
	boolean debugMode();
}
