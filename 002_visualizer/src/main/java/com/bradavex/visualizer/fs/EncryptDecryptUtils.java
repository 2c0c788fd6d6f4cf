package com.bradavex.visualizer.fs;

public class EncryptDecryptUtils {

	public static void main(String[] args) {
		String encryptedString = encrypt("Hello world!", "secret");
		System.out.println("Encrypted: " + encryptedString);

		String decryptedString = decrypt(encryptedString, "secret");
		System.out.println("Decrypted: " + decryptedString);
	}

	/**
	 * Encrypt a clear text string with the supplied password
	 * 
	 * @param clearText
	 *            the clear text string to encrypt
	 * @param password
	 *            the password to encrypt with
	 * @return the base16 text string
	 */
	public static String encrypt(String clearText, String password) {
		return encryptDecrypt(clearText, password, true);
	}

	/**
	 * Decrypt a base16 text string with the supplied password
	 * 
	 * @param base16Encoded
	 *            the base16 text string
	 * @param password
	 *            the password to decrypt with
	 * @return the text string
	 */
	public static String decrypt(String base16Encoded, String password) {
		return encryptDecrypt(base16Encoded, password, false);
	}

	private static String encryptDecrypt(String text, String password, boolean encrypt) {
		DesEncrypter encrypter = new DesEncrypter(password);

		try {
			encrypter.init();

			if (encrypt) {
				byte[] encrypted = encrypter.encrypt(text.getBytes("UTF-8"));
				return Base16.toString(encrypted);
			} else {
				byte[] encoded = Base16.fromString(text);
				return new String(encrypter.decrypt(encoded), "UTF-8");
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return null;
	}
}
