/*
 * Decides whether an authorization key has expired. verifyAuthCode decodes the key with
 * Crypter.decrypt and throws ExpirationException, with a localized message, when the current time
 * is after the key's date1.
 */
package com.bradavex.authority_collection.crypter;

import com.bradavex.authority_collection.nls.TextBundleAI;

import java.util.Calendar;
import java.util.Date;

public class CryptUtils {

  public CryptUtils() {
    super();
  }

  public static class ExpirationException extends Exception {
    public ExpirationException(String message) {
      super(message);
    }
  }

  /**
   * A decoding failure comes out as a plain Exception wrapping its cause, so callers tell an
   * invalid key from an expired one by the exception type.
   */
  public static void verifyAuthCode(String authKey) throws Exception {

    boolean exp = validateExp(authKey);
    if (exp) {
      throw new ExpirationException(TextBundleAI.getString("0001"));
    }
  }

  private static boolean validateExp(String authorizatinKey) throws Exception {

    boolean expired = false;

    Calendar prevCal = Calendar.getInstance();
    Calendar expCal = Calendar.getInstance();
    Calendar currCal = Calendar.getInstance();

    try {
      Key decryptedKey = Crypter.decrypt(authorizatinKey);

      Date datePrev = decryptedKey.date0;
      prevCal.setTime(datePrev);

      Date expDate = decryptedKey.date1;
      expCal.setTime(expDate);

      Date dateCurr = new Date();
      currCal.setTime(dateCurr);

      // Only date1 is compared; an expiry equal to now does not count as expired.
      if (currCal.after(expCal)) {
        expired = true;
        return expired;
      }

    } catch (Exception e) {
      e.printStackTrace();
      throw new Exception(e);
    }
    return expired;
  }

}
