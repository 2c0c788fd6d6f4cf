package com.bradavex.visualizer.fs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/** D10: the main encrypts its text to base16 and decrypts it back. */
class EncryptDecryptUtilsTest {

  @Test
  void mainEncryptsAndDecryptsBack() {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      EncryptDecryptUtils.main(new String[0]);
    } finally {
      System.setOut(out);
    }
    String lines = printed.toString();
    assertTrue(lines.matches("(?s)Encrypted: [0-9A-F]{32}\\R+Decrypted: Hello world!\\R*"), lines);
  }

  /** A saved account's text comes back with the key it was saved with. */
  @Test
  void accountTextComesBackWithItsKey() {
    String saved = EncryptDecryptUtils.encrypt("QSECOFR pass w\u00f6rd true", "LOCALHOST1700000000000" + "02-FC-00-00-00-01");
    assertEquals("QSECOFR pass w\u00f6rd true", EncryptDecryptUtils.decrypt(saved, "LOCALHOST1700000000000" + "02-FC-00-00-00-01"));
  }
}
