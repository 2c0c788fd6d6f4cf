package com.bradavex.authority_collection.crypter;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** A1: the activation code check refuses malformed codes (no valid code is made here). */
class BradavexCryptUtilsTest {

  @Test
  void malformedCodesAreRefused() {
    for (String code : new String[] { null, "", "12345", "1234567890123", // wrong length
        "1X2415ABCDEF", // demo flag neither 0 nor 1
        "10X415ABCDEF", // year not a digit
        "1024D5ABCDEF", // month out of range
        "102410ABCDEF", // day 0
        "102415000000" }) // well formed, wrong hash
      assertThrows(IllegalArgumentException.class, () -> BradavexCryptUtils.decrypt(code), String.valueOf(code));
  }
}
