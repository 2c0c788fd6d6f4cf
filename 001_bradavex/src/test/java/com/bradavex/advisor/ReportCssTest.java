/*
 * Runs ReportCss against a connection from the shared URL and reads the HTML it writes, asserting
 * table rows with assertRow. It changes the system's data through JDBC and reports again to see
 * the change, then puts the data back. It also checks that an interrupted run writes nothing.
 * Other checks cover the reports dialog's date ordering and what the report-name parsers return
 * for names that are not reports. report() is the common path: it runs an assessment into a fresh
 * folder and checks the folder name's date, system name and side files before returning the HTML.
 */
package com.bradavex.advisor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bradavex.authority_collection.Gui;
import com.ibm.as400.access.AS400JDBCConnection;
import com.ibm.as400.access.AS400JDBCDriver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringEscapeUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A2 and A3: an assessment of the stand-in's system, its report folder and what its name tells. */
class ReportCssTest {

  /**
   * MainTest also uses this URL, so both classes reach the same system with the same profile.
   */
  static final String URL = "jdbc:as400:PRODLPAR;naming=system;prompt=false;user=QSECOFR;password=Secur1ty!";

  /**
   * The driver is registered by hand before DriverManager is asked for the connection. The cast
   * relies on that driver serving the URL.
   */
  static AS400JDBCConnection connect() throws Exception {
    DriverManager.registerDriver(new AS400JDBCDriver());
    return (AS400JDBCConnection) DriverManager.getConnection(URL);
  }

  /** Runs an assessment into dir and returns the text of its report, checking its folder's name. */
  static String report(File dir, AS400JDBCConnection c) throws Exception {
    // The folder name carries the date only to the second, so the start time is cut to whole
    // seconds. For example, 12:00:00.750 becomes 12:00:00.000, so a folder named at 120000 still
    // passes the >= check.
    long before = System.currentTimeMillis() / 1000 * 1000;
    new ReportCss(null, c.getSystem(), c, dir.getPath()).run();
    File[] reports = dir.listFiles((d, name) -> ReportCss.reportFileNamePattern.matcher(name).find());
    assertEquals(1, reports.length);
    Date date = ReportCss.extractReportDate(reports[0].getName());
    assertTrue(date.getTime() >= before && date.getTime() <= System.currentTimeMillis(), date.toString());
    assertEquals("PRODLPAR", ReportCss.extractReportSystemName(reports[0].getName()));
    assertTrue(new File(reports[0], "report.css").isFile());
    assertTrue(new File(reports[0], "summary.png").isFile());
    return new String(Files.readAllBytes(new File(reports[0], "ReportFile.htm").toPath()), StandardCharsets.UTF_8);
  }

  /**
   * Builds a regex of adjacent cells, so every cell given must appear in order in one run of td
   * tags. A null cell matches any text without '<'. Other cells are HTML-escaped, then quoted. For
   * example, ("*ALL", "2") needs "<td>*ALL</td><td>2</td>" somewhere in the page.
   */
  static void assertRow(String html, String... cells) {
    StringBuilder regex = new StringBuilder();
    for (String cell : cells)
      regex.append("<td>").append(cell == null ? "[^<]*" : Pattern.quote(StringEscapeUtils.escapeHtml(cell))).append("</td>");
    assertTrue(Pattern.compile(regex.toString()).matcher(html).find(), regex.toString());
  }

  @Test
  void runReportsTheSystemsDataAndFollowsItsChanges(@TempDir Path out) throws Exception {
    // setValueInConfig may create the config file. Whether it existed beforehand is recorded, so
    // finally deletes it only if this test made it.
    File config = new File(ReportUtil.CONFIG_PROPERTIES);
    boolean saved = config.exists();
    try (AS400JDBCConnection c = connect()) {
      ReportUtil.setValueInConfig(ReportUtil.LIBS_WITH_PUBLIC, "true");
      // Each report goes into its own numbered subfolder, because report() expects exactly one
      // report folder in the directory it is given.
      String html = report(Files.createDirectory(out.resolve("1")).toFile(), c);
      assertRow(html, "*SECOFR", null, "2", "0");
      assertRow(html, "*ALL", "2");
      assertRow(html, Strings.USERS_WITH_DEFAULT_PASSWORD_THAT_CAN_SIGNON, "4");
      assertRow(html, Strings.ENABLED_USERS_VERY_HIGH_RISK, "2");
      assertRow(html, "QPWDEXPITV", null, "90");
      assertRow(html, "PCSACC", "*OBJAUT");
      assertRow(html, "as-database", "8471");
      assertFalse(html.contains("as-ddm"), "the DDM server is not started");
      assertTrue(html.contains("FTPLOGON"));
      assertRow(html, "QIBM_QTMX_SVR_LOGON", null, "REXECLOGON ", "100");
      assertRow(html, "REPORTS", "/QDLS/REPORTS", "1", "Monthly reports");
      assertRow(html, "*CREATE", null, null, Strings.ON, "100");

      // Adds one enabled *SECOFR profile and drops *CREATE from QAUDLVL. The second report then
      // shows the *SECOFR count going from 2 to 3, the default-password count from 4 to 5, and
      // *CREATE turning Off with rate 0.
      try (Statement s = c.createStatement()) {
        s.executeUpdate("INSERT INTO QSYS/QADSPUPB (UPUPRF, UPUSCL, UPSTAT, UPSPAU, UPLTCP, UPPWD)"
            + " VALUES ('NEWSEC', '*SECOFR', '*ENABLED', '*ALLOBJ', '*NO', 'NEWSEC')");
        s.executeUpdate("UPDATE QSYS2/SYSTEM_VALUE_INFO SET CURRENT_CHARACTER_VALUE = '*AUTFAIL *AUDLVL2'"
            + " WHERE SYSTEM_VALUE_NAME = 'QAUDLVL'");
      }
      html = report(Files.createDirectory(out.resolve("2")).toFile(), c);
      assertRow(html, "*SECOFR", null, "3", "0");
      assertRow(html, Strings.USERS_WITH_DEFAULT_PASSWORD_THAT_CAN_SIGNON, "5");
      assertRow(html, "*CREATE", null, null, Strings.OFF, "0");
      // Removes the added profile and restores a QAUDLVL list that includes *CREATE, so later runs
      // read the data the first set of assertions expects.
      try (Statement s = c.createStatement()) {
        s.executeUpdate("DELETE FROM QSYS/QADSPUPB WHERE UPUPRF = 'NEWSEC'");
        s.executeUpdate("UPDATE QSYS2/SYSTEM_VALUE_INFO SET CURRENT_CHARACTER_VALUE ="
            + " '*AUTFAIL *CREATE *DELETE *SECURITY *SAVRST *AUDLVL2' WHERE SYSTEM_VALUE_NAME = 'QAUDLVL'");
      }
    } finally {
      if (!saved)
        config.delete();
    }
  }

  /**
   * run is called directly, so the work runs on the test's own thread. The interrupt set
   * beforehand must stop it before any folder is made, and isInterrupted shows the flag is still
   * set afterwards.
   */
  @Test
  void interruptedRunStopsAndLeavesNoReport(@TempDir Path out) throws Exception {
    try (AS400JDBCConnection c = connect()) {
      ReportCss rc = new ReportCss(null, c.getSystem(), c, out.toString());
      rc.interrupt();
      rc.run();
      assertTrue(rc.isInterrupted());
      assertEquals(0, out.toFile().list().length);
    }
  }

  /** A3: the reports list shows reports of other months and years in date order, earliest first. */
  @Test
  void reportsListShowsTheReportsInDateOrder() throws Exception {
    // The names only need to look like report folders and nothing is created on disk. They are
    // given out of date order. Sorted earliest first, 20230802 (SYS2), 20231201 (SYS0) and
    // 20240405 (SYS1) give the expected list.
    File[] files = new File[3];
    String[] dates = {"20231201_095959", "20240405_080000", "20230802_100000"};
    for (int i = 0; i < files.length; i++)
      files[i] = new File(ReportUtil.REPORTS_DIR + "_" + dates[i] + "_SYS" + i);
    List<Object> systems = new ArrayList<>();
    // The dialog is built and read on the event thread, and invokeAndWait makes sure the systems
    // list is complete before the assertion.
    SwingUtilities.invokeAndWait(() -> {
      AssessmentReportsDialog dialog = new AssessmentReportsDialog(null, files);
      JTable table = Gui.find(dialog.getContentPane(), JTable.class, t -> true);
      for (int row = 0; row < table.getRowCount(); row++)
        systems.add(table.getValueAt(row, AssessmentReportsTable.COLUMN_SYSTEM));
      dialog.dispose();
    });
    assertEquals(List.of("SYS2", "SYS0", "SYS1"), systems);
  }

  /**
   * Names that do not match the report pattern give null for the date and an empty string for the
   * system.
   */
  @Test
  void namesWithoutAReportGiveNoDateAndNoSystem() {
    assertNull(ReportCss.extractReportDate("bradavex-log.txt"));
    assertEquals("", ReportCss.extractReportSystemName("portFile.txt"));
  }
}
