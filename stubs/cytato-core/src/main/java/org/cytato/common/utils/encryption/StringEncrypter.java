/* Stand-in for the maker's string encrypter: AES (javax.crypto) with a key from the setting "encrypter.key", Base64 text. */
package org.cytato.common.utils.encryption;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StringEncrypter {

	private static final StringEncrypter INSTANCE = new StringEncrypter();

	private final SecretKeySpec key;

	private StringEncrypter() {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(System.getProperty("encrypter.key", "portal").getBytes(StandardCharsets.UTF_8));
			key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static StringEncrypter getEncrypter() {
		return INSTANCE;
	}

	public String encrypt(String text) throws Exception {
		Cipher c = Cipher.getInstance("AES");
		c.init(Cipher.ENCRYPT_MODE, key);
		return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	public String decrypt(String text) throws Exception {
		Cipher c = Cipher.getInstance("AES");
		c.init(Cipher.DECRYPT_MODE, key);
		return new String(c.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
	}
}
