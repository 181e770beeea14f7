package org.cytato.portlets.admin.service;

import com.liferay.portal.kernel.json.JSONObject;

/**
 * Exchanges a user's access token for a token whose audience is a context (OAuth 2.0 token exchange).
 */
public interface OIDCTokenService {

	JSONObject exchangeToken(String tokenUrl, String subjectAccessToken, String context, String clientId, String clientSecret) throws Exception;
}
