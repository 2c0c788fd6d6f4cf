/*
 * Gives window tests one shared H2 table and helpers that open VisualizerFrame over it and drive
 * it from the test thread. database() builds the table once per JVM, loader() wraps it in a
 * Loader, and open() shows the frame, opens the application and waits for the first load. Every
 * Swing read or write goes through edt() or run(), which hop onto the event thread and turn its
 * exceptions into AssertionErrors. reload() pairs an action with the loads counter that the split
 * pane's PROPERTY_END events raise, so a test waits for exactly the data it asked for.
 */
package com.bradavex.visualizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.bradavex.visualizer.core.Loader;
import com.bradavex.visualizer.core.QueryRunner;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Types;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;

/**
 * Drives the Visualizer window as a host does (AuthColMain2, GdprReportDialog): a small H2 table
 * FWLOG, a Loader over GeneralDimension fields, VisualizerFrame, openApplication(loader).
 */
public abstract class WindowJobs {

  /**
   * DB_CLOSE_DELAY=-1 keeps the named in-memory H2 database alive for the whole JVM, so FWLOG
   * survives between test classes.
   */
  static final String URL = "jdbc:h2:mem:v10;DB_CLOSE_DELAY=-1";

  static Connection connection;

  VisualizerFrame frame;

  final AtomicInteger loads = new AtomicInteger();

  /**
   * Synchronized so two callers cannot both see null and create FWLOG twice; later calls just
   * return the open connection.
   */
  static synchronized Connection database() throws Exception {
    if (connection == null) {
      // The US short date format and locale are set before any dimension is built, so dates render
      // the same on every machine.
      GeneralDimension.setDateFormat(DateFormat.getDateInstance(DateFormat.SHORT, Locale.US));
      GeneralDimension.setLocale(Locale.US);
      connection = DriverManager.getConnection(URL);
      try (Statement s = connection.createStatement()) {
        s.execute("CREATE TABLE FWLOG (USR VARCHAR(10), TYP VARCHAR(10), DT DATE, QTY INTEGER)");
        // Ten rows; QTY summed per USR gives null 2+9=11, ANN 5+4=9, BOB 3+1=4 and a single row
        // each for CAT, DAN, EVE and FAY, which open() checks.
        s.execute("INSERT INTO FWLOG VALUES ('ANN','*PGM','2026-01-01',5), ('ANN','*FILE','2026-01-02',4),"
            + " ('BOB','*PGM','2026-01-01',3), ('BOB','*FILE','2026-01-02',1), (NULL,'*PGM','2026-01-01',2),"
            + " (NULL,'*FILE','2026-01-02',9), ('CAT','*PGM','2026-01-01',1), ('DAN','*DTAARA','2026-01-02',2),"
            + " ('EVE','*PGM','2026-01-01',2), ('FAY','*FILE','2026-01-02',1)");
      }
      // Registers the connection with QueryRunner before any loader is built.
      QueryRunner.connect(connection);
    }
    return connection;
  }

  static GeneralDimension dimension(String field, String text, int type) {
    GeneralDimension dimension = new GeneralDimension();
    dimension.setFieldName(field);
    dimension.setText(text);
    dimension.setType(type);
    return dimension;
  }

  static Loader loader(String name, String file) throws Exception {
    return loader(name, database(), file);
  }

  /** A loader as the hosts build it: the table file of the database that connection (registered) reaches. */
  static Loader loader(String name, Connection connection, String file) throws Exception {
    Properties properties = new Properties();
    // The URL is read from the connection itself, so the Loader reaches the very database the
    // connection does.
    properties.put("url", connection.getMetaData().getURL());
    properties.put("file", file);
    // QTY is also one of the four dimensions below.
    properties.put("quantity_field", "QTY");
    properties.put("name", name);
    Loader loader = new Loader(properties);
    List<Object> fields = new ArrayList<Object>();
    fields.add(dimension("USR", "User", Types.VARCHAR));
    fields.add(dimension("TYP", "Type", Types.VARCHAR));
    fields.add(dimension("DT", "Day", Types.DATE));
    fields.add(dimension("QTY", "Qty", Types.INTEGER));
    loader.load(fields);
    return loader;
  }

  /** Opens the window with the application over FWLOG and waits for the User counts. */
  VisualizerPanel open(boolean aggregate, boolean drillTable) throws Exception {
    // Built first, so a database error fails the test before any window exists.
    final Loader loader = loader("fw", "FWLOG");
    frame = edt(() -> new VisualizerFrame(false, aggregate, drillTable));
    run(() -> frame.setVisible(true));
    // Added before openApplication, so the first load is counted too.
    run(() -> split().addPropertyChangeListener("PROPERTY_END", e -> loads.incrementAndGet()));
    reload(() -> frame.getVisualizerPanel().openApplication(loader));
    // The FWLOG sums per user in the table's own order.
    assertEquals("null=11 ANN=9 BOB=4 CAT=1 DAN=2 EVE=2 FAY=1", rows());
    return frame.getVisualizerPanel();
  }

  /**
   * Runs after each test; frame stays null in tests that never call open(), so nothing is disposed
   * then.
   */
  @AfterEach
  void close() {
    if (frame != null) {
      run(() -> frame.dispose());
    }
  }

  MySplitPane split() {
    return frame.getVisualizerPanel().getSplitPane();
  }

  ApplicationPage page() {
    return edt(() -> (ApplicationPage) split().getApplicationTabbedPane().getSelectedComponent());
  }

  JTable table() {
    return edt(() -> page().getTable());
  }

  FilterTableModel filter() {
    return edt(() -> (FilterTableModel) ((FilterPage) split().getFilterTabbedPane().getSelectedComponent())
        .getTable().getModel());
  }

  /** The shown rows as "value=quantity", in the table's order. */
  String rows() {
    return edt(() -> {
      JTable table = page().getTable();
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < table.getRowCount(); i++) {
        // Column 1 holds the value and column 2 the quantity; a null value prints as "null", and
        // an empty table yields "".
        sb.append(sb.length() == 0 ? "" : " ").append(table.getValueAt(i, 1)).append('=').append(table.getValueAt(i, 2));
      }
      return sb.toString();
    });
  }

  /** The rows as rows() gives them, sorted. */
  String sortedRows() {
    // Splitting on spaces relies on values without spaces; for an empty table the single "" comes
    // back as "".
    String[] rows = rows().split(" ");
    // Plain string order puts uppercase before lowercase, so "null=11" sorts after "FAY=1".
    java.util.Arrays.sort(rows);
    return String.join(" ", rows);
  }

  /** Selects the rows whose value (column 1) has the given text, as a user's Ctrl-clicks do. */
  void select(String... values) {
    // Rows are added to the existing selection, and every matching row is selected, not only the
    // first.
    run(() -> {
      JTable table = page().getTable();
      for (String value : values) {
        for (int i = 0; i < table.getRowCount(); i++) {
          if (String.valueOf(table.getValueAt(i, 1)).equals(value)) {
            table.addRowSelectionInterval(i, i);
          }
        }
      }
    });
  }

  void showDimension(String text) {
    reload(() -> page().switchDimension(text));
  }

  /** Runs an action on the event thread that reads the data again, and waits until it is shown. */
  void reload(Runnable action) {
    // The count is read before the action, so a load that ends while the action is still running
    // is not missed.
    int n = loads.get();
    run(action);
    await(() -> loads.get() > n);
    settle();
  }

  /** Lets the sorting thread that each load starts hand its result to the event thread. */
  static void settle() {
    try {
      Thread.sleep(150);
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
    // An empty task on the event thread returns only after every event queued before it, including
    // the sorting thread's hand-off, has run.
    run(() -> {});
  }

  static void run(Runnable runnable) {
    edt(() -> {
      runnable.run();
      return null;
    });
  }

  static <T> T edt(Callable<T> callable) {
    AtomicReference<Object> result = new AtomicReference<Object>();
    try {
      // invokeAndWait throws when called on the event thread, so there the callable runs directly.
      if (SwingUtilities.isEventDispatchThread()) {
        return callable.call();
      }
      SwingUtilities.invokeAndWait(() -> {
        try {
          // Exceptions are parked in result, since the lambda cannot throw checked ones out of
          // invokeAndWait, and rethrown below on the test thread.
          result.set(callable.call());
        } catch (Exception e) {
          result.set(e);
        }
      });
    } catch (Exception e) {
      throw new AssertionError(e);
    }
    if (result.get() instanceof Exception) {
      throw new AssertionError((Exception) result.get());
    }
    return (T) result.get();
  }

  /** Clicks later on the event thread, for buttons that open a modal dialog. */
  static void clickLater(AbstractButton button) {
    // invokeLater returns at once, so the test thread is not held while the modal dialog runs its
    // own event loop.
    SwingUtilities.invokeLater(() -> button.doClick());
  }

  static void await(BooleanSupplier condition) {
    // 300 tries 50 ms apart, about 15 seconds; the condition is evaluated on the event thread.
    for (int i = 0; i < 300; i++) {
      if (edt(() -> condition.getAsBoolean())) {
        return;
      }
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        break;
      }
    }
    fail("timed out");
  }

  static Window awaitWindow(Predicate<Window> predicate) {
    AtomicReference<Window> found = new AtomicReference<Window>();
    await(() -> {
      for (Window window : Window.getWindows()) {
        // Only windows that are showing and still displayable count; the first match in
        // Window.getWindows order wins.
        if (window.isShowing() && window.isDisplayable() && predicate.test(window)) {
          found.set(window);
          return true;
        }
      }
      return false;
    });
    return found.get();
  }

  /** The first component of the type under root (depth first) that the predicate accepts, or null. */
  static <T extends Component> T find(Component root, Class<T> type, Predicate<T> predicate) {
    // The root itself is tested first, then each child in getComponents order, recursing depth
    // first.
    if (type.isInstance(root) && predicate.test(type.cast(root))) {
      return type.cast(root);
    }
    if (root instanceof Container) {
      for (Component child : ((Container) root).getComponents()) {
        T found = find(child, type, predicate);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  static void dispatchLater(Component component, java.awt.AWTEvent event) {
    SwingUtilities.invokeLater(() -> component.dispatchEvent(event));
  }

  static <T extends Component> T findShowing(Class<T> type) {
    for (Window window : Window.getWindows()) {
      T found = window.isShowing() ? find(window, type, c -> c.isShowing()) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  static AbstractButton button(Component root, String text) {
    return edt(() -> find(root, AbstractButton.class, b -> text.equals(b.getText())));
  }

  /** Waits for the file chooser that a click opened and approves the file in it. */
  static void choose(java.io.File file) {
    Window dialog = awaitWindow(w -> find(w, JFileChooser.class, c -> true) != null);
    run(() -> {
      JFileChooser chooser = find(dialog, JFileChooser.class, c -> true);
      chooser.setSelectedFile(file);
      // Approving ends the chooser's modal dialog, so the click that opened it can return.
      chooser.approveSelection();
    });
  }

  /**
   * Runs main with args in a JVM of its own, in folder, with java.io.tmpdir in tmpdir; returns what it
   * printed, once it has ended with status 0.
   */
  public static String alone(File folder, File tmpdir, Class<?> main, String... args) throws Exception {
    // The child uses this JVM's java binary and the test class path, preferring
    // surefire.test.class.path when Surefire runs the tests.
    List<String> command = new ArrayList<>(Arrays.asList(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
        "-Djava.io.tmpdir=" + tmpdir, "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
        main.getName()));
    command.addAll(Arrays.asList(args));
    File output = File.createTempFile("output", ".txt", tmpdir);
    // Standard error is merged into the output file, so the failure message shows everything the
    // child printed.
    Process process = new ProcessBuilder(command).directory(folder).redirectErrorStream(true).redirectOutput(output).start();
    boolean ended = process.waitFor(60, TimeUnit.SECONDS);
    // Killed in every case; this does nothing once the child has ended and keeps a hung one from
    // outliving the test.
    process.destroyForcibly();
    String printed = Files.readString(output.toPath());
    // && short-circuits, so exitValue is asked only of a process that ended within the 60 seconds;
    // the printed text is the failure message.
    assertTrue(ended && process.exitValue() == 0, printed);
    return printed;
  }
}
