package com.bradavex.visualizer.search;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * D4: the main signs on to the system that its settings name (here the stand-in, on a seed of its own
 * in which QSECOFR is the group of two profiles) and prints the members of QSECOFR.
 */
class GroupUtilsTest {

  @Test
  void mainListsTheGroupOnTheSystemOfTheSettings() throws Exception {
    System.setProperty("groupUtils.system", "localhost");
    System.setProperty("groupUtils.user", "QSECOFR");
    System.setProperty("groupUtils.password", "Secur1ty!");
    System.setProperty("ibmi.standin.url", "jdbc:h2:mem:groupUtils;MODE=DB2;DB_CLOSE_DELAY=-1");
    System.setProperty("ibmi.standin.script", "com/bradavex/visualizer/search/groups.sql");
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
      System.clearProperty("ibmi.standin.url");
      System.clearProperty("ibmi.standin.script");
    }
    assertEquals("[AUDITOR, SECADMIN]", printed.toString().trim());
  }
}
