/*
 * Test helpers that poll for Swing windows and conditions, search component trees, press buttons
 * on the event thread, and run a class in a separate JVM. Every poll checks every 100 ms up to 600
 * times, about 60 seconds, then fails with an AssertionError.
 */
package com.bradavex.authority_collection;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Finds the program's windows and components as a user sees them (tests only). */
public final class Gui {

  /**
   * Returns the first showing window of the type, in the order Window.getWindows gives them.
   */
  public static <T extends Window> T window(Class<T> type) throws InterruptedException {
    for (int i = 0; i < 600; i++) {
      for (Window w : Window.getWindows())
        if (type.isInstance(w) && w.isShowing()) return type.cast(w);
      Thread.sleep(100);
    }
    throw new AssertionError("no window " + type.getSimpleName());
  }

  /**
   * Searches depth first in component order and returns the first match, or null. It stays within
   * root, so a dialog's content pane must be passed to search inside the dialog.
   */
  public static <T> T find(Container root, Class<T> type, Predicate<T> test) {
    for (Component c : root.getComponents()) {
      if (type.isInstance(c) && test.test(type.cast(c))) return type.cast(c);
      if (c instanceof Container) {
        T found = find((Container) c, type, test);
        if (found != null) return found;
      }
    }
    return null;
  }

  /**
   * If no button has this text, the method reference on null throws a NullPointerException at
   * once. Otherwise the click is queued on the event thread and the method returns without
   * waiting.
   */
  public static void click(Container root, String text) {
    AbstractButton button = find(root, AbstractButton.class, b -> text.equals(b.getText()));
    SwingUtilities.invokeLater(button::doClick);
  }

  /**
   * The condition is tested once more after the last sleep, so a change that lands during the
   * final wait still counts.
   */
  public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) Thread.sleep(100);
    if (!condition.getAsBoolean()) throw new AssertionError("timed out");
  }

  /** Runs main in a JVM of its own in dir, with arg, until the program ends (status 0); returns what it printed. */
  public static String run(Path dir, Class<?> main, String arg) throws Exception {
    // Surefire's test class path is used when present, so the child JVM sees the test classes.
    String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
    Process start = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Djava.io.tmpdir=" + dir,
        "-cp", classPath, main.getName(), arg).directory(dir.toFile()).redirectErrorStream(true).start();
    try {
      assertTrue(start.waitFor(60, TimeUnit.SECONDS), "the program ends");
      String output = new String(start.getInputStream().readAllBytes());
      assertEquals(0, start.exitValue(), output);
      return output;
    } finally {
      // Kills the child if it outlived the timeout. After a normal exit this has no effect.
      start.destroyForcibly();
    }
  }
}
