package com.bradavex.visualizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.entity.PieSectionEntity;
import org.junit.jupiter.api.Test;

/** One test a job of the Visualizer window (jobs V3 to V14 of JOBS.md). */
class VisualizerJobsTest extends WindowJobs {

  /** Clicks a chart sector as a user does: a mouse click on the chart where the sector lies. */
  void clickSector(Object key) {
    run(() -> {
      ChartPanel chart = find(page().getPieChartPanel(), ChartPanel.class, c -> true);
      chart.paintImmediately(chart.getVisibleRect());
      EntityCollection entities = chart.getChartRenderingInfo().getEntityCollection();
      for (Object o : entities.getEntities()) {
        ChartEntity entity = (ChartEntity) o;
        if (!(entity instanceof PieSectionEntity) || !key.equals(((PieSectionEntity) entity).getSectionKey())) {
          continue;
        }
        Rectangle r = entity.getArea().getBounds();
        for (int x = r.x; x < r.x + r.width; x++) {
          for (int y = r.y; y < r.y + r.height; y++) {
            if (entities.getEntity(x, y) == entity) {
              int sx = (int) Math.round(x * chart.getScaleX()) + chart.getInsets().left;
              int sy = (int) Math.round(y * chart.getScaleY()) + chart.getInsets().top;
              chart.dispatchEvent(new MouseEvent(chart, MouseEvent.MOUSE_CLICKED, 0, 0, sx, sy, 1, false));
              return;
            }
          }
        }
      }
      throw new AssertionError("no sector " + key);
    });
  }

  @Test
  void v3Filters() throws Exception {
    open(false, false);
    JToolBar toolBar = split().getFilterPanel().getToolBar();
    JTabbedPane tabs = split().getFilterTabbedPane();
    assertEquals(3, (int) edt(() -> tabs.getTabCount()));
    // new, initial and clone add a tab each; the close box of the last one removes it
    reload(() -> button(toolBar, TextBundle.getString("00018")).doClick());
    reload(() -> button(toolBar, TextBundle.getString("00088")).doClick());
    reload(() -> tabs.setSelectedIndex(0));
    assertEquals("null=11 ANN=9 BOB=4 CAT=1 DAN=2 EVE=2 FAY=1", rows());
    // selected rows: NULL and BOB; then a chart sector of the Type dimension: *PGM
    select("null", "BOB");
    Map filterMap = filter().getFilterMap();
    assertEquals("[[null, BOB]]", filterMap.values().toString());
    reload(() -> button(toolBar, TextBundle.getString("00086")).doClick());
    assertEquals("Filter 6", edt(() -> tabs.getTitleAt(5)));
    assertEquals("[[null, BOB]]", filter().getFilterMap().values().toString());
    assertEquals("null=11 BOB=4", rows());
    reload(() -> button(tabs.getTabComponentAt(5), "\u00d7").doClick());
    assertEquals(5, (int) edt(() -> tabs.getTabCount()));
    reload(() -> tabs.setSelectedIndex(0));
    assertEquals("null=11 BOB=4", rows());
    showDimension("Type");
    assertEquals("*FILE=10 *PGM=5", sortedRows());
    clickSector("*PGM");
    assertEquals(2, filterMap.size());
    showDimension("User");
    // a NULL value in one filter with a second filter: (USR IS NULL OR USR IN (BOB)) AND TYP IN (*PGM)
    assertEquals("null=2 BOB=3", rows());
    // invert selection from the table's popup
    select("BOB");
    run(() -> table().dispatchEvent(new MouseEvent(table(), MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true)));
    run(() -> button(findShowing(JPopupMenu.class), TextBundle.getString("00105")).doClick());
    assertEquals("[null]", filterMap.values().iterator().next().toString());
    // the filter's values in their dialog, copied to the clipboard
    FilterTable filterTable = edt(() -> ((FilterPage) split().getFilterTabbedPane().getSelectedComponent()).getTable());
    Rectangle typeRow = edt(() -> filterTable.getCellRect(1, 2, true));
    run(() -> filterTable.setRowSelectionInterval(1, 1));
    dispatchLater(filterTable, new MouseEvent(filterTable, MouseEvent.MOUSE_CLICKED, 0, 0, typeRow.x + 2,
        typeRow.y + 2, 2, false));
    java.awt.Window dialog = awaitWindow(w -> find(w, JTextArea.class, t -> true) != null);
    assertEquals("*PGM", edt(() -> find(dialog, JTextArea.class, t -> true).getText()));
    run(() -> button(dialog, TextBundle.getString("00104")).doClick());
    assertEquals("*PGM", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    run(() -> button(dialog, TextBundle.getString("00103")).doClick());
    // a click on the check column drops the Type row, and the data is read again without it
    Rectangle check = edt(() -> filterTable.getCellRect(1, 0, true));
    reload(() -> filterTable.dispatchEvent(new MouseEvent(filterTable, MouseEvent.MOUSE_CLICKED, 0, 0, check.x + 2,
        check.y + 2, 1, false)));
    assertEquals(1, filterMap.size());
    assertEquals("null=11", rows());
  }
}
