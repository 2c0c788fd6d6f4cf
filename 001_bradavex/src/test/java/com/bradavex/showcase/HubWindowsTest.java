package com.bradavex.showcase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bradavex.advisor.AssessmentReportsDialog;
import com.bradavex.advisor.AssessmentSettingsDialog;
import com.bradavex.advisor.ReportCss;
import com.bradavex.advisor.ReportUtil;
import com.bradavex.authority_collection.Configurations;
import com.bradavex.authority_collection.PreferencesDialog;
import com.bradavex.authority_collection.nls.TextBundleAI;
import com.bradavex.authority_collection.swing.BasicFrame;
import com.bradavex.authority_collection.swing.ErrorDialog;
import com.bradavex.authority_collection.swing.ProgressDialog;
import com.bradavex.gdpr.Connector;
import com.bradavex.gdpr.FieldDiscoverySettingsDialog;
import com.bradavex.gdpr.GdprFrame;
import com.bradavex.gdpr.H2Db;
import com.bradavex.visualizer.TextBundle;
import com.bradavex.visualizer.VisualizerFrame;
import ibmi.standin.SystemDb;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * H2-H5: each hub window is built as ShowcaseMain builds it for its first argument, before it opens
 * and runs the licence check (HubStartTest tries that check); its buttons are pressed as a user
 * presses them, and it signs on to the stand-in as QSECOFR.
 */
class HubWindowsTest {

  /** H2: Authority Inspector shows the collected checks of the system, or of the demo database when Demo is ticked. */
  @ParameterizedTest
  @ValueSource(strings = {"ShowcaseFrame", "ShowcaseFrameTabbedPane"})
  void authorityInspectorOpensLiveAndFromTheDemoDatabase(String name) throws Exception {
    BasicFrame live = hub(name);
    press(live, "buttonAuthCol");
    login();
    try (Connection system = SystemDb.connect()) {
      assertEquals(count(system, "QSYS2.AUTH_COL"), checksShown(false));
    }
    BasicFrame demo = hub(name);
    SwingUtilities.invokeAndWait(() -> find(demo, JCheckBox.class, TextBundleAI.getString("0098")).setSelected(true));
    press(demo, "buttonAuthCol");
    int shown = checksShown(true);
    try (Connection local = DriverManager.getConnection("jdbc:h2:./authority_collection_data;user=SA;password=")) {
      assertEquals(count(local, "QSYS2.AUTH_COL"), shown);
    }
  }

  /** H3: GDPR data discovery opens over the system with the search criteria of the local database. */
  @ParameterizedTest
  @ValueSource(strings = {"ShowcaseFrame", "ShowcaseFrameTabbedPane"})
  void gdprDiscoveryOpens(String name) throws Exception {
    press(hub(name), "buttonGDPR");
    login();
    GdprFrame gdpr = showing(GdprFrame.class);
    try (Connection local = H2Db.connect()) {
      assertEquals(H2Db.getMap(local).size(), find(gdpr, JTable.class, null).getRowCount());
    }
    SwingUtilities.invokeAndWait(() -> gdpr.setVisible(false));
  }

  /** H4: start, end and delete a collection, each command typed in the prompter, run by the system. */
  @ParameterizedTest
  @ValueSource(strings = {"ShowcaseFrame", "ShowcaseFrameTabbedPane"})
  void collectionCommandsReachTheSystem(String name) throws Exception {
    BasicFrame hub = hub(name);
    press(hub, "buttonStartCollection");
    login();
    command("STRAUTCOL", "STRAUTCOL USRPRF(DEVLEAD)", "Y");
    press(hub, "buttonEndCollection");
    command("ENDAUTCOL", "ENDAUTCOL USRPRF(DEVLEAD)", "N");
    press(hub, "buttonDeleteCollection");
    command("DLTAUTCOL", "DLTAUTCOL USRPRF(DEVLEAD)", null);
  }

  /** H5: the settings of each tool; the buttons of settings and reports read their words (the tabs add "..."). */
  @ParameterizedTest
  @ValueSource(strings = {"ShowcaseFrame", "ShowcaseFrameTabbedPane"})
  void settingsOfEachToolOpen(String name) throws Exception {
    BasicFrame hub = hub(name);
    for (String button : new String[] {"buttonSettingsAuthCol", "buttonSettingsGDPR", "buttonSettingsAssessment", "buttonAssessmentReports"})
      assertTrue(button(hub, button).getText().matches(button.contains("Reports") ? "Reports(\\.{3})?" : "Settings(\\.{3})?"), button(hub, button).getText());
    Object[][] settings = {{"buttonSettingsAuthCol", PreferencesDialog.class},
        {"buttonSettingsGDPR", FieldDiscoverySettingsDialog.class}, {"buttonSettingsAssessment", AssessmentSettingsDialog.class}};
    for (Object[] setting : settings) {
      press(hub, (String) setting[0]);
      Window dialog = showing(((Class<?>) setting[1]).asSubclass(Window.class));
      SwingUtilities.invokeAndWait(dialog::dispose);
    }
  }

  /** H5: About shows the version and the expiry that the licence check found, and offers the activation code. */
  @ParameterizedTest
  @ValueSource(strings = {"ShowcaseFrame", "ShowcaseFrameTabbedPane"})
  void aboutShowsTheVersionAndOpensTheActivationCode(String name) throws Exception {
    AboutDialog.setDateExpire(new Date()); // as the passed licence check leaves it
    AboutDialog about = about(hub(name));
    assertTrue(texts(about).contains(TextBundleAI.getString("00112") + ": " + Configurations.getVersion()));
    click(about, TextBundleAI.getString("00110") + "...");
    AuthCodeDialog code = showing(AuthCodeDialog.class);
    SwingUtilities.invokeAndWait(code::dispose);
    SwingUtilities.invokeAndWait(about::dispose);
  }

  /** H5: the language chosen in the dialog is saved and is the report's language at the next start. */
  @ParameterizedTest
  @ValueSource(strings = {"ShowcaseFrame", "ShowcaseFrameTabbedPane"})
  void theLanguageChosenIsUsedAtTheNextStart(String name) throws Exception {
    AboutDialog.setDateExpire(new Date());
    try {
      assertEquals("English", chooseLanguage(hub(name), "French"));
      Properties saved = new Properties();
      try (FileInputStream in = new FileInputStream("config.properties")) {
        saved.load(in);
      }
      assertEquals("fr", saved.getProperty("language"));
      BasicFrame next = hub(name);
      assertEquals("fr", ReportUtil.getValueFromConfig("language"));
      assertEquals("French", chooseLanguage(next, "French"));
    } finally {
      Configurations.setLanguage("en");
      ReportUtil.setLanguage("en");
      TextBundleAI.setLanguage("en");
      TextBundle.setLanguage("en");
      new File("config.properties").delete();
    }
  }

  /** H5: an assessment run writes its report, and the reports list shows it. */
  @ParameterizedTest
  @ValueSource(strings = {"ShowcaseFrame", "ShowcaseFrameTabbedPane"})
  void assessmentRunWritesAReportThatTheReportsListShows(String name) throws Exception {
    BasicFrame hub = hub(name, name.toUpperCase());
    press(hub, "buttonAssessment");
    login();
    File[] report = new File[1];
    waitFor(() -> {
      File[] found = new File(Configurations.getOutputDir()).listFiles((dir, file) -> ReportCss.reportFileNamePattern.matcher(file).find()
          && file.endsWith("_" + name.toUpperCase()) && new File(dir, file + "/ReportFile.htm").exists());
      report[0] = found != null && found.length > 0 ? found[0] : null;
      return report[0] != null && !anyShowing(ProgressDialog.class);
    });
    try {
      press(hub, "buttonAssessmentReports");
      AssessmentReportsDialog list = showing(AssessmentReportsDialog.class);
      JTable table = find(list, JTable.class, null);
      List<Object> systems = new ArrayList<>();
      for (int row = 0; row < table.getRowCount(); row++) systems.add(table.getValueAt(row, 1));
      assertTrue(systems.contains(name.toUpperCase()), systems.toString());
      SwingUtilities.invokeAndWait(list::dispose);
    } finally {
      try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(report[0].toPath())) {
        files.sorted(java.util.Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
      }
    }
  }

  @AfterAll
  static void removeLocalDatabases() {
    for (String file : new String[] {"authority_collection_data", "field_discovery"}) {
      new File(file + ".mv.db").delete();
      new File(file + ".trace.db").delete();
    }
  }

  /** The hub as ShowcaseMain builds it for the arguments: its name, then system, user and password. */
  private static BasicFrame hub(String name, String... system) throws Exception {
    AtomicReference<BasicFrame> hub = new AtomicReference<>();
    String systemName = system.length > 0 ? system[0] : "SYS1";
    SwingUtilities.invokeAndWait(() -> hub.set(ShowcaseMain.hub(new String[] {name, systemName, "QSECOFR", "Secur1ty!"})));
    return hub.get();
  }

  private static void press(Object hub, String button) throws Exception {
    SwingUtilities.invokeLater(button(hub, button)::doClick);
  }

  private static AbstractButton button(Object hub, String name) throws Exception {
    java.lang.reflect.Field field = hub.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return (AbstractButton) field.get(hub);
  }

  /** OK in the sign-on dialog, its fields filled from the hub's arguments. */
  private static void login() throws Exception {
    Connector login = showing(Connector.class);
    SwingUtilities.invokeLater(() -> login.getRootPane().getDefaultButton().doClick());
    waitFor(() -> !login.isShowing());
  }

  /** Types the command in the prompter, presses OK and waits for the user's collection state. */
  private static void command(String name, String typed, String state) throws Exception {
    JDialog prompter = showing(JDialog.class, d -> d.getTitle() != null && d.getTitle().startsWith(name));
    SwingUtilities.invokeAndWait(() -> {
      find(prompter, JTextField.class, null).setText(typed);
      prompter.getRootPane().getDefaultButton().doClick();
    });
    waitFor(() -> {
      assertTrue(!anyShowing(ErrorDialog.class), name + " failed");
      try (Connection system = SystemDb.connect();
          ResultSet rs = system.createStatement().executeQuery("SELECT UPAUTCOL FROM QSYS.QADSPUPB WHERE UPUPRF = 'DEVLEAD'")) {
        rs.next();
        return java.util.Objects.equals(state, rs.getString(1)) && !anyShowing(ProgressDialog.class);
      } catch (java.sql.SQLException e) {
        throw new AssertionError(e);
      }
    });
  }

  /** The sum of the counts of the first dimension in the Authority Inspector window; the window is hidden after. */
  private static int checksShown(boolean demo) throws Exception {
    VisualizerFrame window = showing(VisualizerFrame.class);
    AtomicReference<List<Object[]>> rows = new AtomicReference<>();
    waitFor(() -> {
      try {
        SwingUtilities.invokeAndWait(() -> rows.set(window.getVisualizerPanel().isApplicationOpen() ? window.getVisualizerPanel().getResultData() : List.of()));
      } catch (Exception e) {
        throw new AssertionError(e);
      }
      return !rows.get().isEmpty() && window.getTitle().contains("DEMO") == demo;
    });
    SwingUtilities.invokeAndWait(() -> window.setVisible(false)); // closing it would end the JVM
    return rows.get().stream().mapToInt(row -> ((Number) row[1]).intValue()).sum();
  }

  private static AboutDialog about(BasicFrame hub) throws Exception {
    press(hub, "buttonAbout");
    return showing(AboutDialog.class);
  }

  /** Opens the language dialog from About, picks the language and presses OK; returns the language it showed first. */
  private static String chooseLanguage(BasicFrame hub, String language) throws Exception {
    AboutDialog about = about(hub);
    click(about, TextBundleAI.getString("00168") + "...");
    ShowcaseLanguageDialog dialog = showing(ShowcaseLanguageDialog.class);
    AtomicReference<Object> shown = new AtomicReference<>();
    SwingUtilities.invokeAndWait(() -> {
      JComboBox<?> box = find(dialog, JComboBox.class, null);
      shown.set(box.getSelectedItem());
      box.setSelectedItem(language);
      dialog.getRootPane().getDefaultButton().doClick();
    });
    SwingUtilities.invokeAndWait(about::dispose);
    return (String) shown.get();
  }

  private static void click(Container root, String text) {
    AbstractButton button = find(root, AbstractButton.class, text);
    SwingUtilities.invokeLater(button::doClick);
  }

  private static <T extends Window> T showing(Class<T> type) throws InterruptedException {
    return showing(type, window -> true);
  }

  private static <T extends Window> T showing(Class<T> type, java.util.function.Predicate<T> test) throws InterruptedException {
    AtomicReference<T> found = new AtomicReference<>();
    waitFor(() -> {
      for (Window w : Window.getWindows())
        if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) found.set(type.cast(w));
      return found.get() != null;
    });
    return found.get();
  }

  private static boolean anyShowing(Class<? extends Window> type) {
    for (Window w : Window.getWindows())
      if (type.isInstance(w) && w.isShowing()) return true;
    return false;
  }

  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) Thread.sleep(100);
    if (!condition.getAsBoolean()) throw new AssertionError("timed out");
  }

  private static int count(Connection connection, String table) throws Exception {
    try (ResultSet rs = connection.createStatement().executeQuery("SELECT COUNT(*) FROM " + table)) {
      rs.next();
      return rs.getInt(1);
    }
  }

  /** The first component of the type (with that text, for a button or label) under root. */
  private static <T> T find(Container root, Class<T> type, String text) {
    for (Component c : root.getComponents()) {
      if (type.isInstance(c) && (text == null || text.equals(c instanceof AbstractButton ? ((AbstractButton) c).getText() : ((JLabel) c).getText())))
        return type.cast(c);
      if (c instanceof Container) {
        T found = find((Container) c, type, text);
        if (found != null) return found;
      }
    }
    return null;
  }

  private static String texts(Container root) {
    StringBuilder sb = new StringBuilder();
    for (Component c : root.getComponents()) {
      if (c instanceof JLabel) sb.append(((JLabel) c).getText()).append('\n');
      if (c instanceof Container) sb.append(texts((Container) c));
    }
    return sb.toString();
  }
}
