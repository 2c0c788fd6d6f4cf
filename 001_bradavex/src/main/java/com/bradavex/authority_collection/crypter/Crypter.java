/*
 * Decodes a digit-only authorization key into a Key holding two dates. decrypt checks the length
 * and that every character is a digit, then shift replaces each digit d with 9-d. The first and
 * second six resulting digits are parsed as yyMMdd into date0 and date1, and id is set to 0.
 */
package com.bradavex.authority_collection.crypter;

import com.bradavex.authority_collection.nls.TextBundleAI;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class Crypter {


  private Crypter() {
  }

  /**
   * Resolved once when the class loads, so the message follows whatever language TextBundleAI had
   * at that time.
   */
  private static final String NLS_AUTORIZATION_KEY_IS_NOT_VALID = TextBundleAI.getString("0003");

  private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("yyMMdd");

  public static Key decrypt(String encrypted) throws IllegalArgumentException {

    // Verify that argument has at least 12 characters, all of them digits
    if (encrypted.length() < 12) {
      throw new IllegalArgumentException(NLS_AUTORIZATION_KEY_IS_NOT_VALID);
    }

    for (int i = 0; i < encrypted.length(); i++) {
      if (!Character.isDigit(encrypted.charAt(i))) {
        throw new IllegalArgumentException(NLS_AUTORIZATION_KEY_IS_NOT_VALID);
      }
    }

    String decrypted = shift(encrypted);

    // Digits past the twelfth are checked but ignored here. Example: "759898758768" becomes
    // "240101241231", which is 1 January and 31 December 2024.
    String dat0 = decrypted.substring(0, 6);
    String dat1 = decrypted.substring(6, 12);

    final Key key = new Key();

    try {
      key.id = 0;
      key.date0 = DATE_FORMATTER.parse(dat0);
      key.date1 = DATE_FORMATTER.parse(dat1);
    } catch (ParseException e) {
      throw new IllegalArgumentException(NLS_AUTORIZATION_KEY_IS_NOT_VALID, e);
    }
    return key;
  }

  private static String shift(String s) {

    String result = "";
    for (int i = 0; i < s.length(); i++) {
      int digit = Integer.parseInt(s.charAt(i) + "");
      digit = 9 - digit;
      result += digit;
    }

    return result;
  }

  /**
   * Computes a Luhn-style digit. Digits at odd positions before the last two are summed as they
   * are. Digits at even positions are doubled, adding both digits of any product above 9. The
   * result is what brings the total to a multiple of ten: "1234" gives 2, plus 2 and 6, total 10,
   * digit 0.
   */
  @SuppressWarnings("unused")
  private static int calculateCheckDigit(String string) {

    int mod;
    int productsSum = 0;
    int digitsSum = 0;
    int length = string.length();
    for (int i = 1; i < length - 2; i = i + 2) {
      digitsSum += Integer.parseInt(String.valueOf(string.charAt(i)));
    }
    for (int i = 0; i < length - 1; i = i + 2) {
      mod = Integer.parseInt(String.valueOf(string.charAt(i))) * 2;
      if (mod > 9) {
        productsSum = productsSum + mod % 10 + mod / 10;
      } else {
        productsSum += mod;
      }
    }
    int total = digitsSum + productsSum;
    return 10 - total % 10 == 10 ? 0 : 10 - total % 10;
  }
}
