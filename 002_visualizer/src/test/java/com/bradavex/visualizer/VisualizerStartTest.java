package com.bradavex.visualizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bradavex.visualizer.core.Loader;
import com.bradavex.visualizer.plugins.firewall.UserDimensionInfo;
import com.bradavex.visualizer.util.common.Objects;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * V1 and V2: the Visualizer's frame started as Main starts it, on the example .table and on a saved
 * .filter. It needs a display (xvfb-run, as .ci/run does).
 */
class VisualizerStartTest {

  @Test
  void exampleTableShowsTheFirstDimensionGroupedFromTheDatabase() throws Exception {
    Properties properties = Loader.loadProperties(new File("example/firewall.table"));
    // the example starts from its own folder, the test from the module's
    properties.setProperty(Loader.PROPERTY_URL,
        properties.getProperty(Loader.PROPERTY_URL).replace("'fwlog.sql'", "'example/fwlog.sql'"));
    VisualizerFrame frame = new VisualizerFrame(properties, false, false);
    try {
      VisualizerPanel panel = frame.getVisualizerPanel();
      Map<String, String> sums = new TreeMap<>();
      String[] columns = new String[2];
      for (int i = 0; i < 150 && sums.size() < 9; i++) {
        Thread.sleep(200);
        SwingUtilities.invokeAndWait(() -> {
          if (panel.getSplitPane().getApplicationTabbedPane().getTabCount() == 0) return;
          sums.clear();
          for (Object[] row : panel.getResultData()) sums.put(String.valueOf(row[0]), String.valueOf(row[1]));
          System.arraycopy(panel.getColumnNames(), 0, columns, 0, 2);
        });
      }
      assertEquals("User", columns[0]);
      assertEquals("{ALICE=9, BOB=8, CAROL=7, DAVE=6, ERIN=5, FRANK=3, GRACE=3, HEIDI=3, IVAN=1}", sums.toString());
    } finally {
      frame.dispose();
    }
  }

  @Test
  void savedFilterStartsTheVisualizerWithIt(@TempDir Path dir) throws Exception {
    Map<Object, List<Object>> filter = new LinkedHashMap<>();
    filter.put(new UserDimensionInfo(), new ArrayList<>(Arrays.asList("BOB", "CAROL")));
    File file = dir.resolve("users.filter").toFile();
    Objects.saveObject(filter, file);

    VisualizerFrame frame = new VisualizerFrame(Loader.loadFilter(file), false, false);
    try {
      FilterPage page = (FilterPage) frame.getVisualizerPanel().getSplitPane().getFilterTabbedPane().getComponentAt(0);
      Map<?, ?> opened = ((FilterTableModel) page.getTable().getModel()).getFilterMap();
      assertTrue(opened.keySet().iterator().next() instanceof UserDimensionInfo);
      assertEquals(filter, opened);
    } finally {
      frame.dispose();
    }
  }
}
