package com.bradavex.showcase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bradavex.advisor.AssessmentSettingsDialog;
import com.bradavex.authority_collection.Configurations;
import com.bradavex.authority_collection.Gui;
import com.bradavex.authority_collection.nls.TextBundleAI;
import com.bradavex.authority_collection.swing.ErrorDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The assessment's start, ShowcaseMain, run in a folder of its own in a separate JVM that the Probe drives as a user. */
class ShowcaseMainTest {

  /** A1: one session per folder (a second one offers to exit), the log file, the activation window on an empty config; a wrong code is refused. */
  @Test
  void startKeepsOneSessionLogsAndRefusesAWrongCode(@TempDir Path dir) throws Exception {
    try (FileChannel channel = FileChannel.open(dir.resolve("lock"), StandardOpenOption.CREATE, StandardOpenOption.WRITE);
        FileLock held = channel.lock()) {
      String output = start(dir);
      assertTrue(output.contains("already running: " + TextBundleAI.getString("0071")), output);
      assertFalse(output.contains("activation window"), output);
    }
    String output = start(dir);
    assertTrue(output.contains("activation window: code '', Finish enabled false"), output);
    assertTrue(output.contains("refused: " + TextBundleAI.getString("00103") + ", assessment window false"), output);
    assertTrue(Files.readString(dir.resolve("bradavex/bradavex-log.txt")).contains("output_dir=" + dir + "/bradavex"));
    assertFalse(Files.exists(dir.resolve("lock")), "the lock is released at the end");
  }

  /** A5: behind the activation check, the assessment window's vendor link asks the desktop to browse; closing the window ends the program and releases the lock. */
  @Test
  void vendorLinkBrowsesAndClosingTheWindowExits(@TempDir Path dir) throws Exception {
    Files.writeString(dir.resolve("config.properties"), "expire=BADCODE12345\n");
    String output = start(dir, "link");
    if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) // no browser (Xvfb): the window says why
      assertTrue(output.matches("(?s).*link: " + TextBundleAI.getString("00104") + ": [^\n]*BROWSE.*"), output);
    assertTrue(output.contains("lock held: true"), output);
    assertFalse(Files.exists(dir.resolve("lock")), "the lock is released at the end");
  }

  /** A4: behind the activation check, the assessment window's Settings: libraries with *PUBLIC on, then off, saved for the next run; the link of the output folder. */
  @Test
  void settingsSaveTheLibrariesChoiceAndOpenTheOutputFolder(@TempDir Path dir) throws Exception {
    Files.writeString(dir.resolve("config.properties"), "expire=BADCODE12345\n");
    String output = start(dir, "settings");
    assertTrue(output.contains("libraries with *PUBLIC shown false\nlibraries with *PUBLIC shown true\n"), output);
    Properties saved = new Properties();
    try (FileInputStream in = new FileInputStream(dir.resolve("config-assessment.properties").toFile())) {
      saved.load(in);
    }
    assertEquals("false", saved.getProperty("libsWithPublic"));
    assertEquals("250", saved.getProperty("dev1level1"), "the thresholds are saved with it");
    if (!output.contains("settings: none")) // no file manager (Xvfb): the message names the folder
      assertTrue(output.matches("(?s).*settings: " + TextBundleAI.getString("00104") + ": [^\n]*" + dir + "/bradavex.*"), output);
  }

  private static String start(Path dir, String... mode) throws Exception {
    return Gui.run(dir, Probe.class, mode.length > 0 ? mode[0] : "start");
  }

  /**
   * Starts ShowcaseMain. "start": answers the already-running question with exit, or types a wrong
   * code in the activation window and closes it. "link" and "settings": open the assessment window
   * as a passed activation check does, click the vendor link, or change the settings twice and click
   * the output folder's link in them, and close the window.
   */
  public static class Probe {
    public static void main(String[] args) throws Exception {
      PrintStream out = System.out; // ShowcaseMain sends its output to its log file
      Thread probe = new Thread(() -> {
        try {
          Window first = window(w -> w instanceof ShowcaseInitFrame || w instanceof JDialog && TextBundleAI.getString("0071").equals(((JDialog) w).getTitle()), 300);
          if (first instanceof JDialog) {
            out.println("already running: " + ((JDialog) first).getTitle());
            Gui.click(first, TextBundleAI.getString("0069"));
          } else if (args[0].equals("start")) {
            JTextField code = Gui.find(first, JTextField.class, c -> true);
            AbstractButton finish = Gui.find(first, AbstractButton.class, b -> TextBundleAI.getString("0006").equals(b.getText()));
            out.println("activation window: code '" + code.getText() + "', Finish enabled " + finish.isEnabled());
            SwingUtilities.invokeLater(() -> {
              code.setText("1024D5ABCDEF");
              finish.doClick();
            });
            Window error = window(w -> w instanceof ErrorDialog, 300);
            out.println("refused: " + labels(error).trim() + ", assessment window " + (window(w -> w instanceof ShowcaseFrameAssessment, 0) != null));
            close(error);
            close(first);
          } else {
            AtomicReference<ShowcaseFrameAssessment> window = new AtomicReference<>();
            SwingUtilities.invokeAndWait(() -> { // what the activation window does once the code has passed
              first.setVisible(false);
              window.set(new ShowcaseFrameAssessment(new String[0]));
              window.get().setVisible(true);
            });
            Window owner = window.get();
            if (args[0].equals("settings")) {
              for (boolean on : new boolean[] {true, false}) {
                JDialog settings = settings(window.get());
                JCheckBox box = Gui.find(settings, JCheckBox.class, b -> true);
                out.println("libraries with *PUBLIC shown " + box.isSelected());
                SwingUtilities.invokeAndWait(() -> {
                  box.setSelected(on);
                  settings.getRootPane().getDefaultButton().doClick();
                });
              }
              owner = settings(window.get());
            }
            String link = args[0].equals("settings") ? new File(Configurations.getOutputDir()).getAbsolutePath() : "www.vendor.example";
            out.println(args[0] + ": " + message(owner, Gui.find(owner, JLabel.class, l -> l.getText() != null && l.getText().contains(link))));
            if (owner != window.get()) close(owner);
            out.println("lock held: " + new File("lock").exists());
            close(window.get());
          }
          out.flush();
        } catch (Throwable e) {
          e.printStackTrace(out);
          System.exit(2);
        }
      });
      probe.setDaemon(true);
      probe.start();
      ShowcaseMain.main(new String[0]);
    }

    private static JDialog settings(Window assessment) throws InterruptedException {
      Gui.click(assessment, TextBundleAI.getString("0084"));
      return (JDialog) window(w -> w instanceof AssessmentSettingsDialog, 300);
    }

    /** Clicks the link; returns the message that shows over its window ("title: message"), or "none" after 5 seconds. */
    private static String message(Window owner, JLabel link) throws InterruptedException {
      SwingUtilities.invokeLater(() -> link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false)));
      Window shown = window(w -> w instanceof JDialog && w.getOwner() == owner, 50);
      if (shown == null) return "none";
      close(shown);
      return ((JDialog) shown).getTitle() + ": " + Gui.find(shown, JOptionPane.class, p -> true).getMessage();
    }

    /** The showing window that passes the test, waiting up to tenths of a second; null when none shows. */
    private static Window window(Predicate<Window> test, int tenths) throws InterruptedException {
      for (int i = 0; i <= tenths; i++) {
        for (Window w : Window.getWindows())
          if (w.isShowing() && test.test(w)) return w;
        Thread.sleep(100);
      }
      if (tenths >= 300) throw new AssertionError("no window");
      return null;
    }

    private static void close(Window w) {
      SwingUtilities.invokeLater(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
    }

    private static String labels(Container root) {
      StringBuilder sb = new StringBuilder();
      for (Component c : root.getComponents()) {
        if (c instanceof JLabel && ((JLabel) c).getText() != null) sb.append(((JLabel) c).getText().replaceAll("<[^>]*>", "")).append(' ');
        if (c instanceof Container) sb.append(labels((Container) c));
      }
      return sb.toString();
    }
  }
}
