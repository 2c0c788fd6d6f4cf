package com.bradavex.visualizer.fs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** The saved account's text: back with the key it was saved with, none with another machine's key. */
class EncryptDecryptUtilsTest {

  @Test
  void accountTextComesBackOnlyWithItsKey() {
    String saved = EncryptDecryptUtils.encrypt("QSECOFR pass wörd true", "LOCALHOST1700000000000" + "02-FC-00-00-00-01");
    assertEquals("QSECOFR pass wörd true", EncryptDecryptUtils.decrypt(saved, "LOCALHOST1700000000000" + "02-FC-00-00-00-01"));
    assertNull(EncryptDecryptUtils.decrypt(saved, "LOCALHOST1700000000000" + "0A-2A-72-96-43-22"));
  }
}
