package com.bradavex.visualizer.object.common.comparator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * D5: the main sorts its sample rows by their first column and prints that column. It ends its JVM,
 * so it runs in one of its own.
 */
class ListColumnComparatorTest {

  @Test
  void mainPrintsTheSampleRowsSortedByTheirFirstColumn() throws Exception {
    Process main = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
        System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
        ListColumnComparator.class.getName()).redirectErrorStream(true).start();
    String printed = new String(main.getInputStream().readAllBytes());
    assertEquals(0, main.waitFor(), printed);
    assertEquals("00000 11111 22222 66666 77777 aaaaa iiiii kkkkk", printed.trim().replaceAll("\\s+", " "));
  }
}
