/*
 * Round-trip tests for the two cipher helpers: Base64 output that a regenerated key cannot
 * recover, and uppercase hex output.
 */
package com.ralvalor.encrypt.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Base64;

import javax.crypto.BadPaddingException;

import org.junit.Test;

public class EntryptDecryptTest {

	private static final String PLAIN = "数据库密码 Passw0rd!";

	@Test
	public void cbcRoundTripUnderCurrentKeyOnly() throws Exception {
		EntryptDecrypt.generateKey();
		assertTrue(EntryptDecrypt.hasKey());
		String cipher = EntryptDecrypt.encrypt(PLAIN);
		assertNotEquals(PLAIN, cipher);
		// Throws IllegalArgumentException if the ciphertext is not valid Base64.
		Base64.getDecoder().decode(cipher);
		assertEquals(PLAIN, EntryptDecrypt.decrypt(cipher));

		EntryptDecrypt.generateKey();
		try {
			// A wrong key may either fail padding, caught below, or yield different text; both
			// outcomes pass.
			assertNotEquals(PLAIN, EntryptDecrypt.decrypt(cipher));
		} catch (BadPaddingException e) {
			// 新密钥解不开旧密文
		}
	}

	@Test
	public void ecbRoundTripAsHex() throws Exception {
		EntryptDecryptUnSafe.generateKey();
		String cipher = EntryptDecryptUnSafe.encrypt(PLAIN);
		// Uppercase hex in 32-character groups, so the ciphertext is a whole number of 16-byte
		// blocks.
		assertTrue(cipher, cipher.matches("([0-9A-F]{32})+"));
		assertEquals(PLAIN, EntryptDecryptUnSafe.decrypt(cipher));
	}
}
