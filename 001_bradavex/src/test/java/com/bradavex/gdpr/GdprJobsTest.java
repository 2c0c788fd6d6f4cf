/*
 * Tests GdprFrame over a local H2 database of criteria and a JDBC connection to the IBM i system,
 * pressing its buttons from the test thread and reading its private fields by reflection. Each
 * test starts with the local files deleted and a newly opened frame. Afterwards the frame is
 * disposed, both connections are closed, the library filters are cleared and the files are deleted
 * again. Buttons are pressed through invokeLater because many of them open modal dialogs, and each
 * later step polls with waitFor until the expected window, row count or report appears.
 */
package com.bradavex.gdpr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bradavex.authority_collection.Configurations;
import com.bradavex.authority_collection.nls.TextBundleAI;
import com.bradavex.authority_collection.swing.ProgressDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs G1-G5: GdprFrame built as ShowcaseFrame builds it once its licence check has passed, over the
 * IBM i stand-in, driven through its buttons and dialogs. Needs a display (xvfb-run). The local
 * database ./field_discovery and ./config.properties are removed after each test.
 */
class GdprJobsTest {

  /**
   * String.format fills in the system, the user and the password in that order; prompt=false stops
   * the driver from opening its own sign-on window.
   */
  private static final String URL = "jdbc:as400:%s;naming=system;prompt=false;errors=full;date format=iso;translate binary=true;user=%s;password=%s;secure=false";

  /**
   * Replaced on every openFrame and closed in closeFrame; tests that reopen the frame call
   * closeFrame first, so each pair of connections is closed once.
   */
  private Connection local;
  private Connection remote;
  private GdprFrame frame;

  @BeforeEach
  void open() throws Exception {
    // Deleting before the test stops leftovers from an earlier failed run from adding rows; g1
    // expects an empty table.
    deleteLocalFiles();
    frame = openFrame();
  }

  @AfterEach
  void close() throws Exception {
    closeFrame();
    // g3 changes these filters in Configurations; clearing them here keeps them from narrowing the
    // searches of other tests.
    Configurations.setLibrariesInclude("");
    Configurations.setLibrariesExclude("");
    deleteLocalFiles();
  }

  private void closeFrame() throws Exception {
    edt(frame::dispose); // and the windows it owns
    local.close();
    remote.close();
  }

  private static void deleteLocalFiles() {
    for (String name : new String[] { "field_discovery.mv.db", "field_discovery.trace.db", "config.properties" })
      new File(name).delete();
  }

  /** As ShowcaseFrame's GDPR button: the local criteria, the IBM i login, then the frame. */
  private GdprFrame openFrame() throws Exception {
    // The criteria are read from the local database before the frame exists and passed to it as
    // table data.
    local = H2Db.connect();
    Vector<Vector<Object>> data = GdprUtils.mapToTableModel(H2Db.getMap(local));
    remote = DriverManager.getConnection(String.format(URL, "LOCALHOST", "QSECOFR", "Secur1ty!"));
    GdprFrame[] built = new GdprFrame[1];
    // The frame is built and shown on the event thread; the one-element array carries it out of
    // the lambda.
    edt(() -> {
      built[0] = new GdprFrame(false, local, remote, data, "LOCALHOST");
      built[0].setVisible(true);
    });
    return built[0];
  }

  @Test
  void g1OpensOnAFreshDatabaseAndKeepsWhatIsStored() throws Exception {
    assertEquals(0, table(frame).getRowCount());
    Map<Integer, Object> criterion = new HashMap<>();
    criterion.put(H2Db.TYPE_SUBJECT, "Kept");
    criterion.put(H2Db.TYPE_FIELD_TYPE, "0");
    // The criterion is written straight to H2 while the frame is open, so it can only appear in
    // the table after the reopen below. This shows the frame loads the stored criteria when it is
    // built.
    H2Db.insert(local, criterion);
    closeFrame();
    frame = openFrame();
    assertEquals("Kept", table(frame).getModel().getValueAt(0, 0));
  }

  @Test
  void g2CriterionAddedEditedCopiedDeletedIsStoredSo() throws Exception {
    click(frame, TextBundleAI.getString("00138") + "...");
    SubjectDialog add = waitWindow(SubjectDialog.class);
    edt(() -> {
      // The dialog's text fields are private, so they are reached by reflection under their
      // declared names.
      text(add, "fieldSubject").setText("Contact");
      texts(add, "textFieldNames")[0].setText("MAIL");
      texts(add, "textFieldTexts")[0].setText("e-mail");
      ((JCheckBox) get(add, "cbChar")).setSelected(true);
      // Both values are refused: "x" is not a digit, and 3000000000 is above Integer.MAX_VALUE
      // (2147483647), so both fields stay empty.
      text(add, "fLengthFrom").setText("x");
      text(add, "fLengthTo").setText("3000000000");
      // a length field takes digits only, within an int
      assertEquals("", text(add, "fLengthFrom").getText() + text(add, "fLengthTo").getText());
      text(add, "fLengthFrom").setText("5");
      text(add, "fLengthTo").setText("60");
    });
    click(add, "OK");
    waitUntil(() -> !add.isShowing() && table(frame).getRowCount() == 1);
    Map<String, Map<Integer, Object>> stored = H2Db.getMap(local);
    String id = stored.keySet().iterator().next();
    // The stored values at keys 0 to 5 are the subject, the list of names, the list of texts, the
    // type code, and the lengths from and to, as H2Db writes them.
    assertEquals(Arrays.asList("Contact", List.of("MAIL"), List.of("e-mail"), "3", "5", "60"), values(stored.get(id)));

    // Editing stores the record under a new id, as the check that the old key is gone shows, and a
    // cleared length-to field comes back as null.
    click(frame, TextBundleAI.getString("00140") + "...");
    SubjectDialog edit = waitWindow(SubjectDialog.class);
    edt(() -> {
      texts(edit, "textFieldNames")[1].setText("EMAIL");
      ((JCheckBox) get(edit, "cbNumeric")).setSelected(true);
      text(edit, "fLengthTo").setText("");
    });
    click(edit, "OK");
    waitUntil(() -> !edit.isShowing());
    stored = H2Db.getMap(local);
    assertEquals(1, stored.size());
    assertFalse(stored.containsKey(id));
    // The names come back as EMAIL, MAIL, not in the order they were typed.
    assertEquals(Arrays.asList("Contact", List.of("EMAIL", "MAIL"), List.of("e-mail"), "1", "5", null), values(stored.values().iterator().next()));

    click(frame, TextBundleAI.getString("00141") + "...");
    CopyDialog copy = waitWindow(CopyDialog.class);
    edt(() -> text(copy, "field").setText("Contact copy"));
    click(copy, "OK");
    // The copy gets its own row and keeps the name list of the record it was copied from.
    waitUntil(() -> !copy.isShowing() && table(frame).getRowCount() == 2);
    stored = H2Db.getMap(local);
    assertEquals(2, stored.size());
    for (Map<Integer, Object> criterion : stored.values())
      assertEquals(List.of("EMAIL", "MAIL"), criterion.get(H2Db.TYPE_NAME));

    edt(() -> {
      JTable table = table(frame);
      // The rows may appear in either order, so the copy's row is found by its subject.
      int row = "Contact copy".equals(table.getValueAt(0, 0)) ? 0 : 1;
      table.setRowSelectionInterval(row, row);
    });
    click(frame, TextBundleAI.getString("00139"));
    JOptionPane confirm = waitFor(() -> find(JOptionPane.class));
    // Choosing the pane's first option closes the confirmation and lets the delete go ahead.
    edt(() -> confirm.setValue(confirm.getOptions()[0]));
    waitUntil(() -> table(frame).getRowCount() == 1);
    stored = H2Db.getMap(local);
    assertEquals(1, stored.size());
    assertEquals("Contact", stored.values().iterator().next().get(H2Db.TYPE_SUBJECT));
  }

  /**
   * Keys that are absent give null, as length-to does after the edit in g2.
   */
  private static List<Object> values(Map<Integer, Object> criterion) {
    return Arrays.asList(criterion.get(0), criterion.get(1), criterion.get(2), criterion.get(3), criterion.get(4), criterion.get(5));
  }

  @Test
  void g3LibrarySettingsAreSavedAndLimitTheSearch() throws Exception {
    click(frame, TextBundleAI.getString("00144") + "...");
    FieldDiscoverySettingsDialog settings = waitWindow(FieldDiscoverySettingsDialog.class);
    edt(() -> {
      // The include text mixes case and spacing; it is saved in upper case, trimmed and joined by
      // commas, as the checks on the file show.
      text(settings, "fieldInclude").setText("cust%, pay%");
      text(settings, "fieldExlude").setText(" paydta");
    });
    click(settings, "OK");
    waitUntil(() -> !settings.isShowing());
    Properties saved = new Properties();
    try (FileInputStream in = new FileInputStream("config.properties")) {
      saved.load(in);
    }
    assertEquals("CUST%,PAY%", saved.getProperty("discovery_libraries_include"));
    assertEquals("PAYDTA", saved.getProperty("discovery_libraries_exclude"));
    // "number" is in the column texts of the three sample libraries; HRDTA is not included, PAYDTA excluded
    assertEquals(List.of("CUSTDTA"), librariesFound("number"));
    Configurations.setLibrariesInclude("");
    Configurations.setLibrariesExclude("");
    // With both filters cleared, the same search finds all three sample libraries.
    assertEquals(List.of("CUSTDTA", "HRDTA", "PAYDTA"), librariesFound("number"));
  }

  /**
   * Collects the distinct trimmed library names, in the order they are found, from a
   * fieldsDiscovery search on the remote connection, with an empty first array and the text as the
   * only entry of the second.
   */
  private List<String> librariesFound(String text) throws Exception {
    List<String> libraries = new Vector<>();
    for (Map<GdprUtils.Key, String> found : GdprUtils.fieldsDiscovery(false, remote, new String[0], new String[] { text }, "0", "", ""))
      if (!libraries.contains(found.get(GdprUtils.Key.LIBRARY).trim()))
        libraries.add(found.get(GdprUtils.Key.LIBRARY).trim());
    return libraries;
  }

  /** One criterion for the personal-data fields, as G2 stores it, then "Run all". */
  private void storeCriterionAndRun(boolean results) throws Exception {
    Map<Integer, Object> criterion = new HashMap<>();
    criterion.put(H2Db.TYPE_SUBJECT, "Personal data");
    criterion.put(H2Db.TYPE_NAME, List.of("MAIL", "PHONE"));
    criterion.put(H2Db.TYPE_TEXT, List.of("card number"));
    criterion.put(H2Db.TYPE_FIELD_TYPE, "0");
    H2Db.insert(local, criterion);
    // The frame reads its criteria only when it is built, so it is reopened after the insert;
    // internalTest is then set on the new frame.
    closeFrame();
    frame = openFrame();
    // g5 passes true and waits for a GdprReportDialog; g4 passes false and waits for a new report
    // number instead.
    frame.internalTest = results;
    click(frame, TextBundleAI.getString("00143"));
  }

  @Test
  void g4RunFindsThePersonalDataFieldsAndWritesTheReport() throws Exception {
    int before = reportNumber();
    storeCriterionAndRun(false);
    // Report numbers grow with each report, so the run is done once reportNo has passed its old
    // value and no ProgressDialog is showing.
    waitUntil(() -> reportNumber() > before && find(ProgressDialog.class) == null);
    File folder = new File(Configurations.getOutputDir() + "/" + reportNumber() + "/gdpr/json_reader");
    assertTrue(Files.readString(new File(folder, "index.html").toPath()).contains("json_data_tmp.js"));
    String data = reportData();
    for (String found : new String[] { "CUSTOMERS:<br>Customer master", "EMAIL_ADDRESS:<br>E-mail address", "PHONE:<br>Phone number",
        "CARDS:<br>Payment cards", "CARD_NUMBER:<br>Credit card number", "\"Rows in Table\":\"unknown\"" })
      assertTrue(data.contains(found), found);
    // Fields that match neither a name nor a text of the criterion must not appear in the report.
    for (String other : new String[] { "CUSTOMER_NAME", "SOCIAL_SECURITY_NUMBER", "CVV" })
      assertFalse(data.contains(other), other);
  }

  private static String reportData() throws Exception {
    return Files.readString(new File(Configurations.getOutputDir() + "/" + reportNumber() + "/gdpr/json_reader/json_data_tmp.js").toPath());
  }

  private static int reportNumber() {
    // reportNo is a private static field, so it is read by reflection with a null owner.
    return (Integer) get(GdprHtmlReport.class, null, "reportNo");
  }

  @Test
  void g5ExamineCountsRowsAndFileInformationListsColumns() throws Exception {
    storeCriterionAndRun(true);
    GdprReportDialog results = waitWindow(GdprReportDialog.class);
    JTable table = table(results);
    edt(() -> {
      for (int row = 0; row < table.getRowCount(); row++)
        if ("EMAIL_ADDRESS".equals(table.getValueAt(row, 4)))
          table.setRowSelectionInterval(row, row);
      // before Examine the row count is empty and shows no tooltip
      Rectangle cell = table.getCellRect(table.getSelectedRow(), table.convertColumnIndexToView(9), true);
      assertNull(table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 1, cell.y + 1, 0, false)));
    });
    click(results, "Examine Selected");
    // The model row is captured because the view order may differ from the model order.
    int row = table.convertRowIndexToModel(table.getSelectedRow());
    // Examine has finished once column 10 is filled: 5 rows in the table, 4 of them holding data
    // in the field.
    waitUntil(() -> table.getModel().getValueAt(row, 10) != null);
    assertEquals(5, table.getModel().getValueAt(row, 9));
    assertEquals(4, table.getModel().getValueAt(row, 10));

    int before = reportNumber();
    click(results, "Generate Report");
    waitUntil(() -> reportNumber() > before && find(ProgressDialog.class) == null);
    assertTrue(reportData().contains("\"Rows in Table\":\"5\",\"Field Column\":\"EMAIL_ADDRESS:<br>E-mail address\",\"Rows w/Data\":\"4\""));

    click(results, "File Information...");
    FileInfoDialog info = waitWindow(FileInfoDialog.class);
    JTable columns = table(info);
    List<Object> names = new Vector<>();
    for (int i = 0; i < columns.getRowCount(); i++)
      names.add(columns.getModel().getValueAt(i, 0));
    // The columns of the selected file are listed in alphabetical order.
    assertEquals(List.of("CITY", "CUSTNAME", "CUSTNO", "EMAIL", "PHONE", "STREET", "ZIPCODE"), names);
  }

  // ---- driving the windows ----

  private static void edt(Runnable runnable) throws Exception {
    SwingUtilities.invokeAndWait(runnable);
  }

  /** Presses the button on the event thread without waiting, since it may open a modal dialog. */
  private static void click(Container container, String text) throws Exception {
    // The button is looked up on the test thread and pressed on the event thread; waitFor retries
    // until an enabled button with exactly this text exists.
    AbstractButton button = waitFor(() -> button(container, text));
    SwingUtilities.invokeLater(button::doClick);
  }

  /**
   * Searches depth-first and returns the first match; disabled buttons are skipped, so polling
   * continues until the button becomes enabled.
   */
  private static AbstractButton button(Container container, String text) {
    for (Component component : container.getComponents()) {
      if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText()) && component.isEnabled())
        return (AbstractButton) component;
      if (component instanceof Container) {
        AbstractButton button = button((Container) component, text);
        if (button != null)
          return button;
      }
    }
    return null;
  }

  /**
   * Only showing windows are searched; a window is returned if it has the type itself, otherwise
   * its first component of that type is.
   */
  private static <T> T find(Class<T> type) {
    for (Window window : Window.getWindows()) {
      if (!window.isShowing())
        continue;
      if (type.isInstance(window))
        return type.cast(window);
      T inside = find(window, type);
      if (inside != null)
        return inside;
    }
    return null;
  }

  private static <T> T find(Container container, Class<T> type) {
    for (Component component : container.getComponents()) {
      if (type.isInstance(component))
        return type.cast(component);
      if (component instanceof Container) {
        T inside = find((Container) component, type);
        if (inside != null)
          return inside;
      }
    }
    return null;
  }

  private static <T extends Window> T waitWindow(Class<T> type) throws Exception {
    return waitFor(() -> find(type));
  }

  interface Probe<T> {
    T get() throws Exception;
  }

  private static void waitUntil(BooleanSupplier condition) throws Exception {
    waitFor(() -> condition.getAsBoolean() ? Boolean.TRUE : null);
  }

  /**
   * Polls up to 300 times, 100 ms apart, so about 30 seconds in all. Once a value is found, an
   * empty invokeAndWait lets the event-thread work already queued finish before the value is used.
   */
  private static <T> T waitFor(Probe<T> probe) throws Exception {
    for (int i = 0; i < 300; i++) {
      T value = probe.get();
      if (value != null) {
        edt(() -> { });
        return value;
      }
      Thread.sleep(100);
    }
    throw new AssertionError("timed out");
  }

  private static JTable table(Container container) {
    return find(container, JTable.class);
  }

  private static Object get(Object owner, String name) {
    return get(owner.getClass(), owner, name);
  }

  /**
   * getDeclaredField finds only fields declared in that exact class, not inherited ones; any
   * reflection failure is rethrown unchecked.
   */
  private static Object get(Class<?> type, Object owner, String name) {
    try {
      Field field = type.getDeclaredField(name);
      field.setAccessible(true);
      return field.get(owner);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  private static JTextField text(Object owner, String name) {
    return (JTextField) get(owner, name);
  }

  private static JTextField[] texts(Object owner, String name) {
    return (JTextField[]) get(owner, name);
  }
}
