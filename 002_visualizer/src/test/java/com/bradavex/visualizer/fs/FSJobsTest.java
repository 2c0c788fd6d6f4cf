/*
 * Drives FS end to end over an AS400 JDBC connection, with tests run in @Order sharing static
 * state: an FS started with id 7, its frame, the connection and a reader thread running FS's init.
 * Requests are built as fixed-layout byte entries and inserted as rows of SMZ1DTA/FSJAVA under the
 * key FILE7, where the reader picks them up; the tests then poll the Swing windows for the grouped
 * results. Orders 1 to 3 show, drill into and export a report, 4 closes it and ends the reader, 5
 * to 8 cover accounts, preferences, About and the update check, and 9 runs Exit in a child JVM
 * through Probe. Buttons are clicked through invokeLater and results awaited with waitFor, so a
 * modal dialog never holds the test thread.
 */
package com.bradavex.visualizer.fs;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bradavex.visualizer.TextBundle;
import com.bradavex.visualizer.VisualizerFrame;
import com.bradavex.visualizer.WindowJobs;
import com.bradavex.visualizer.dialogs.ErrorDialog;
import com.ibm.as400.access.AS400Bin2;
import com.ibm.as400.access.AS400JDBCConnection;
import com.ibm.as400.access.AS400PackedDecimal;
import com.ibm.as400.access.AS400Text;
import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import jxl.Sheet;
import jxl.Workbook;

/**
 * F1-F6: the FS report viewer on the IBM i stand-in. Its connect ends in the licence program's refusal (F1);
 * the report jobs begin behind it, with FS given the connection that its connect would give. They need a
 * display (xvfb-run, as .ci/run does). FS exits the JVM when its window closes, so its windows are only hidden.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FSJobsTest {

  /**
   * USER and PASSWORD sign on to SYSTEM; SYSTEM also names the saved account file and is the text
   * the Connect dialog shows in its system field.
   */
  static final String SYSTEM = "LOCALHOST", USER = "QSECOFR", PASSWORD = "Secur1ty!";
  /**
   * Filled with system, user and password, in that order.
   */
  static final String URL = "jdbc:as400:%s;naming=system;prompt=false;errors=full;date format=iso;translate binary=true;user=%s;password=%s;secure=false";

  /**
   * One temporary folder for the whole class, holding the accounts, the exported sheets and
   * Probe's working folder.
   */
  @TempDir static Path dir;
  static FS fs;
  static VisualizerFrame frame;
  static AS400JDBCConnection connection;
  static Thread reader;

  @BeforeAll
  static void startBehindTheLicence() throws Exception {
    // Saved accounts go into the temporary folder before FS starts, so the first connect finds
    // none.
    Connector.acountsFolder = dir.resolve("accounts").toFile();
    start("7");
  }

  static void start(String id) throws Exception {
    fs = new FS(new String[] { id, USER, SYSTEM });
    // Read by reflection from a field declared by FS.
    frame = (VisualizerFrame) get(fs, "visualizerFrame");
    // no saved account: the Connect dialog; cancelled, FS has no connection yet
    AbstractButton cancel = find(AbstractButton.class, b -> "Cancel".equals(b.getText()));
    click(cancel);
    // waitFor keeps polling while the result is null, so this returns once Cancel is no longer
    // showing.
    waitFor(() -> cancel.isShowing() ? null : true);
    SwingUtilities.invokeAndWait(() -> { }); // the window-opened handler has set FS's connection to null by now
    // The test opens the connection itself and injects it and its AS400 system into FS in place of
    // what connect would have set.
    connection = (AS400JDBCConnection) DriverManager.getConnection(String.format(URL, SYSTEM, USER, PASSWORD));
    set(fs, "connection", connection);
    set(fs, "as400", connection.getSystem());
    // init is made accessible and run on a thread of its own, because it keeps reading requests
    // until a DISCONNECT entry arrives.
    Method init = FS.class.getDeclaredMethod("init");
    init.setAccessible(true);
    reader = new Thread(() -> {
      try {
        init.invoke(fs);
      } catch (Exception e) {
        // A failure here shows only as the reader thread ending, not as a failed test.
        throw new RuntimeException(e);
      }
    });
    reader.start();
  }

  @AfterAll
  static void hide() throws Exception {
    // Windows are hidden on the event thread, and both language settings go back to English
    // because test 6 switches to Hebrew.
    SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(w -> w.setVisible(false)));
    TextBundle.setLanguage("en");
    Configurations.setLanguage("en");
  }

  @Test
  @Order(1)
  void requestedReportShowsTheFileGroupedAndStoresItsDefinition() throws Exception {
    // GRAPH(*SUM QTY): the sums of the quantities per product, of the orders whose region is in the LIST
    byte[] sums = request("ORDERS", "IBISMP", "*NONE", "", "*FILE", "REGION", "NORTH SOUTH", "PRODUCT", "Product", "QTY", "Quantity");
    // After building, the GRAPH fields are overwritten with *SUM over QTY and the WHERE operator
    // EQ with LIST, so "NORTH SOUTH" is read as a list of regions.
    text(sums, 22, 6, "*SUM");
    text(sums, 28, 10, "QTY");
    text(sums, 169, 6, "LIST");
    put(sums);
    // results stays null until the first column is Product, so this waits for this report rather
    // than reading an earlier one; TreeMap keeps the keys sorted.
    assertEquals("{GADGET=3, GIZMO=6, WIDGET=16}", waitFor(() -> results("Product")).toString());
    // the same request whose tabs leave QTY out: the counts per product, and no error
    byte[] counts = request("ORDERS", "IBISMP", "*NONE", "", "*FILE", "REGION", "NORTH SOUTH", "PRODUCT", "Product ordered");
    text(counts, 22, 6, "*SUM");
    text(counts, 28, 10, "QTY");
    text(counts, 169, 6, "LIST");
    put(counts);
    assertEquals("{GADGET=1, GIZMO=3, WIDGET=4}", waitFor(() -> results("Product ordered")).toString());
    // Flushes the event queue, so an error dialog raised by this report would already be showing.
    SwingUtilities.invokeAndWait(() -> { });
    assertTrue(findAll(ErrorDialog.class, d -> true).isEmpty());

    // TITLE(*FILE): the file's own text
    put(request("ORDERS", "IBISMP", "*DFN", "SHIPPED", "*FILE", "STATUS", "S", "REGION", "Sales region", "PRODUCT"));
    assertEquals("{EAST=1, NORTH=3, SOUTH=4, WEST=3}", waitFor(() -> results("Sales region")).toString());
    assertTrue(frame.getTitle().endsWith("Orders by region and product"), frame.getTitle());

    // The stored definition is read back by name; its character columns come back blank-padded,
    // hence the trims.
    PreparedStatement select = connection.prepareStatement("SELECT IBFILN, IBFILL, IBKEEP, IBCMD FROM SMZ1DTA/IBIDFN WHERE IBDFN = ?");
    select.setString(1, "SHIPPED");
    ResultSet rs = select.executeQuery();
    assertTrue(rs.next());
    assertEquals(Arrays.asList("ORDERS", "IBISMP", "*DFN"), Arrays.asList(rs.getString(1).trim(), rs.getString(2).trim(), rs.getString(3).trim()));
    // Only a prefix as long as the request is compared, and lastRequest is the SHIPPED request.
    assertArrayEquals(lastRequest, Arrays.copyOf(rs.getBytes(4), lastRequest.length));
  }

  @Test
  @Order(2)
  void drillDownShowsTheRowsOfTheSelectedValuesAndExportsThem() throws Exception {
    // The summary table is recognised by its three columns and "Sales region" as the header of
    // column 1.
    JTable table = find(JTable.class, t -> t.isShowing() && t.getColumnCount() == 3 && "Sales region".equals(t.getColumnModel().getColumn(1).getHeaderValue()));
    SwingUtilities.invokeAndWait(() -> {
      for (int row = 0; row < table.getRowCount(); row++) {
        // setRowSelectionInterval replaces the selection, which is enough because NORTH is a
        // single summary row.
        if ("NORTH".equals(String.valueOf(table.getValueAt(row, 1)).trim())) table.setRowSelectionInterval(row, row);
      }
    });
    click(find(AbstractButton.class, b -> b.isShowing() && "Drill down...".equals(b.getText())));
    // The drill-down table has two columns headed by Sales region; its 3 rows match the NORTH
    // count of 3 shown before.
    JTable rows = find(JTable.class, t -> t.isShowing() && t.getColumnCount() == 2 && "Sales region".equals(t.getColumnName(0)));
    assertEquals(3, rows.getRowCount());

    File xls = dir.resolve("rows.xls").toFile();
    // Export is matched by text prefix, only among buttons of the drill-down window.
    click(find(AbstractButton.class, b -> b.isShowing() && SwingUtilities.getWindowAncestor(b) == SwingUtilities.getWindowAncestor(rows) && b.getText().startsWith("Export")));
    choose(xls);
    // The sheet is read only once the file has bytes, polling until the export has written it.
    Sheet sheet = waitFor(() -> xls.length() > 0 ? Workbook.getWorkbook(xls).getSheet(0) : null);
    assertEquals("Sales region", sheet.getCell(0, 0).getContents());
    // One header row plus the three NORTH rows.
    assertEquals(4, sheet.getRows());
    for (int row = 1; row < 4; row++) assertEquals("NORTH", sheet.getCell(0, row).getContents());
  }

  @Test
  @Order(3)
  void summaryExports() throws Exception {
    File xls = dir.resolve("summary.xls").toFile();
    // The summary export button is known only by its tooltip and must sit in the main frame.
    click(find(AbstractButton.class, b -> b.isShowing() && SwingUtilities.getWindowAncestor(b) == frame && "Export to Excel".equals(b.getToolTipText())));
    choose(xls);
    Sheet sheet = waitFor(() -> xls.length() > 0 ? Workbook.getWorkbook(xls).getSheet(0) : null);
    assertEquals("Sales region", sheet.getCell(0, 0).getContents());
    Map<String, String> counts = new TreeMap<>();
    // Column 0 holds the region and column 1 the count; sorted by TreeMap they must equal the
    // summary shown in test 1.
    for (int row = 1; row < sheet.getRows(); row++) counts.put(sheet.getCell(0, row).getContents(), sheet.getCell(1, row).getContents());
    assertEquals("{EAST=1, NORTH=3, SOUTH=4, WEST=3}", counts.toString());
  }

  @Test
  @Order(4)
  void closeRequestClosesTheReportAndDisconnectEndsTheReader() throws Exception {
    // A bare five-byte CLOSE entry; the report must close and the frame become iconified.
    put(text("CLOSE", 5));
    waitFor(() -> !frame.getVisualizerPanel().isApplicationOpen() && frame.getState() == Frame.ICONIFIED ? true : null);
    put(text("DISCONNECT_FROM_SERVER", 22));
    // Bounded join: the assertion below fails if DISCONNECT did not end init's loop within 10
    // seconds.
    reader.join(10000);
    assertFalse(reader.isAlive());
  }

  @Test
  @Order(5)
  void licenceRefusalIsShownAndTheSavedAccountLoadsBackAndIsDeleted() throws Exception {
    // connect blocks while its dialogs are open, so it runs on its own thread and is joined once
    // they are cancelled.
    Thread connect = new Thread(() -> Connector.connect(null, new String[] { "7", USER, SYSTEM }));
    connect.start();
    // The Connect dialog is the window of the text field already showing SYSTEM.
    Window dialog = SwingUtilities.getWindowAncestor(find(JTextField.class, f -> f.isShowing() && SYSTEM.equals(f.getText())));
    List<JTextField> fields = new ArrayList<>();
    collect(dialog, JTextField.class, f -> true, fields);
    SwingUtilities.invokeAndWait(() -> {
      // Fields are taken by depth-first position: index 1 as the user and 2 as the password.
      fields.get(1).setText(USER);
      fields.get(2).setText(PASSWORD);
      // find0 does not wait; the checkbox belongs to the dialog already found.
      find0(AbstractButton.class, b -> "Save connection data".equals(b.getText())).setSelected(true);
    });
    click(find(AbstractButton.class, b -> b.isShowing() && "Finish".equals(b.getText())));
    String refusal = TextBundle.getString("00134");
    find(JLabel.class, l -> l.isShowing() && refusal.equals(l.getText()));
    File account = new File(Connector.acountsFolder, SYSTEM);
    // Saving writes a file named SYSTEM into the accounts folder; this waits until it is
    // non-empty.
    assertTrue(waitFor(() -> account.length() > 0 ? true : null));
    closeJobDialog();
    click(find(AbstractButton.class, b -> b.isShowing() && "Cancel".equals(b.getText())));
    connect.join(10000);

    // next connect: the saved account loads back and signs on, and the licence program refuses it again
    connect = new Thread(() -> Connector.connect(null, new String[] { "7", USER, SYSTEM }));
    connect.start();
    find(JLabel.class, l -> l.isShowing() && refusal.equals(l.getText()));
    closeJobDialog();
    // The Accounts button's text may carry HTML tags, which are stripped before comparing.
    click(find(AbstractButton.class, b -> b.isShowing() && "Accounts".equals(b.getText().replaceAll("<[^>]*>", ""))));
    click(find(AbstractButton.class, b -> b.isShowing() && "Delete".equals(b.getText())));
    assertTrue(waitFor(() -> account.exists() ? null : true));
    click(find(AbstractButton.class, b -> b.isShowing() && "Close".equals(b.getText())));
    click(find(AbstractButton.class, b -> b.isShowing() && "Cancel".equals(b.getText())));
    connect.join(10000);
  }

  @Test
  @Order(6)
  void languagePreferenceIsSavedAndUsedAtTheNextStart() throws Exception {
    // config.properties sits in the working directory; its bytes are kept and restored, or the
    // file is deleted if it did not exist before.
    File config = new File("config.properties");
    byte[] saved = config.exists() ? Files.readAllBytes(config.toPath()) : null;
    try {
      click(menuItem("Preferences..."));
      JComboBox<?> languages = find(JComboBox.class, c -> c.isShowing());
      SwingUtilities.invokeAndWait(() -> languages.setSelectedItem("Hebrew"));
      click(find(AbstractButton.class, b -> b.isShowing() && "Finish".equals(b.getText())));
      waitFor(() -> languages.isShowing() ? null : true); // saved (PreferencesDialogTest reads the file)

      // A second FS with id 8 on its own thread; once its Connect dialog shows, it has read the
      // saved preference.
      new Thread(() -> FS.main(new String[] { "8", USER, SYSTEM })).start();
      find(JTextField.class, f -> f.isShowing() && SYSTEM.equals(f.getText()));
      assertTrue(TextBundle.isHebrew());
      click(find(AbstractButton.class, b -> b.isShowing() && "Cancel".equals(b.getText())));
    } finally {
      if (saved == null) config.delete(); else Files.write(config.toPath(), saved);
    }
  }

  @Test
  @Order(7)
  void aboutShowsTheVersion() throws Exception {
    click(menuItem("About"));
    // The About dialog is found by its title among the showing dialogs.
    Dialog about = waitFor(() -> (Dialog) Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && w instanceof Dialog && "About Visualizer".equals(((Dialog) w).getTitle())).findFirst().orElse(null));
    List<JTextPane> texts = new ArrayList<>();
    collect(about, JTextPane.class, t -> true, texts);
    Document text = texts.get(0).getDocument();
    // The text pane must name the version that Configurations reports.
    assertTrue(text.getText(0, text.getLength()).contains("Version: " + Configurations.getVersion()));
    click(find(AbstractButton.class, b -> b.isShowing() && SwingUtilities.getWindowAncestor(b) == about && "Close".equals(b.getText())));
    waitFor(() -> about.isShowing() ? null : true);
  }

  @Test
  @Order(8)
  void updateCheckAsksTheUpdateSiteAndOffersTheNewerVersion() throws Exception {
    // Port 0 takes a free loopback port; getAddress later gives the real one.
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    // Answers the version path with 99.0 and status 200.
    server.createContext("/gui/ibi/version", x -> { byte[] b = "99.0\n".getBytes(StandardCharsets.UTF_8); x.sendResponseHeaders(200, b.length); x.getResponseBody().write(b); x.close(); });
    server.start();
    File config = new File("config.properties");
    byte[] saved = config.exists() ? Files.readAllBytes(config.toPath()) : null;
    try {
      // Replaces the whole config with just the update site; the finally block restores it.
      Files.writeString(config.toPath(), "update_site=http://127.0.0.1:" + server.getAddress().getPort() + "/\n");
      click(menuItem("Check for updates"));
      // The offer is recognised by its text from TextBundle key 00156.
      JLabel offer = find(JLabel.class, l -> l.isShowing() && TextBundle.getString("00156").equals(l.getText()));
      click(find(AbstractButton.class, b -> b.isShowing() && SwingUtilities.getWindowAncestor(b) == SwingUtilities.getWindowAncestor(offer) && "Cancel".equals(b.getText())));
      waitFor(() -> offer.isShowing() ? null : true);
    } finally {
      server.stop(0);
      if (saved == null) config.delete(); else Files.write(config.toPath(), saved);
    }
  }

  /** Exit ends the JVM, so FS runs in one of its own. */
  @Test
  @Order(9)
  void exitEndsTheProgramOnceConfirmed() throws Exception {
    // Runs Probe with "FS"; WindowJobs.alone fails unless the child exits with status 0 within 60
    // seconds.
    alone(dir, "FS");
  }

  /** In a JVM of its own (as both end it): FS behind the licence, then File > Exit and OK; or DemoMessageDialog's main, then OK. */
  public static class Probe {
    /**
     * With "FS" it starts FS with id 9 and confirms Exit with OK, which ends the JVM; otherwise it
     * runs DemoMessageDialog, clicks OK and prints the Releasing label for DemoMessageDialogTest
     * to check.
     */
    public static void main(String[] args) throws Exception {
      boolean exit = "FS".equals(args[0]);
      if (exit) {
        start("9");
        click(menuItem("Exit"));
      } else {
        new Thread(() -> DemoMessageDialog.main(args)).start();
      }
      click(find(AbstractButton.class, b -> b.isShowing() && "OK".equals(b.getText())));
      if (!exit) System.out.println(find(JLabel.class, l -> l.isShowing() && l.getText().startsWith("Releasing")).getText());
    }
  }

  /** Runs the Probe for start in folder dir; its output, once it has ended with status 0. */
  static String alone(Path dir, String start) throws Exception {
    // dir is both the child's working folder and its java.io.tmpdir.
    return WindowJobs.alone(dir.toFile(), dir.toFile(), Probe.class, start);
  }

  // --- the request entry on the data queue (layout: FS's extract methods and FsUtils) ---

  static byte[] lastRequest;

  /**
   * Each text field is written by text() at its offset and width, so a later text() call on the
   * same offset replaces it, as test 1 does with the GRAPH and WHERE fields.
   */
  static byte[] request(String file, String lib, String keep, String dfn, String title, String whereField, String whereValue, String... tabs) {
    // The title and the trailing 900-byte field end at 13204 + 900 = 14104, the entry's full
    // length.
    byte[] entry = new byte[14104];
    text(entry, 10, 10, keep);
    text(entry, 22, 6, "*COUNT");
    text(entry, 28, 10, "*");
    text(entry, 38, 7, "*BAR");
    text(entry, 49, 10, dfn);
    text(entry, 100, 10, file);
    text(entry, 110, 10, lib);
    text(entry, 120, 10, "*FIRST");
    // WHERE: one element at displacement 4: IF field EQ value, from position 1
    bin2(entry, 150, 1);
    bin2(entry, 152, 4);
    text(entry, 156, 3, "IF");
    text(entry, 159, 10, whereField);
    text(entry, 169, 6, "EQ");
    // The WHERE value follows its length as a two-byte binary and is written into 32 bytes.
    bin2(entry, 175, whereValue.length());
    text(entry, 177, 32, whereValue);
    // A packed decimal of 5 digits takes 3 bytes, so the second one starts at 209 + 3 = 212.
    new AS400PackedDecimal(5, 0).toBytes(new java.math.BigDecimal(1), entry, 209);
    new AS400PackedDecimal(5, 0).toBytes(new java.math.BigDecimal(0), entry, 212);
    // TABS: pairs of field and text (null for *AUTO)
    int count = tabs.length / 2 + tabs.length % 2;
    bin2(entry, 3402, count);
    for (int i = 0; i < count; i++) {
      // Relative to 3402: 2 bytes of count, 2 per displacement, then 192 bytes per tab; with 2
      // tabs they begin at 6 and 198, putting tab 0's field at byte 3410.
      int displacement = 2 + 2 * count + i * 192;
      bin2(entry, 3402 + 2 + 2 * i, displacement);
      text(entry, 3402 + displacement + 2, 10, tabs[2 * i]);
      text(entry, 3402 + displacement + 12, 30, 2 * i + 1 < tabs.length ? tabs[2 * i + 1] : "*AUTO");
      // Field +2 to +12, text +12 to +42, then 150 bytes to +192, so each tab fills exactly its
      // 192 bytes.
      text(entry, 3402 + displacement + 42, 150, "*AUTO");
    }
    text(entry, 13104, 100, title);
    text(entry, 13204, 900, "");
    // Remembered for test 1's comparison with the stored definition.
    return lastRequest = entry;
  }

  /**
   * An entry of one text field alone, used for CLOSE and DISCONNECT_FROM_SERVER.
   */
  static byte[] text(String value, int length) {
    byte[] bytes = new byte[length];
    text(bytes, 0, length, value);
    return bytes;
  }

  static void text(byte[] entry, int offset, int length, String value) {
    // AS400Text with CCSID 37 converts the value and pads it to the given length.
    new AS400Text(length, 37).toBytes(value, entry, offset);
  }

  static void bin2(byte[] entry, int offset, int value) {
    // Cast to short, so the value must fit in two bytes.
    new AS400Bin2().toBytes((short) value, entry, offset);
  }

  /** Adds the entry to the stand-in's queue as a row, keyed FILE + FS's first parameter. */
  static void put(byte[] entry) throws Exception {
    PreparedStatement insert = connection.prepareStatement("INSERT INTO SMZ1DTA/FSJAVA (ENTRY_KEY, ENTRY_DATA) VALUES (?, ?)");
    // The key is fixed, so only an FS started with id 7 reads these entries.
    insert.setString(1, "FILE7");
    insert.setBytes(2, entry);
    insert.executeUpdate();
  }

  // --- the windows ---

  static Map<String, String> results(String column) throws Exception {
    Map<String, String> counts = new TreeMap<>();
    SwingUtilities.invokeAndWait(() -> {
      // Nothing is collected unless an application is open and its first column is the one asked
      // for.
      if (!frame.getVisualizerPanel().isApplicationOpen() || !column.equals(frame.getVisualizerPanel().getColumnNames()[0])) return;
      for (Object[] row : frame.getVisualizerPanel().getResultData()) counts.put(String.valueOf(row[0]).trim(), String.valueOf(row[1]));
    });
    // null keeps waitFor polling.
    return counts.isEmpty() ? null : counts;
  }

  static AbstractButton menuItem(String text) throws Exception {
    // Searches the menu bar, including each menu's items, until an item with this exact text
    // exists.
    return waitFor(() -> { List<AbstractButton> items = new ArrayList<>(); collect(frame.getJMenuBar(), AbstractButton.class, b -> text.equals(b.getText()), items); return items.isEmpty() ? null : items.get(0); });
  }

  static void closeJobDialog() throws Exception {
    click(find(AbstractButton.class, b -> b.isShowing() && "Close".equals(b.getText())));
  }

  static void choose(File file) throws Exception {
    // Waits only for a showing chooser, then approves from the event queue without blocking the
    // test thread.
    JFileChooser chooser = find(JFileChooser.class, c -> c.isShowing());
    SwingUtilities.invokeLater(() -> {
      chooser.setSelectedFile(file);
      chooser.approveSelection();
    });
  }

  static void click(AbstractButton button) {
    // invokeLater, so a click that opens a modal dialog does not hold the test thread.
    SwingUtilities.invokeLater(button::doClick);
  }

  static <T> T waitFor(Callable<T> condition) throws Exception {
    // 150 tries 200 ms apart, about 30 seconds; the condition runs on the test thread, and an
    // exception from it ends the wait at once.
    for (int i = 0; i < 150; i++) {
      T value = condition.call();
      if (value != null) return value;
      Thread.sleep(200);
    }
    throw new AssertionError("timed out");
  }

  static <T extends Component> T find(Class<T> type, Predicate<T> test) throws Exception {
    return waitFor(() -> find0(type, test));
  }

  static <T extends Component> T find0(Class<T> type, Predicate<T> test) {
    // The first match in Window.getWindows order, then depth-first order.
    List<T> all = findAll(type, test);
    return all.isEmpty() ? null : all.get(0);
  }

  static <T extends Component> List<T> findAll(Class<T> type, Predicate<T> test) {
    List<T> found = new ArrayList<>();
    for (Window window : Window.getWindows()) {
      if (window.isShowing()) collect(window, type, test, found);
    }
    return found;
  }

  static <T extends Component> void collect(Component component, Class<T> type, Predicate<T> test, List<T> found) {
    // The component itself is tested before its children.
    if (type.isInstance(component) && test.test(type.cast(component))) found.add(type.cast(component));
    if (component instanceof Container) {
      for (Component child : ((Container) component).getComponents()) collect(child, type, test, found);
    }
    // A menu's items live in its popup, not among its children, so they are visited separately.
    if (component instanceof javax.swing.JMenu) {
      for (Component child : ((javax.swing.JMenu) component).getMenuComponents()) collect(child, type, test, found);
    }
  }

  static Object get(Object object, String name) throws Exception {
    // getDeclaredField looks only at the object's exact class, so the field must be declared there
    // and not in a superclass.
    Field field = object.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(object);
  }

  static void set(Object object, String name, Object value) throws Exception {
    Field field = object.getClass().getDeclaredField(name);
    field.setAccessible(true);
    field.set(object, value);
  }
}
