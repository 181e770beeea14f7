/*
 * Sends an OAuth 2.0 token-exchange request as a URL-encoded form POST and turns the endpoint's
 * answer into a JSONObject. It builds and writes the form, reads the body from the input or error
 * stream depending on the status, and parses it. It then adds success, plus the status code when
 * the status is not 200.
 */
package org.cytato.portlets.admin.service.impl;

import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.cytato.portlets.admin.service.OIDCTokenService;
import org.osgi.service.component.annotations.Component;

/**
 * Posts a token-exchange request to the token endpoint and returns its JSON answer, with "success" telling
 * whether the endpoint issued a token.
 */
@Component(service = OIDCTokenService.class)
public class OIDCTokenServiceImpl implements OIDCTokenService {

	@Override
	public JSONObject exchangeToken(String tokenUrl, String subjectAccessToken, String context, String clientId, String clientSecret)
			throws Exception {
		// Names and values alternate in even and odd slots, which is why the loop below steps by
		// 2.
		String[] form = { "grant_type", "urn:ietf:params:oauth:grant-type:token-exchange", "subject_token", subjectAccessToken,
				"subject_token_type", "urn:ietf:params:oauth:token-type:access_token", "audience", context, "client_id", clientId,
				"client_secret", clientSecret };
		StringBuilder body = new StringBuilder();
		// Each value is URL-encoded as UTF-8, with null sent as an empty value. Every pair but the
		// first is preceded by &, giving for example
		// grant_type=urn%3Aietf%3A...&subject_token=....
		for (int i = 0; i < form.length; i += 2)
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1] == null ? "" : form[i + 1], "UTF-8"));
		HttpURLConnection connection = (HttpURLConnection) new URL(tokenUrl).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		connection.setRequestProperty("Accept", "application/json");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		int status = connection.getResponseCode();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		// Statuses of 400 and above carry their body on the error stream, which may be null, hence
		// the null check in the loop.
		try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			byte[] buf = new byte[4096];
			// Copies the body until read reports the end; a null stream leaves the answer empty.
			for (int n; in != null && (n = in.read(buf)) > 0;)
				answer.write(buf, 0, n);
		}
		JSONObject json;
		try {
			// An empty body parses as an empty object.
			json = JSONFactoryUtil.createJSONObject(answer.size() == 0 ? "{}" : answer.toString("UTF-8"));
		} catch (Exception e) {
			// An unparsable body fails the call only for status 200. For other statuses an empty
			// object is used, so an HTML 502 page yields {"success":false,"status":502}.
			if (status == HttpURLConnection.HTTP_OK)
				throw e;
			json = JSONFactoryUtil.createJSONObject();
		}
		json.put("success", status == HttpURLConnection.HTTP_OK);
		if (status != HttpURLConnection.HTTP_OK)
			json.put("status", status);
		return json;
	}
}
