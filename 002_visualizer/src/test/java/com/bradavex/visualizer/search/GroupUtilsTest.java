package com.bradavex.visualizer.search;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * D4: the main signs on to the system that its settings name (here the stand-in) and prints the
 * members of QSECOFR, a profile that no other profile of the seed has as its group.
 */
class GroupUtilsTest {

  @Test
  void mainListsTheGroupOnTheSystemOfTheSettings() throws Exception {
    System.setProperty("groupUtils.system", "localhost");
    System.setProperty("groupUtils.user", "QSECOFR");
    System.setProperty("groupUtils.password", "Secur1ty!");
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      GroupUtils.main(new String[0]);
    } finally {
      System.setOut(out);
      System.clearProperty("groupUtils.system");
      System.clearProperty("groupUtils.user");
      System.clearProperty("groupUtils.password");
    }
    assertEquals("[]", printed.toString().trim());
  }
}
