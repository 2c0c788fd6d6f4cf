/*
 * Drives AuthColMain through its Swing windows using Gui's helpers. start opens a live or demo
 * session, and firstDimension polls the result rows on the event thread. The export test answers
 * the file chooser and polls until jxl can read the workbook. The update and exit tests run Probe
 * in a separate JVM, because the program ends that JVM. Probe presses menu items and dialog
 * buttons from a daemon thread and prints each question for the parent to check. Frames are hidden
 * rather than disposed at the end of each in-process test.
 */
package com.bradavex.authority_collection;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bradavex.authority_collection.nls.TextBundleAI;
import com.bradavex.visualizer.VisualizerFrame;
import com.bradavex.visualizer.TextBundle;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import jxl.Sheet;
import jxl.Workbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Authority Collection through AuthColMain. C1: it logs in (or opens the demo database) and its first dimension shows the collected rows grouped. */
class AuthColMainTest {

  @Test
  void liveLoginShowsTheCollectedRowsGrouped() throws Exception {
    // The arguments are host, user profile and password, in that order.
    VisualizerFrame frame = start(new String[] { "localhost", "QSECOFR", "Secur1ty!" }, false); // a user of the stand-in's seed
    List<Object[]> rows = firstDimension(frame);
    // Six values come back in order, with per-value counts of 2, 2, 1, 3, 2 and 2.
    assertEquals(List.of("ABAKER", "DEVJOHN", "DEVLEAD", "JSMITH", "MROSSI", "OPERATOR"), rows.stream().map(r -> r[0]).toList());
    assertEquals(List.of(2, 2, 1, 3, 2, 2), rows.stream().map(r -> ((Number) r[1]).intValue()).toList());
    // A live login must leave DEMO out of the title; the demo test below expects it in.
    assertTrue(!frame.getTitle().contains("DEMO"));
    SwingUtilities.invokeAndWait(() -> frame.setVisible(false));
  }

  @Test
  void demoShowsTheCollectedRowsGrouped() throws Exception {
    // With no arguments, the demo path is taken through the login window's button.
    VisualizerFrame frame = start(new String[0], true);
    List<Object[]> rows = firstDimension(frame);
    assertEquals(7, rows.size()); // the demo's users
    // The demo gives seven values whose counts add up to 48.
    assertEquals(48, rows.stream().mapToInt(r -> ((Number) r[1]).intValue()).sum());
    assertTrue(frame.getTitle().contains("DEMO"));
    SwingUtilities.invokeAndWait(() -> frame.setVisible(false)); // disposing it would end the JVM
  }

  /** C2: Export writes the first dimension's results to an .xls file. */
  @Test
  void resultsExportToXls(@TempDir Path tmp) throws Exception {
    VisualizerFrame frame = start(new String[0], true);
    List<Object[]> rows = firstDimension(frame);
    // The button's text is bundle entry 00080 followed by "...", matching how the button is
    // labelled.
    Gui.click(frame.getContentPane(), TextBundle.getString("00080") + "...");
    AtomicReference<JFileChooser> chooser = new AtomicReference<>();
    // The chooser opens in its own dialog some time after the click, so all showing dialogs are
    // searched until one contains a JFileChooser.
    Gui.waitFor(() -> {
      for (Window w : Window.getWindows())
        if (w.isShowing() && w instanceof JDialog) chooser.set(Gui.find(((JDialog) w).getContentPane(), JFileChooser.class, c -> true));
      return chooser.get() != null;
    });
    File xls = tmp.resolve("results").toFile();
    // The file is chosen and approved on the event thread, queued without waiting for it to
    // finish.
    SwingUtilities.invokeLater(() -> {
      chooser.get().setSelectedFile(xls);
      chooser.get().approveSelection();
    });
    // The program adds the extension, so the chosen name "results" is written as results.xls.
    File written = new File(xls.getPath() + ".xls");
    AtomicReference<Workbook> workbook = new AtomicReference<>();
    // Until the file exists and is complete, getWorkbook throws. The exception is swallowed and
    // the poll retries, for up to Gui.waitFor's limit.
    Gui.waitFor(() -> {
      try {
        workbook.set(Workbook.getWorkbook(written));
      } catch (Exception notYetWritten) {
      }
      return workbook.get() != null;
    });
    Sheet sheet = workbook.get().getSheet(0);
    // Row 0 holds the header, which is the same bundle text as the first column name. Each result
    // row follows it, so the sheet has rows.size() + 1 rows.
    assertEquals(TextBundleAI.getString("00177"), sheet.getCell(0, 0).getContents());
    assertEquals(rows.size() + 1, sheet.getRows());
    assertEquals(rows.get(0)[0], sheet.getCell(0, 1).getContents());
    assertEquals(rows.get(0)[1].toString(), sheet.getCell(1, 1).getContents());
    SwingUtilities.invokeAndWait(() -> frame.setVisible(false));
  }

  /** C4: Help > About names the program and its version. */
  @Test
  void aboutShowsTheVersion() throws Exception {
    // Closing the login with a WINDOW_CLOSING event opens the frame without a connection, which is
    // enough for the Help menu.
    SwingUtilities.invokeLater(() -> new AuthColMain(new String[0]));
    Connector login = Gui.window(Connector.class);
    SwingUtilities.invokeLater(() -> login.dispatchEvent(new WindowEvent(login, WindowEvent.WINDOW_CLOSING))); // no login
    VisualizerFrame frame = Gui.window(VisualizerFrame.class);
    SwingUtilities.invokeLater(frame.getAboutMenuItem()::doClick);
    AboutDialog about = Gui.window(AboutDialog.class);
    assertEquals(TextBundleAI.getString("0008"), about.getTitle());
    // The label must read exactly bundle entry 0010 joined to Configurations.getVersion().
    assertNotNull(Gui.find(about.getContentPane(), JLabel.class, l -> (TextBundleAI.getString("0010") + Configurations.getVersion()).equals(l.getText())));
    // The close button is matched by the literal text "Close", not a bundle entry.
    Gui.click(about.getContentPane(), "Close");
    Gui.waitFor(() -> !about.isShowing());
    SwingUtilities.invokeAndWait(() -> frame.setVisible(false));
  }

  /** C5: Help > Check for updates asks the update site of config.properties (a server on this machine) for its version: the same one is the latest, a newer one (1.10 after 1.9) is downloaded and installed, and the program ends. */
  @Test
  void updateCheckFindsTheLatestThenDownloadsAndInstallsANewerVersion(@TempDir Path dir) throws Exception {
    // The bytes are served as the download and compared byte for byte with the saved
    // ai-update.zip.
    byte[] zip = { 'P', 'K', 3, 4, 1, 2, 3 };
    // Each version request removes one answer. The first check gets 1.9, the same as
    // config.properties, and the second gets 1.10. The test expects 1.10 to count as newer, which
    // holds only if the parts are compared as numbers (10 > 9), not as text.
    Queue<String> versions = new ArrayDeque<>(List.of("1.9", "1.10"));
    // Port 0 lets the system choose a free port on the loopback address, and it is read back for
    // update_site.
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/gui/auth-col/version", x -> reply(x, versions.remove().getBytes(StandardCharsets.UTF_8)));
    server.createContext("/gui/auth-col/ai-update.zip", x -> reply(x, zip));
    server.start();
    try {
      // dir is the child JVM's working directory, so the program finds this config.properties
      // there.
      Files.writeString(dir.resolve("config.properties"), "version=1.9\nupdate_site=http://127.0.0.1:" + server.getAddress().getPort() + "/\n");
      // The script writes its arguments to installer-ran.txt, which is how the test sees how it
      // was launched. It relies on a shell to run it.
      Path installer = Files.writeString(dir.resolve("aimod.exe"), "#!/bin/sh\necho \"$@\" > installer-ran.txt\n"); // the installation's installer
      installer.toFile().setExecutable(true);
      // Gui.run returns only after the program has ended with status 0, so the download and the
      // installer launch happen inside it.
      String output = Gui.run(dir, Probe.class, "update");
      assertTrue(output.contains(TextBundleAI.getString("0063") + ": " + TextBundleAI.getString("0062")), output);
      assertTrue(output.contains(TextBundleAI.getString("0066") + ": " + TextBundleAI.getString("0065")), output);
      assertArrayEquals(zip, Files.readAllBytes(dir.resolve("ai-update.zip")));
      // The installer is a separate process and may still be writing after the program has exited,
      // so its output is polled for.
      Gui.waitFor(() -> dir.resolve("installer-ran.txt").toFile().length() > 0);
      assertEquals("install", Files.readString(dir.resolve("installer-ran.txt")).trim());
    } finally {
      server.stop(0);
    }
  }

  /** C6: File > Exit asks first; Cancel keeps the window, OK ends the program and releases its lock. */
  @Test
  void exitAsksThenEnds(@TempDir Path dir) throws Exception {
    String output = Gui.run(dir, Probe.class, "exit");
    assertTrue(output.contains(TextBundleAI.getString("0052") + ": " + TextBundleAI.getString("0051")), output);
    assertTrue(output.contains("after Cancel the window shows: true"), output);
    // The lock file sits in the child's working directory and must be gone once the program has
    // ended normally.
    assertFalse(Files.exists(dir.resolve("lock")), "the lock is released at the end");
  }

  /**
   * The demo session leaves its database files in the working directory, and they are removed once
   * all tests have run.
   */
  @AfterAll
  static void removeDemoDatabase() {
    new File("authority_collection_data.mv.db").delete();
    new File("authority_collection_data.trace.db").delete();
  }

  /**
   * Resets the initial fields to their defaults first, so choices saved by an earlier test do not
   * change this start. When demo is false the wait returns at once, because !demo is true. When
   * demo is true it waits until the demo button has checked a box.
   */
  static VisualizerFrame start(String[] args, boolean demo) throws Exception {
    Configurations.setInitialFields(Configurations.getInitialFieldsDefault());
    SwingUtilities.invokeLater(() -> new AuthColMain(args));
    Connector login = Gui.window(Connector.class);
    if (demo) Gui.click(login.getContentPane(), TextBundleAI.getString("0040"));
    Gui.waitFor(() -> !demo || Gui.find(login.getContentPane(), JCheckBox.class, JCheckBox::isSelected) != null);
    Gui.click(login.getContentPane(), TextBundleAI.getString("0023")); // Finish
    VisualizerFrame frame = Gui.window(VisualizerFrame.class);
    // The frame can show before its panel has opened the application, so the method returns only
    // once isApplicationOpen is true.
    Gui.waitFor(() -> frame.getVisualizerPanel().isApplicationOpen());
    return frame;
  }

  /**
   * The declared length matches the body exactly, and close ends the exchange so the client sees a
   * complete response.
   */
  private static void reply(HttpExchange exchange, byte[] body) throws IOException {
    exchange.sendResponseHeaders(200, body.length);
    exchange.getResponseBody().write(body);
    exchange.close();
  }

  /**
   * Starts AuthColMain, closes its login (no connection) and, as a user: "exit" chooses File > Exit,
   * Cancel, then File > Exit, OK; "update" chooses Help > Check for updates twice and answers OK.
   * Prints each question as "title: message".
   */
  public static class Probe {
    /**
     * Runs in the child JVM started by Gui.run. The probe thread is a daemon, so it never keeps
     * the JVM alive. AuthColMain.main runs on the main thread, and the program's own exit ends the
     * process.
     */
    public static void main(String[] args) throws Exception {
      PrintStream out = System.out; // AuthColMain sends its output to its log file
      Thread probe = new Thread(() -> {
        try {
          Connector login = Gui.window(Connector.class);
          SwingUtilities.invokeLater(() -> login.dispatchEvent(new WindowEvent(login, WindowEvent.WINDOW_CLOSING)));
          VisualizerFrame frame = Gui.window(VisualizerFrame.class);
          if (args[0].equals("exit")) {
            menu(frame, TextBundle.getString("00008"));
            answer(out, TextBundleAI.getString("0052"), TextBundleAI.getString("0050"));
            // Gives the Cancel click time to take effect before the frame's visibility is
            // reported.
            Thread.sleep(500);
            out.println("after Cancel the window shows: " + frame.isShowing());
            menu(frame, TextBundle.getString("00008"));
            answer(out, TextBundleAI.getString("0052"), TextBundleAI.getString("0072"));
          } else {
            menu(frame, TextBundle.getString("00102"));
            // The OK button's text comes from the look and feel's defaults, because JOptionPane
            // labels it from there.
            answer(out, TextBundleAI.getString("0063"), UIManager.getString("OptionPane.okButtonText"));
            menu(frame, TextBundle.getString("00102"));
            answer(out, TextBundleAI.getString("0066"), UIManager.getString("OptionPane.okButtonText"));
          }
        } catch (Throwable e) {
          e.printStackTrace(out);
          // Status 2 makes Gui.run's check for status 0 fail, with the stack trace in the printed
          // output.
          System.exit(2);
        }
      });
      probe.setDaemon(true);
      probe.start();
      AuthColMain.main(new String[0]);
    }

    /**
     * Only each menu's direct components are searched, not submenus. Every item whose text matches
     * is clicked, later on the event thread.
     */
    private static void menu(JFrame frame, String item) {
      for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
        for (Component c : frame.getJMenuBar().getMenu(i).getMenuComponents())
          if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText())) SwingUtilities.invokeLater(((JMenuItem) c)::doClick);
    }

    /** Waits for the question with the title, prints it and presses the button. */
    private static void answer(PrintStream out, String title, String button) throws InterruptedException {
      // The question is found by its dialog title among the showing dialogs, and its JOptionPane
      // message is printed before the button is pressed.
      AtomicReference<JDialog> question = new AtomicReference<>();
      Gui.waitFor(() -> {
        for (Window w : Window.getWindows())
          if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) question.set((JDialog) w);
        return question.get() != null;
      });
      out.println(title + ": " + Gui.find(question.get().getContentPane(), JOptionPane.class, p -> true).getMessage());
      // Flushed before the click, because the button pressed may end the JVM.
      out.flush();
      Gui.click(question.get().getContentPane(), button);
    }
  }

  /** the rows of the first dimension, (value, count), once its query has run */
  static List<Object[]> firstDimension(VisualizerFrame frame) throws Exception {
    // The result data is read on the event thread and polled until it is non-empty. A failure
    // inside invokeAndWait is rethrown as an AssertionError so the test stops.
    AtomicReference<List<Object[]>> rows = new AtomicReference<>();
    Gui.waitFor(() -> {
      try {
        SwingUtilities.invokeAndWait(() -> rows.set(frame.getVisualizerPanel().getResultData()));
      } catch (Exception e) {
        throw new AssertionError(e);
      }
      return !rows.get().isEmpty();
    });
    // Checks the first column's header, so the rows returned belong to the expected dimension.
    SwingUtilities.invokeAndWait(() -> assertEquals(TextBundleAI.getString("00177"), frame.getVisualizerPanel().getColumnNames()[0]));
    return rows.get();
  }
}
