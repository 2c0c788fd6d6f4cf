/*
 * Runs the program's windowless entry point with the JDBC URL from ReportCssTest. It then checks
 * that exactly one folder matching the report-name pattern appears in a temporary directory, and
 * that the folder holds a non-empty ReportFile.htm.
 */
package com.bradavex.advisor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A6: the assessment without a window writes its report for the URL given as its argument. */
class MainTest {

  @Test
  void writesAReportForTheUrlItIsGiven(@TempDir Path tmp) throws Exception {
    // The program writes under java.io.tmpdir, so the property points at the test's folder for the
    // run and is restored in finally for the rest of the JVM.
    String saved = System.getProperty("java.io.tmpdir");
    System.setProperty("java.io.tmpdir", tmp.toString());
    try {
      Main.main(new String[] {ReportCssTest.URL});
    } finally {
      System.setProperty("java.io.tmpdir", saved);
    }
    File[] reports = tmp.toFile().listFiles((d, name) -> ReportCss.reportFileNamePattern.matcher(name).find());
    assertEquals(1, reports.length);
    assertTrue(new File(reports[0], "ReportFile.htm").length() > 0);
  }
}
