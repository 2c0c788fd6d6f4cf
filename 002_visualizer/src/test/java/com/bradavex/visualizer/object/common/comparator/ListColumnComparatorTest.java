package com.bradavex.visualizer.object.common.comparator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bradavex.visualizer.WindowJobs;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * D5: the main sorts its sample rows by their first column and prints that column. It ends its JVM,
 * so it runs in one of its own.
 */
class ListColumnComparatorTest {

  @Test
  void mainPrintsTheSampleRowsSortedByTheirFirstColumn(@TempDir File dir) throws Exception {
    String printed = WindowJobs.alone(dir, dir, ListColumnComparator.class);
    assertEquals("00000 11111 22222 66666 77777 aaaaa iiiii kkkkk", printed.trim().replaceAll("\\s+", " "));
  }
}
