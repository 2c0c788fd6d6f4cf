package com.bradavex.visualizer.fs;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption keyed from a pass phrase (the first 8 bytes of its SHA-256 digest).
 * Decrypting with another pass phrase fails on the padding and throws.
 */
public class DesEncrypter {

	private final String passPhrase;
	private Cipher encryptCipher;
	private Cipher decryptCipher;

	public DesEncrypter(String passPhrase) {
		this.passPhrase = passPhrase;
	}

	public void init() throws GeneralSecurityException {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(passPhrase.getBytes(StandardCharsets.UTF_8));
		SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(digest));
		encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		encryptCipher.init(Cipher.ENCRYPT_MODE, key);
		decryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		decryptCipher.init(Cipher.DECRYPT_MODE, key);
	}

	public byte[] encrypt(byte[] clear) throws GeneralSecurityException {
		return encryptCipher.doFinal(clear);
	}

	public byte[] decrypt(byte[] encrypted) throws GeneralSecurityException {
		return decryptCipher.doFinal(encrypted);
	}
}
