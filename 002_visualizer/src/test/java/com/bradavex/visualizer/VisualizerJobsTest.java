/*
 * Drives the Visualizer window as a user would, with clicks, key actions and mouse events on its
 * Swing components, through helpers inherited from WindowJobs. Each test opens the window on the
 * shared log table, changes dimensions, filters, sorting, charts or the drill table, and then
 * checks the grouped rows, the selected tab's filter map, the chart datasets or the files written.
 * Steps that open a dialog or file chooser are started later. The test thread then waits for that
 * window, answers it and settles before reading results. A load counter that goes up on each
 * finished load lets a test wait for loads that started after a count it took.
 */
package com.bradavex.visualizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bradavex.visualizer.aggregate.AggregateDialog;
import com.bradavex.visualizer.core.Loader;
import com.bradavex.visualizer.core.QueryRunner;
import com.bradavex.visualizer.search.SearchDialog;
import com.bradavex.visualizer.sort.HeaderRenderer;
import com.bradavex.visualizer.util.swing.WrapLayout;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import jxl.Sheet;
import jxl.Workbook;

import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.general.PieDataset;
import org.junit.jupiter.api.io.TempDir;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Enumeration;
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

/** One test a job of the Visualizer window (jobs V3 to V15). */
class VisualizerJobsTest extends WindowJobs {

  /** Clicks a chart sector as a user does: a mouse click on the chart where the sector lies. */
  void clickSector(Object key) {
    // The whole search runs inside run, so it reads the chart while the chart is not being
    // repainted under it.
    run(() -> {
      ChartPanel chart = find(page().getPieChartPanel(), ChartPanel.class, c -> true);
      // The entity collection is filled when the chart paints, so painting first makes sure it
      // holds the areas of the chart as it is now.
      chart.paintImmediately(chart.getVisibleRect());
      EntityCollection entities = chart.getChartRenderingInfo().getEntityCollection();
      for (Object o : entities.getEntities()) {
        ChartEntity entity = (ChartEntity) o;
        // Skips entities that are not pie sections and sections of any other key.
        if (!(entity instanceof PieSectionEntity) || !key.equals(((PieSectionEntity) entity).getSectionKey())) {
          continue;
        }
        Rectangle r = entity.getArea().getBounds();
        // The bounding box of a sector also covers parts of its neighbours, so each pixel is
        // checked until the entity lookup at that point returns this very sector.
        for (int x = r.x; x < r.x + r.width; x++) {
          for (int y = r.y; y < r.y + r.height; y++) {
            if (entities.getEntity(x, y) == entity) {
              // Entity areas are in chart space, so the point is scaled and shifted by the insets
              // to get panel coordinates; for example x 100 at scale 1.0 with a left inset of 2
              // gives 102.
              int sx = (int) Math.round(x * chart.getScaleX()) + chart.getInsets().left;
              int sy = (int) Math.round(y * chart.getScaleY()) + chart.getInsets().top;
              chart.dispatchEvent(new MouseEvent(chart, MouseEvent.MOUSE_CLICKED, 0, 0, sx, sy, 1, false));
              // Returns after the first hit, so each call sends exactly one click.
              return;
            }
          }
        }
      }
      // Reached only when no pixel of any section with that key maps back to it.
      throw new AssertionError("no sector " + key);
    });
  }

  @Test
  void v3Filters() throws Exception {
    open(false, false);
    JToolBar toolBar = split().getFilterPanel().getToolBar();
    JTabbedPane tabs = split().getFilterTabbedPane();
    // The window starts with three filter tabs.
    assertEquals(3, (int) edt(() -> tabs.getTabCount()));
    // new, initial and clone add a tab each; the close box of the last one removes it
    reload(() -> button(toolBar, TextBundle.getString("00018")).doClick());
    reload(() -> button(toolBar, TextBundle.getString("00088")).doClick());
    // Tab 0 becomes the current filter again, and the loads that the new tabs started are awaited.
    reload(() -> tabs.setSelectedIndex(0));
    // Counts sum to 30, and the null group comes first.
    assertEquals("null=11 ANN=9 BOB=4 CAT=1 DAN=2 EVE=2 FAY=1", rows());
    // selected rows: NULL and BOB; then a chart sector of the Type dimension: *PGM
    select("null", "BOB");
    // This map is the first tab's filter; the test keeps the same object and checks it again after
    // the chart click, the popup and the check-column click.
    Map filterMap = filter().getFilterMap();
    assertEquals("[[null, BOB]]", filterMap.values().toString());
    reload(() -> button(toolBar, TextBundle.getString("00086")).doClick());
    // The added tab is the sixth, at index 5, and it starts with the same values as the tab it was
    // made from.
    assertEquals("Filter 6", edt(() -> tabs.getTitleAt(5)));
    assertEquals("[[null, BOB]]", filter().getFilterMap().values().toString());
    assertEquals("null=11 BOB=4", rows());
    // The tab's close box is the button labelled with the multiplication sign on its tab
    // component.
    reload(() -> button(tabs.getTabComponentAt(5), "\u00d7").doClick());
    assertEquals(5, (int) edt(() -> tabs.getTabCount()));
    reload(() -> tabs.setSelectedIndex(0));
    assertEquals("null=11 BOB=4", rows());
    showDimension("Type");
    // 10 + 5 = 15, the rows of null (11) plus BOB (4).
    assertEquals("*FILE=10 *PGM=5", sortedRows());
    clickSector("*PGM");
    // The chart click adds a second entry to the same map rather than starting a new filter.
    assertEquals(2, filterMap.size());
    showDimension("User");
    // a NULL value in one filter with a second filter: (USR IS NULL OR USR IN (BOB)) AND TYP IN (*PGM)
    assertEquals("null=2 BOB=3", rows());
    // invert selection from the table's popup
    select("BOB");
    // A press with popupTrigger set opens the table's popup menu at 5, 5.
    run(() -> table().dispatchEvent(new MouseEvent(table(), MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true)));
    run(() -> button(findShowing(JPopupMenu.class), TextBundle.getString("00105")).doClick());
    // With null and BOB selected and BOB marked, inverting leaves only null as the User entry's
    // values.
    assertEquals("[null]", filterMap.values().iterator().next().toString());
    // the filter's values in their dialog, copied to the clipboard
    FilterTable filterTable = edt(() -> ((FilterPage) split().getFilterTabbedPane().getSelectedComponent()).getTable());
    // Row 1 of the filter table is the Type entry that the chart click added.
    Rectangle typeRow = edt(() -> filterTable.getCellRect(1, 2, true));
    run(() -> filterTable.setRowSelectionInterval(1, 1));
    // A double click opens the values dialog; sending it later lets the test thread go on to wait
    // for that dialog.
    dispatchLater(filterTable, new MouseEvent(filterTable, MouseEvent.MOUSE_CLICKED, 0, 0, typeRow.x + 2,
        typeRow.y + 2, 2, false));
    // The values dialog is recognised as the window that holds a JTextArea.
    java.awt.Window dialog = awaitWindow(w -> find(w, JTextArea.class, t -> true) != null);
    assertEquals("*PGM", edt(() -> find(dialog, JTextArea.class, t -> true).getText()));
    run(() -> button(dialog, TextBundle.getString("00104")).doClick());
    assertEquals("*PGM", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    run(() -> button(dialog, TextBundle.getString("00103")).doClick());
    // a click on the check column drops the Type row, and the data is read again without it
    Rectangle check = edt(() -> filterTable.getCellRect(1, 0, true));
    // A single click in column 0 of row 1 removes that entry, and reload waits for the data read
    // without it.
    reload(() -> filterTable.dispatchEvent(new MouseEvent(filterTable, MouseEvent.MOUSE_CLICKED, 0, 0, check.x + 2,
        check.y + 2, 1, false)));
    assertEquals(1, filterMap.size());
    // Only User IS NULL remains, giving the 11 null rows.
    assertEquals("null=11", rows());
  }

  @Test
  void v4FilterSavedAndOpened(@TempDir File folder) throws Exception {
    open(false, false);
    select("ANN", "BOB");
    showDimension("Day");
    // Selecting a day adds a second entry, Day, after the User entry.
    select("2026-01-01");
    Map filterMap = filter().getFilterMap();
    // Entry order is insertion order, so index 1 holds the Day values.
    List days = (List) filterMap.values().toArray()[1];
    JToolBar toolBar = split().getFilterPanel().getToolBar();
    File file = new File(folder, "saved.filter");
    // Found by its action class; clicked later because a file chooser opens, which choose then
    // answers.
    clickLater(edt(() -> find(toolBar, AbstractButton.class, b -> b.getAction() instanceof ActionSave)));
    choose(file);
    await(() -> file.length() > 0);
    // the tab's own filter keeps its values as they were read
    assertSame(days, filterMap.values().toArray()[1]);
    assertTrue(days.get(0) instanceof java.sql.Date);
    // The count taken before opening lets the wait below be met only by a load that starts after
    // it.
    int n = loads.get();
    clickLater(edt(() -> find(toolBar, AbstractButton.class, b -> b.getAction() instanceof ActionOpen)));
    choose(file);
    await(() -> loads.get() > n);
    settle();
    // The opened filter becomes a fourth tab, at index 3, after the three tabs the window starts
    // with.
    assertEquals("Filter 4", edt(() -> split().getFilterTabbedPane().getTitleAt(3)));
    Object[] opened = filter().getFilterMap().values().toArray();
    assertEquals("[ANN, BOB]", opened[0].toString());
    // Compared by milliseconds, so the test does not depend on which Date class the file read
    // gives back.
    assertEquals(((java.util.Date) days.get(0)).getTime(), ((java.util.Date) ((List) opened[1]).get(0)).getTime());
    // Both saved entries apply at once: ANN or BOB, on the chosen day.
    assertEquals("2026-01-01=8", rows());
  }

  @Test
  void v5SwitchDimension() throws Exception {
    VisualizerPanel panel = open(false, false);
    // a link under the table
    javax.swing.JLabel link = edt(() -> find(page().getLinksPanel(), javax.swing.JLabel.class,
        l -> l.getText().contains(">Type<")));
    reload(() -> link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
    // 2 + 15 + 13 = 30, every row of the table, now grouped by Type.
    assertEquals("*DTAARA=2 *FILE=15 *PGM=13", sortedRows());
    assertTrue(edt(() -> panel.getStatusLabel().getText()).endsWith(": Type"));
    // the Work with... dialog, and the same dialog by Ctrl+Space
    run(() -> button(panel, TextBundle.getString("00152") + "...").doClick());
    pick("Day");
    // 13 + 17 = 30 again, grouped by Day.
    assertEquals("2026-01-01=13 2026-01-02=17", rows());
    // Calls the action bound to VisualizerPanel.ks in the window-wide input map with a null event;
    // it opens the same dialog that pick then answers.
    run(() -> panel.getActionMap().get(panel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
        .get(VisualizerPanel.ks)).actionPerformed(null));
    pick("User");
    assertEquals("null=11 ANN=9 BOB=4 CAT=1 DAN=2 EVE=2 FAY=1", rows());
  }

  /** Types into the shown dimensions dialog and presses Enter. */
  void pick(String dimension) {
    // Waits for the dimensions dialog that the caller opened.
    DimensionsDialog dialog = (DimensionsDialog) awaitWindow(w -> w instanceof DimensionsDialog);
    JTextField field = edt(() -> find(dialog, JTextField.class, f -> true));
    reload(() -> {
      // Only the first two letters, lower case, are typed; "Day" becomes "da". The dialog must
      // pick the dimension from that prefix when the action event is posted.
      field.setText(dimension.substring(0, 2).toLowerCase());
      field.postActionEvent();
    });
    // The card shown afterwards is named after the chosen dimension.
    assertTrue(edt(() -> page().getVisibleCard().getName()).equals(dimension));
  }

  @Test
  void v6SortChartsTopItemsLinks() throws Exception {
    open(false, false);
    JTable table = table();
    // Column 2 holds the counts, the column that the clicks sort.
    Rectangle header = edt(() -> table.getTableHeader().getHeaderRect(2));
    MouseEvent click = new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, header.x + 2, 2, 1, false);
    // Rows are selected before sorting so the test can check that the selection follows its
    // values.
    select("null", "ANN");
    run(() -> table.getTableHeader().dispatchEvent(click));
    settle();
    // The first click sorts ascending, so the two largest groups, ANN and null, end up last.
    assertEquals("CAT=1 FAY=1 DAN=2 EVE=2 BOB=4 ANN=9 null=11", rows());
    // the selected rows, the null value's among them, stay selected
    assertEquals("[5, 6]", edt(() -> Arrays.toString(table.getSelectedRows())));
    run(() -> table.clearSelection());
    run(() -> table.getTableHeader().dispatchEvent(click));
    settle();
    // The second click sorts descending; ties keep their order, DAN before EVE and CAT before FAY.
    assertEquals("null=11 ANN=9 BOB=4 DAN=2 EVE=2 CAT=1 FAY=1", rows());
    // a refresh sorts the rows it reads, not those it replaces
    for (int i = 0; i < 20; i++) {
      reload(() -> find(frame, AbstractButton.class, b -> b.getAction() instanceof ActionRefresh).doClick());
      // Each of the 20 refreshes must give the same descending order.
      assertEquals("null=11 ANN=9 BOB=4 DAN=2 EVE=2 CAT=1 FAY=1", rows(), "refresh " + i);
    }
    // top 4: the ties at the cut-off make one "accumulated" slice, the rest "other"
    PieChartPanel chart = edt(() -> page().getPieChartPanel());
    run(() -> find(chart, JSpinner.class, s -> true).setValue(4));
    PieDataset pie = edt(() -> ((PiePlot) chart.getChart().getPlot()).getDataset());
    // With top 4, places three and four are BOB (4) and the tie DAN and EVE (2 each), so the tie
    // is merged into one slice; CAT and FAY make "other".
    assertEquals("[*** null key ***, ANN, BOB, *** accumulated key ***, *** Unique Other key ***]", pie.getKeys().toString());
    // 4 = DAN 2 + EVE 2 and 2 = CAT 1 + FAY 1; the five values still sum to 30.
    assertEquals(Arrays.asList(11.0, 9.0, 4.0, 4.0, 2.0), Arrays.asList(pie.getValue(0), pie.getValue(1), pie.getValue(2),
        pie.getValue(3), pie.getValue(4)));
    // vertical bars, horizontal bars, pie
    run(() -> find(chart, JToggleButton.class, b -> TextBundle.getString("00115").equals(b.getToolTipText())).doClick());
    assertEquals(PlotOrientation.VERTICAL, edt(() -> ((CategoryPlot) chart.getChart().getPlot()).getOrientation()));
    run(() -> find(chart, JToggleButton.class, b -> TextBundle.getString("00114").equals(b.getToolTipText())).doClick());
    assertEquals(PlotOrientation.HORIZONTAL, edt(() -> ((CategoryPlot) chart.getChart().getPlot()).getOrientation()));
    // The bar chart has the same five keys as the pie.
    assertEquals(5, (int) edt(() -> ((CategoryPlot) chart.getChart().getPlot()).getDataset().getColumnCount()));
    run(() -> find(chart, JToggleButton.class, b -> TextBundle.getString("00113").equals(b.getToolTipText())).doClick());
    assertTrue(edt(() -> chart.getChart().getPlot()) instanceof PiePlot);
    // the links expand onto more rows and collapse again
    AbstractButton links = edt(() -> find(page(), AbstractButton.class,
        b -> TextBundle.getString("00175").equals(b.getToolTipText())));
    run(() -> links.doClick());
    assertTrue(edt(() -> page().getLinksPanel().getLayout()) instanceof WrapLayout);
    run(() -> links.doClick());
    // The exact class is compared, so a WrapLayout would not pass here.
    assertEquals(FlowLayout.class, edt(() -> page().getLinksPanel().getLayout()).getClass());
  }

  @Test
  void v7FindInTable() throws Exception {
    open(false, false);
    JTable table = table();
    // The action that Ctrl+F is bound to in the table's focused input map.
    Action find = edt(() -> table.getActionMap().get(table.getInputMap()
        .get(KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK))));
    // Run later because it shows an option pane, which the test thread then waits for and fills
    // in.
    SwingUtilities.invokeLater(() -> find.actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "")));
    Window dialog = awaitWindow(w -> find(w, JOptionPane.class, p -> true) != null);
    run(() -> {
      find(dialog, JTextField.class, f -> true).setText("bo");
      button(dialog, UIManager.getString("OptionPane.okButtonText")).doClick();
    });
    await(() -> table.getSelectedRowCount() == 1);
    // Typing "bo" finds BOB, in column 1, and selects that one row.
    assertEquals("BOB", edt(() -> table.getValueAt(table.getSelectedRow(), 1)));
    // Selecting a row also makes it the filter's values.
    assertEquals("[[BOB]]", filter().getFilterMap().values().toString());
  }

  @Test
  void v8SearchByPattern() throws Exception {
    VisualizerPanel panel = open(false, false);
    // "?a*" matches names with a as the second letter: CAT, DAN and FAY, but not ANN.
    search(panel, "?a*", true);
    assertEquals("[[CAT, DAN, FAY]]", filter().getFilterMap().values().toString());
    search(panel, "d", false);
    // Removing by "d" drops DAN alone from that selection.
    assertEquals("[[CAT, FAY]]", filter().getFilterMap().values().toString());
  }

  /** Search..., a pattern, add to or remove from the selection, Finish. */
  void search(VisualizerPanel panel, String pattern, boolean add) {
    clickLater(button(panel, TextBundle.getString("00050") + "..."));
    SearchDialog dialog = (SearchDialog) awaitWindow(w -> w instanceof SearchDialog);
    run(() -> {
      dialog.getTextFieldSearch().setText(pattern);
      (add ? dialog.getRadioButtonSelect() : dialog.getRadioButtonDeselect()).doClick();
    });
    clickLater(edt(() -> dialog.getRootPane().getDefaultButton()));
    // The dialog closes itself on Finish, and the wait ends once it is no longer displayable.
    await(() -> !dialog.isDisplayable());
    settle();
  }

  /** Inside an Eclipse window the search dialog also selects by group members, read from the IBM i (stand-in). */
  @Test
  void v9SelectByGroupMembers() throws Exception {
    Class.forName("com.ibm.as400.access.AS400JDBCDriver");
    // The system naming convention lets tables be written as library/table, as in the statements
    // below.
    Connection system = DriverManager.getConnection("jdbc:as400:SYS;naming=system;user=QSECOFR;password=Secur1ty!");
    // One row per listed profile, each with type X, today's date and quantity 1, so every user
    // counts once.
    system.createStatement().execute("CREATE TABLE QGPL/V9LOG AS SELECT UPUPRF USR, 'X' TYP, CURRENT_DATE DT,"
        + " 1 QTY FROM QSYS/QADSPUPB WHERE UPUPRF IN ('QSECOFR', 'SECADMIN', 'JSMITH', 'MROSSI', 'OLDUSER')");
    QueryRunner.connect(system);
    Loader loader = loader("v9", system, "QGPL/V9LOG");
    // The frame is built here rather than by open, so the listener below has to be added by hand.
    frame = edt(() -> new VisualizerFrame(false, false, false));
    run(() -> frame.setVisible(true));
    // Each PROPERTY_END that the split fires raises the load count that waits compare against.
    run(() -> split().addPropertyChangeListener("PROPERTY_END", e -> loads.incrementAndGet()));
    reload(() -> frame.getVisualizerPanel().openApplication(loader));
    assertEquals("JSMITH=1 MROSSI=1 OLDUSER=1 QSECOFR=1 SECADMIN=1", rows());
    // a group profile (QSYRAUTU), a firewall group (GSGROP), and the profiles in no group (UserList)
    groupSearch(system, "SALESGRP", true);
    assertEquals("[[JSMITH, MROSSI]]", filter().getFilterMap().values().toString());
    groupSearch(system, "%ADMINS", true);
    // Adding keeps the earlier selection and joins the two admin profiles to it.
    assertEquals("[[JSMITH, MROSSI, QSECOFR, SECADMIN]]", filter().getFilterMap().values().toString());
    groupSearch(system, TextBundle.getString("00179"), false);
    assertEquals("[[JSMITH, MROSSI]]", filter().getFilterMap().values().toString());
    // a category that holds no group
    system.createStatement().execute("UPDATE SMZTMPA/GSGRHD SET GHNAME = 'X' || GHNAME");
    try {
      groupSearch(system, TextBundle.getString("00173"), true);
      assertEquals("[[JSMITH, MROSSI]]", filter().getFilterMap().values().toString());
    } finally {
      // Restored in finally, so later runs see the group names as they were even when the
      // assertion fails.
      system.createStatement().execute("UPDATE SMZTMPA/GSGRHD SET GHNAME = SUBSTR(GHNAME, 2)");
    }
  }

  /** The search dialog built as the Eclipse host builds it; its group part browsed to the node named node. */
  void groupSearch(Connection system, String node, boolean add) throws Exception {
    // Built with the connection and the table name, which gives it the group part.
    SearchDialog dialog = edt(() -> new SearchDialog(frame, table(), system, "QGPL/V9LOG"));
    // Shown later so that the test thread stays free to drive it.
    SwingUtilities.invokeLater(() -> dialog.setVisible(true));
    awaitWindow(w -> w == dialog);
    run(() -> {
      // The dialog's only check box turns the group part on.
      find(dialog, JCheckBox.class, c -> true).doClick();
      (add ? dialog.getRadioButtonSelect() : dialog.getRadioButtonDeselect()).doClick();
    });
    clickLater(button(dialog, "Browse..."));
    Window browse = awaitWindow(w -> find(w, JTree.class, t -> t.getRowCount() > 0) != null);
    JTree tree = edt(() -> find(browse, JTree.class, t -> true));
    run(() -> {
      // Walks every node; when names repeat, the last match stays selected, since each match
      // replaces the selection.
      for (Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration(); e
          .hasMoreElements();) {
        DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
        if (node.equals(n.toString().trim())) {
          tree.setSelectionPath(new TreePath(n.getPath()));
        }
      }
      // The browse window's default button takes the selected node.
      tree.getRootPane().getDefaultButton().doClick();
    });
    // The chosen node is shown in the dialog's read-only field, and the wait ends once it appears
    // there.
    await(() -> node.equals(find(dialog, JTextField.class, f -> !f.isEditable()).getText().trim()));
    clickLater(edt(() -> dialog.getRootPane().getDefaultButton()));
    await(() -> !dialog.isDisplayable());
    settle();
  }

  @Test
  void v10RefreshAndKeepSelected() throws Exception {
    VisualizerPanel panel = open(false, false);
    try (Statement statement = connection.createStatement()) {
      statement.execute("INSERT INTO FWLOG VALUES ('GUS','*PGM','2026-01-01',7)");
      // Refresh reads the table again, so the inserted row shows up.
      reload(() -> find(panel, AbstractButton.class, b -> b.getAction() instanceof ActionRefresh).doClick());
      assertEquals("null=11 ANN=9 BOB=4 CAT=1 DAN=2 EVE=2 FAY=1 GUS=7", rows());
    } finally {
      // Deleted in finally so that other tests see the table's own rows; the data already loaded
      // still holds GUS.
      connection.createStatement().execute("DELETE FROM FWLOG WHERE USR='GUS'");
    }
    select("ANN", "GUS");
    AbstractButton keep = button(panel, TextBundle.getString("00051"));
    assertTrue(keep.isEnabled());
    // The button keeps only the selected groups, and both the table and the pie shrink to them.
    reload(() -> keep.doClick());
    assertEquals("ANN=9 GUS=7", rows());
    assertEquals(2, (int) edt(() -> ((PiePlot) page().getPieChartPanel().getChart().getPlot()).getDataset().getItemCount()));
  }

  @Test
  void secondApplicationIsTheOneShownAndUsed() throws Exception {
    open(false, false);
    ApplicationPage first = page();
    Loader second = loader("second", "FWLOG");
    reload(() -> frame.getVisualizerPanel().openApplication(second));
    ApplicationPage page = page();
    // Both pages exist, but only the second one is showing.
    assertTrue(first != page && edt(() -> page.isShowing() && !first.isShowing()));
  }

  @Test
  void loadsAtOnceShowEachRowOnce() throws Exception {
    open(false, false);
    // 3000 distinct users, one row each.
    connection.createStatement().execute("CREATE TABLE BIG AS SELECT CAST(X AS VARCHAR(10)) USR, '*PGM' TYP,"
        + " DATE '2026-01-01' DT, 1 QTY FROM SYSTEM_RANGE(1, 3000)");
    Loader big = loader("big", "BIG");
    reload(() -> frame.getVisualizerPanel().openApplication(big));
    int n = loads.get();
    run(() -> {
      for (int i = 0; i < 6; i++) {
        // Six reloads start in one go, without waiting for any of them to finish.
        split().getData(true);
      }
    });
    await(() -> loads.get() >= n + 6);
    settle();
    // However the six loads overlap, each row must appear exactly once.
    assertEquals(3000, (int) edt(() -> table().getRowCount()));
  }

  @Test
  void v11HtmlReport() throws Exception {
    VisualizerPanel panel = open(false, false);
    select("null", "ANN");
    run(() -> panel.setReportName("Firewall"));
    // Taken before the click; the folder search below only accepts folders modified no more than a
    // second before it.
    long start = System.currentTimeMillis();
    clickLater(button(panel, TextBundle.getString("00067")));
    File[] report = new File[1];
    await(() -> {
      File[] folders = new File(System.getProperty("java.io.tmpdir")).listFiles(
          f -> f.getName().startsWith("visualizer_report_") && f.lastModified() >= start - 1000);
      // Exactly one report folder must match, and code.js inside it has to exist before the files
      // are read.
      report[0] = folders.length == 1 ? new File(folders[0], "code.js") : null;
      return report[0] != null && report[0].exists();
    });
    File folder = report[0].getParentFile();
    try {
      String html = new String(Files.readAllBytes(new File(folder, "VisuFile.htm").toPath()), "UTF-8");
      // The report holds the name that was set, the selected ANN, and BOB, which was not selected.
      assertTrue(html.contains("Firewall") && html.contains(">ANN<") && html.contains(">-<") && html.contains("BOB"));
      assertTrue(new File(folder, "vslzrRep.png").length() > 0 && new File(folder, "style.css").exists());
    } finally {
      // The files go first, because File.delete removes a folder only when it is empty.
      for (File f : folder.listFiles()) {
        f.delete();
      }
      folder.delete();
    }
  }

  /** Export through Main, which hands the panel's export on to it. */
  @Test
  void v12ExportToExcel(@TempDir File folder) throws Exception {
    File file = new File(folder, "results.xls");
    // Runs in a JVM of its own, because closing Main's window ends the program.
    VisualizerStartTest.start(folder, "firewall.table", "rows", "export=" + file, "close");
    Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
    // A header row plus the nine users of the example table.
    assertEquals(10, sheet.getRows());
    // Reads the header, the first user (ALICE, 9) and the last one at row 9 (IVAN, 1).
    assertEquals("User Quantity ALICE 9 IVAN 1", sheet.getCell(0, 0).getContents() + " " + sheet.getCell(1, 0)
        .getContents() + " " + sheet.getCell(0, 1).getContents() + " " + sheet.getCell(1, 1).getContents() + " "
        + sheet.getCell(0, 9).getContents() + " " + sheet.getCell(1, 9).getContents());
  }

  /** V13: the records of a filter on a date field. */
  @Test
  void v13DrillTableOfADay() throws Exception {
    // The second flag adds the drill table, which here starts with 10 records.
    open(false, true);
    JTable drill = edt(() -> find(find(frame, DrillPanel.class, d -> true), JTable.class, t -> true));
    await(() -> drill.getRowCount() == 10);
    showDimension("Day");
    select("2026-01-01");
    showDimension("User");
    // Records are read again only after the dimension changes, and then the chosen day's filter
    // holds 5.
    await(() -> drill.getRowCount() == 5);
  }

  @Test
  void v13DrillTable(@TempDir File folder) throws Exception {
    VisualizerPanel panel = open(false, true);
    JTable drill = edt(() -> find(find(frame, DrillPanel.class, d -> true), JTable.class, t -> true));
    String records = String.format(TextBundle.getString("00169"), 10);
    // The drill table and the record label, formatted with 10, must both be in place before the
    // test goes on.
    await(() -> drill.getRowCount() == 10 && find(panel, javax.swing.JLabel.class, l -> records.equals(l.getText())) != null);
    // the records of the filter, without its field
    select("ANN");
    showDimension("Type");
    await(() -> drill.getRowCount() == 2);
    // User is the filter's field, so it is left out of the columns.
    assertEquals("Type Day Qty", edt(() -> drill.getColumnName(0) + " " + drill.getColumnName(1) + " " + drill.getColumnName(2)));
    File file = new File(folder, "records.xls");
    JToolBar toolBar = split().getApplicationPanel().getToolBar();
    // The last tool bar component exports the drill records.
    clickLater(edt(() -> (AbstractButton) toolBar.getComponent(toolBar.getComponentCount() - 1)));
    choose(file);
    await(() -> file.length() > 0);
    settle();
    Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
    // A header row plus the 2 records, in the 3 columns shown.
    assertEquals("3 3 Type", sheet.getRows() + " " + sheet.getColumns() + " " + sheet.getCell(0, 0).getContents());
    // the fields dialog: all fields shown, one record fetched
    clickLater(button(toolBar, TextBundle.getString("00159") + "..."));
    Window dialog = awaitWindow(w -> button(w, TextBundle.getString("00165")) != null);
    reload(() -> {
      button(dialog, TextBundle.getString("00168")).doClick();
      button(dialog, TextBundle.getString("00165")).doClick();
      find(dialog, JSpinner.class, x -> true).setValue(1);
      ((JDialog) dialog).getRootPane().getDefaultButton().doClick();
    });
    // 1 record in 4 columns, every field of the log table.
    await(() -> drill.getRowCount() == 1 && drill.getColumnCount() == 4);
  }

  @Test
  void v14Aggregate() throws Exception {
    VisualizerPanel panel = open(true, false);
    // The header's name map is read once; the same map shows the new name after the aggregate
    // change.
    Map names = edt(() -> ((HeaderRenderer) table().getTableHeader().getDefaultRenderer()).getColumnNamesMap());
    assertEquals("Quantity", names.get("Quantity"));
    clickLater(button(panel, TextBundle.getString("00094") + "..."));
    AggregateDialog dialog = (AggregateDialog) awaitWindow(w -> w instanceof AggregateDialog);
    // The dialog opens with COUNT selected.
    assertEquals(AggregateDialog.AGGREGATE_COUNT, dialog.getSelectedFunction());
    reload(() -> {
      button(dialog, "MAX").doClick();
      find(dialog, JList.class, l -> true).setSelectedValue("QTY", false);
      dialog.getRootPane().getDefaultButton().doClick();
    });
    // Each group now shows the largest QTY of its rows.
    assertEquals("null=9 ANN=5 BOB=3 CAT=1 DAN=2 EVE=2 FAY=1", rows());
    assertEquals(AggregateDialog.NLS_AGGREGATE_MAX_TOOLTIP + ": Qty", names.get("Quantity"));
  }

  /** Main's File and Help menus, the report named after its file, and File > Exit, which ends the program. */
  @Test
  void v15MenusAndExit(@TempDir File folder) throws Exception {
    // The lines printed by the rows step are dropped, since only the menu steps are compared; the
    // report title ends with the file name that Main opened.
    assertEquals("about About Visualizer\npreferences Preferences\n"
        + "report Visualizer Business Intelligence Report: firewall.table\nexit",
        VisualizerStartTest.start(folder, "firewall.table", "rows", "about", "preferences", "report", "exit")
            .replaceAll("rows .*\n", ""));
  }
}
