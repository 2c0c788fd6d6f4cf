package com.bradavex.visualizer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bradavex.visualizer.plugins.firewall.UserDimensionInfo;
import com.bradavex.visualizer.util.common.Objects;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JDialog;
import javax.swing.JMenu;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * V1 and V2: Main started as a user starts it, in the example folder, on the example .table and on a
 * saved .filter. Closing its window ends the program, so each start runs in a JVM of its own. It
 * needs a display (xvfb-run, as .ci/run does).
 */
class VisualizerStartTest {

  @Test
  void exampleTableShowsTheFirstDimensionGroupedFromTheDatabase(@TempDir File dir) throws Exception {
    assertEquals("rows User ALICE=9 BOB=8 CAROL=7 DAVE=6 ERIN=5 FRANK=3 GRACE=3 HEIDI=3 IVAN=1\nclose",
        start(dir, "firewall.table", "rows", "close"));
  }

  @Test
  void savedFilterStartsTheVisualizerWithIt(@TempDir File dir) throws Exception {
    Map<Object, List<Object>> filter = new LinkedHashMap<>();
    filter.put(new UserDimensionInfo(), new ArrayList<>(Arrays.asList("BOB", "CAROL")));
    File file = new File(dir, "users.filter");
    Objects.saveObject(filter, file);
    assertEquals("filter UserDimensionInfo=[BOB, CAROL]\nclose", start(dir, file.getPath(), "filter", "close"));
  }

  /**
   * Runs Main on file in the example folder, with java.io.tmpdir in dir, and the steps of Probe on its
   * window; waits for the program to end and returns what the steps printed.
   */
  static String start(File dir, String file, String... steps) throws Exception {
    List<String> args = new ArrayList<>(Arrays.asList(file));
    args.addAll(Arrays.asList(steps));
    return WindowJobs.alone(new File("example"), dir, Probe.class, args.toArray(new String[0])).lines()
        .filter(l -> l.startsWith("> ")).map(l -> l.substring(2)).collect(Collectors.joining("\n"));
  }

  /** Starts Main on args[0], then does the steps that follow on its window and prints what each saw. */
  public static class Probe extends WindowJobs {
    static final PrintStream out = System.out; // the job dialog takes System.out while it shows

    public static void main(String[] args) throws Exception {
      Probe probe = new Probe();
      Thread steps = new Thread(() -> {
        try {
          probe.frame = (VisualizerFrame) awaitWindow(w -> w instanceof VisualizerFrame);
          for (String step : Arrays.copyOfRange(args, 1, args.length)) {
            probe.step(step);
          }
        } catch (Throwable e) {
          e.printStackTrace(out);
          System.exit(1);
        }
      });
      steps.setDaemon(true);
      steps.start();
      Main.main(new String[] {args[0]});
    }

    void step(String step) throws Exception {
      JMenu file = edt(() -> frame.getJMenuBar().getMenu(0));
      switch (step.replaceAll("=.*", "")) {
        case "rows": // after the first load
          await(() -> split().getApplicationTabbedPane().getTabCount() > 0 && table().getRowCount() > 0);
          settle();
          out.println("> rows " + edt(() -> frame.getVisualizerPanel().getColumnNames()[0]) + " " + rows());
          break;
        case "filter":
          Map<?, ?> filter = filter().getFilterMap();
          out.println("> filter " + filter.keySet().iterator().next().getClass().getSimpleName() + "="
              + filter.values().iterator().next());
          break;
        case "export": // export=file
          File xls = new File(step.substring(7));
          clickLater(button(frame, TextBundle.getString("00080") + "..."));
          choose(xls);
          await(() -> xls.length() > 0);
          settle();
          break;
        case "report": // the title of the report that it writes under java.io.tmpdir
          clickLater(button(frame, TextBundle.getString("00067")));
          File[] folder = new File[1];
          await(() -> {
            File[] made = new File(System.getProperty("java.io.tmpdir")).listFiles(f -> f.getName().startsWith(
                "visualizer_report_"));
            folder[0] = made.length == 1 ? made[0] : null;
            return folder[0] != null && new File(folder[0], "code.js").exists();
          });
          out.println("> report " + Files.readString(new File(folder[0], "VisuFile.htm").toPath())
              .replaceAll("(?s).*<title>(.*?)</title>.*", "$1"));
          break;
        case "about": // Help > About, File > Preferences...: the dialog that opens, closed again
        case "preferences":
          clickLater(step.equals("about") ? edt(() -> frame.getAboutMenuItem())
              : button(file.getPopupMenu(), TextBundle.getString("00120") + "..."));
          Window dialog = awaitWindow(w -> w instanceof JDialog);
          run(() -> dialog.dispose());
          out.println("> " + step + " " + ((JDialog) dialog).getTitle());
          break;
        case "exit": // File > Exit
          out.println("> exit");
          clickLater(button(file.getPopupMenu(), TextBundle.getString("00008")));
          break;
        case "close": // the window's close box
          out.println("> close");
          dispatchLater(frame, new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
          break;
      }
    }
  }
}
