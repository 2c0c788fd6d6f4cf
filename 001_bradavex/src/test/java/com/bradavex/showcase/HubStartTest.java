package com.bradavex.showcase;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bradavex.authority_collection.Gui;
import com.bradavex.authority_collection.nls.TextBundleAI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** H1: a hub started from ShowcaseMain checks the activation code when it opens; on a missing or bad code it shows the code dialog, and the program ends when that closes. */
class HubStartTest {

  @ParameterizedTest
  @CsvSource({"ShowcaseFrame,BADCODE12345,00103", "ShowcaseFrameTabbedPane,BADCODE12345,00103", "ShowcaseFrameTabbedPane,,00101"})
  void theCodeDialogShowsAndTheProgramEnds(String hub, String code, String status, @TempDir Path dir) throws Exception {
    if (code != null) Files.writeString(dir.resolve("config.properties"), "expire=" + code + "\n");
    String output = Gui.run(dir, Probe.class, hub);
    assertTrue(output.matches("(?s).*code dialog over " + hub + ":[^\n]*" + TextBundleAI.getString(status) + ".*"), output);
  }

  /** Starts ShowcaseMain with the arguments; prints the code dialog that shows, with its owner and status, and closes it. */
  public static class Probe {
    public static void main(String[] args) throws Exception {
      PrintStream out = System.out; // ShowcaseMain sends its output to its log file
      Thread probe = new Thread(() -> {
        try {
          while (true) {
            for (Window w : Window.getWindows())
              if (w instanceof AuthCodeDialog && w.isShowing()) {
                out.println("code dialog over " + w.getOwner().getClass().getSimpleName() + ": " + labels(w));
                out.flush();
                SwingUtilities.invokeLater(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
                return;
              }
            Thread.sleep(100);
          }
        } catch (InterruptedException e) {
        }
      });
      probe.setDaemon(true);
      probe.start();
      ShowcaseMain.main(args);
    }

    private static String labels(Container root) {
      StringBuilder sb = new StringBuilder();
      for (Component c : root.getComponents()) {
        if (c instanceof JLabel) sb.append(((JLabel) c).getText().replaceAll("<[^>]*>", "")).append(' ');
        if (c instanceof Container) sb.append(labels((Container) c));
      }
      return sb.toString();
    }
  }
}
