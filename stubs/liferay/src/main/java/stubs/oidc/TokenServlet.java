/*
 * Stand-in for the sign-in server's OpenID Connect token endpoint (not served): it issues the access token
 * that the sign-in puts into the HTTP session, and answers token-exchange requests (RFC 8693) of the
 * exchange client named by the settings "oidc.client.id" and "oidc.client.secret": a subject token that it
 * issued and has not expired is exchanged for a new token for the requested audience. Tokens are kept in
 * memory with their user, audience and expiry.
 */
package stubs.oidc;

import java.io.IOException;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TokenServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	public static final String SESSION_TOKEN = "access_token", SESSION_USER = "access_token_user";
	static final String EXCHANGE = "urn:ietf:params:oauth:grant-type:token-exchange";
	static final int LIFETIME = 3600;

	static final class Token {
		final String user, audience;
		final long expires;

		Token(String user, String audience) {
			this.user = user;
			this.audience = audience;
			this.expires = System.currentTimeMillis() + LIFETIME * 1000L;
		}
	}

	static final Map<String, Token> TOKENS = new ConcurrentHashMap<String, Token>();

	static String issue(String user, String audience) {
		String t = UUID.randomUUID().toString();
		TOKENS.put(t, new Token(user, audience));
		return t;
	}

	/** The access token that the sign-in of USER gets. */
	public static String signIn(String user) {
		return issue(user, "portal");
	}

	private static void answer(HttpServletResponse resp, int status, String json) throws IOException {
		resp.setStatus(status);
		resp.setContentType("application/json");
		resp.getWriter().print(json);
	}

	private static String error(String code, String description) {
		return "{\"error\":\"" + code + "\",\"error_description\":\"" + description + "\"}";
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String id = req.getParameter("client_id"), secret = req.getParameter("client_secret");
		String basic = req.getHeader("Authorization");
		if (basic != null && basic.startsWith("Basic ")) {
			String[] pair = new String(Base64.getDecoder().decode(basic.substring(6)), "UTF-8").split(":", 2);
			id = pair[0];
			secret = pair.length > 1 ? pair[1] : null;
		}
		if (!System.getProperty("oidc.client.id", "token-exchange").equals(id)
				|| !System.getProperty("oidc.client.secret", "exchange-secret").equals(secret)) {
			answer(resp, 401, error("invalid_client", "Invalid client credentials"));
			return;
		}
		if (!EXCHANGE.equals(req.getParameter("grant_type"))) {
			answer(resp, 400, error("unsupported_grant_type", "Only token exchange is supported"));
			return;
		}
		String audience = req.getParameter("audience");
		if (audience == null || audience.isEmpty()) {
			answer(resp, 400, error("invalid_request", "Missing audience"));
			return;
		}
		String subject = req.getParameter("subject_token");
		Token t = subject == null ? null : TOKENS.get(subject);
		if (t == null || t.expires < System.currentTimeMillis()) {
			answer(resp, 400, error("invalid_grant", "Invalid or expired subject token"));
			return;
		}
		answer(resp, 200, "{\"access_token\":\"" + issue(t.user, audience) + "\",\"token_type\":\"Bearer\",\"expires_in\":" + LIFETIME
				+ ",\"issued_token_type\":\"urn:ietf:params:oauth:token-type:access_token\"}");
	}
}
