package com.bradavex.authority_collection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bradavex.authority_collection.nls.TextBundleAI;
import com.bradavex.visualizer.VisualizerFrame;
import com.bradavex.visualizer.TextBundle;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import jxl.Sheet;
import jxl.Workbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** C1: AuthColMain logs in (or opens the demo database) and its first dimension shows the collected rows grouped. */
class AuthColMainTest {

  @Test
  void liveLoginShowsTheCollectedRowsGrouped() throws Exception {
    VisualizerFrame frame = start(new String[] { "localhost", "QSECOFR", "Secur1ty!" }, false); // a user of the stand-in's seed
    List<Object[]> rows = firstDimension(frame);
    assertEquals(List.of("ABAKER", "DEVJOHN", "DEVLEAD", "JSMITH", "MROSSI", "OPERATOR"), rows.stream().map(r -> r[0]).toList());
    assertEquals(List.of(2, 2, 1, 3, 2, 2), rows.stream().map(r -> ((Number) r[1]).intValue()).toList());
    assertTrue(!frame.getTitle().contains("DEMO"));
    SwingUtilities.invokeAndWait(() -> frame.setVisible(false));
  }

  @Test
  void demoShowsTheCollectedRowsGrouped() throws Exception {
    VisualizerFrame frame = start(new String[0], true);
    List<Object[]> rows = firstDimension(frame);
    assertEquals(7, rows.size()); // the demo's users
    assertEquals(48, rows.stream().mapToInt(r -> ((Number) r[1]).intValue()).sum());
    assertTrue(frame.getTitle().contains("DEMO"));
    SwingUtilities.invokeAndWait(() -> frame.setVisible(false)); // disposing it would end the JVM
  }

  /** C2: Export writes the first dimension's results to an .xls file. */
  @Test
  void resultsExportToXls(@TempDir Path tmp) throws Exception {
    VisualizerFrame frame = start(new String[0], true);
    List<Object[]> rows = firstDimension(frame);
    Gui.click(frame.getContentPane(), TextBundle.getString("00080") + "...");
    AtomicReference<JFileChooser> chooser = new AtomicReference<>();
    Gui.waitFor(() -> {
      for (Window w : Window.getWindows())
        if (w.isShowing() && w instanceof JDialog) chooser.set(Gui.find(((JDialog) w).getContentPane(), JFileChooser.class, c -> true));
      return chooser.get() != null;
    });
    File xls = tmp.resolve("results").toFile();
    SwingUtilities.invokeLater(() -> {
      chooser.get().setSelectedFile(xls);
      chooser.get().approveSelection();
    });
    File written = new File(xls.getPath() + ".xls");
    AtomicReference<Workbook> workbook = new AtomicReference<>();
    Gui.waitFor(() -> {
      try {
        workbook.set(Workbook.getWorkbook(written));
      } catch (Exception notYetWritten) {
      }
      return workbook.get() != null;
    });
    Sheet sheet = workbook.get().getSheet(0);
    assertEquals(TextBundleAI.getString("00177"), sheet.getCell(0, 0).getContents());
    assertEquals(rows.size() + 1, sheet.getRows());
    assertEquals(rows.get(0)[0], sheet.getCell(0, 1).getContents());
    assertEquals(rows.get(0)[1].toString(), sheet.getCell(1, 1).getContents());
    SwingUtilities.invokeAndWait(() -> frame.setVisible(false));
  }

  @AfterAll
  static void removeDemoDatabase() {
    new File("authority_collection_data.mv.db").delete();
    new File("authority_collection_data.trace.db").delete();
  }

  static VisualizerFrame start(String[] args, boolean demo) throws Exception {
    Configurations.setInitialFields(Configurations.getInitialFieldsDefault());
    SwingUtilities.invokeLater(() -> new AuthColMain(args));
    Connector login = Gui.window(Connector.class);
    if (demo) Gui.click(login.getContentPane(), TextBundleAI.getString("0040"));
    Gui.waitFor(() -> !demo || Gui.find(login.getContentPane(), JCheckBox.class, JCheckBox::isSelected) != null);
    Gui.click(login.getContentPane(), TextBundleAI.getString("0023")); // Finish
    VisualizerFrame frame = Gui.window(VisualizerFrame.class);
    Gui.waitFor(() -> frame.getVisualizerPanel().isApplicationOpen());
    return frame;
  }

  /** the rows of the first dimension, (value, count), once its query has run */
  static List<Object[]> firstDimension(VisualizerFrame frame) throws Exception {
    AtomicReference<List<Object[]>> rows = new AtomicReference<>();
    Gui.waitFor(() -> {
      try {
        SwingUtilities.invokeAndWait(() -> rows.set(frame.getVisualizerPanel().getResultData()));
      } catch (Exception e) {
        throw new AssertionError(e);
      }
      return !rows.get().isEmpty();
    });
    SwingUtilities.invokeAndWait(() -> assertEquals(TextBundleAI.getString("00177"), frame.getVisualizerPanel().getColumnNames()[0]));
    return rows.get();
  }
}
