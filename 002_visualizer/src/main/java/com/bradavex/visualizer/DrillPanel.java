/*
 * Shows the individual database records behind the dimension selected on the active application
 * page, as a sortable table whose columns can be hidden. The first call to perform builds the
 * table, the toolbar actions and the identifier quote string. Each call then builds a grouped
 * query through QueryRunner.getSql and runs it on a new thread. runQueryDrill turns that query
 * into a plain SELECT of every field, fetches rows through retrieveData and hands them to the
 * Swing thread. Column visibility lives in mapTableColumns, set either from the current filter
 * (auto-hide) or from the fields dialog, which also sets the row limit. The shared statement is
 * used under the panel's monitor, and a newer query raises the stop flag of the one before it.
 */
package com.bradavex.visualizer;

import com.bradavex.visualizer.core.FilterUtils;
import com.bradavex.visualizer.core.IField;
import com.bradavex.visualizer.core.IType;
import com.bradavex.visualizer.core.QueryRunner;
import com.bradavex.visualizer.dialogs.ErrorDialog;
import com.bradavex.visualizer.file_filters.ExcelFileFilter;
import com.bradavex.visualizer.fs.ExcelExport;
import com.bradavex.visualizer.y.BasicDialog;
import com.bradavex.visualizer.y.Button;
import com.bradavex.visualizer.y.BxX;
import com.bradavex.visualizer.y.BxY;
import com.bradavex.visualizer.y.GuiTools;
import com.bradavex.visualizer.y.actions.ActionCancel;
import com.bradavex.visualizer.y.actions.ActionFinish;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

/**
 * Needs a VisualizerPanel ancestor and a JSplitPane ancestor before perform is first called,
 * because createUI and the resize listener walk up the parent chain to find them.
 */
public class DrillPanel extends JPanel {
  /**
   * Labels are looked up once, when the class loads, from TextBundle by key.
   */
  private static final String NLS_STOP_FETCHING_RECORDS = TextBundle.getString("00158");
  private static final String NLS_MANAGE_FIELDS = TextBundle.getString("00159");
  private static final String NLS_STOP = TextBundle.getString("00160");
  private static final String NLS_RECORDS_TO_FETCH = TextBundle.getString("00161");
  private static final String NLS_FIELD = TextBundle.getString("00162");
  private static final String NLS_DESELECT_ALL = TextBundle.getString("00164");
  private static final String NLS_SELECT_ALL = TextBundle.getString("00165");
  private static final String NLS_FIELDS = TextBundle.getString("00166");
  private static final String NLS_AUTOMATICALLY_HIDE_FIELDS_IN_THE_FILTER = TextBundle.getString("00168");
  private static final String NLS_EXPORT_TO_EXCEL = TextBundle.getString("00081");
  private static final String NLS_EXPORT = TextBundle.getString("00080");

  /**
   * Fired on the application page when this panel is resized; the new value is the split pane's
   * divider location.
   */
  static final String PROPERTY_DRILL_PANEL_RESIZED = "PROPERTY_DRILL_PANEL_RESIZED";

  private VisualizerPanel visualizerPanel;

  /**
   * columnNames, columnTexts and iTypes run in parallel by model column index, filled in createUI
   * in fieldMap iteration order. Column j is selected in SQL as columnNames[j], headed by
   * columnTexts[j] and converted for display by iTypes[j].
   */
  private String[] columnNames;
  private String[] columnTexts;
  private IType[] iTypes;

  /**
   * Swapped for a whole new list on the Swing thread after each completed fetch; it is null before
   * the first one, and the table model then reports 0 rows.
   */
  private List<Object[]> data;
  private JTable drillTable;
  /**
   * Created on the first query and reused for later ones. removeNotify closes it; both uses hold
   * the panel's monitor.
   */
  private Statement statement;

  private String url;
  /**
   * Identifier quote string from the database metadata, passed to QueryRunner.getSql; it is set to
   * null when the driver reports a single space, which JDBC uses to mean quoting is unsupported.
   */
  private String quote;
  private Action actionStop;
  private Action actionExport;
  private JButton buttonFields;
  /**
   * The last SELECT whose rows were fully fetched; an identical new statement is skipped unless
   * refresh is requested.
   */
  private String sql;
  /**
   * When true, removeNotify does not close the statement, so the panel can leave the hierarchy and
   * keep its connection state.
   */
  private boolean ignoreRemoveNotify;

  /**
   * LinkedHashMap keeps insertion order, which createUI makes equal to model column order. The
   * loops in handleFilterChanged and the fields action rely on the i-th entry being the column
   * with model index i. A true value means the column should be shown.
   */
  private Map<TableColumn, Boolean> mapTableColumns = new LinkedHashMap<TableColumn, Boolean>();

  /**
   * A single listener instance, created on the first perform; its identity is what perform checks
   * so that it is added to a filter table only once.
   */
  private PropertyChangeListener pcl;

  /**
   * Cancellation flag for one query run. The synchronized accessors make a stop set on the Swing
   * thread visible to the worker thread.
   */
  private abstract class MyRunnable implements Runnable {
    private boolean stop;

    private synchronized boolean isStop() {
      return stop;
    }

    private synchronized void stop() {
      stop = true;
    }
  }

  /**
   * The most recently started query; perform and the stop action raise its flag.
   */
  private MyRunnable runnable;

  /**
   * When true, columns for fields that appear in the current filter are hidden automatically and
   * the fields dialog cannot change visibility.
   */
  private boolean autoHideFields = true;

  /**
   * The initial values are copied into fetchSize and limitFetchSize only on the first perform;
   * after that only the fields dialog changes them.
   */
  private int initialFetchSize;
  private boolean initialLimitFetchSize;
  private int fetchSize;
  private boolean limitFetchSize = true;

  /**
   * When true, the drill query selects DISTINCT, so records equal in every field appear once.
   */
  private boolean distinct = true;

  /**
   * Rebuilds the drill query for the current filter and selected dimension, then runs it on a new
   * thread. A component count of 0 marks the first call, because createUI adds the scroll pane.
   * With refresh true the query runs even if its SQL text is unchanged.
   */
  public void perform(String newUrl, boolean refresh) {
    if (getComponentCount() == 0) {
      url = newUrl;
      fetchSize = initialFetchSize;
      limitFetchSize = initialLimitFetchSize;
      createUI();
      pcl = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
          // Detaches from a filter table that reports its filter was removed, then still
          // recomputes column visibility.
          if (evt.getNewValue() == FilterTable.FilterStatus.FILTER_REMOVED) {
            ((JTable)evt.getSource()).removePropertyChangeListener("FILTER_CHANGED_PROPERTY", this);
          }
          handleFilterChanged();
        }
      };
      // Needs url, set above, and must finish before getSql below uses quote.
      initQuote();
    }

    final FilterPage filterPage = getFilterPage();
    ApplicationPage applicationPage = getApplicationPage();
    JTable dataTable = applicationPage.getTable();
    // The selected dimension is kept as a client property of the data table and resolved to its
    // IField through fieldMap.
    Object key = dataTable.getClientProperty("CLIENT_PROPERTY_DIMENSION");
    final IField ifield = (IField)applicationPage.fieldMap.get(key);
    Map filterMap = null;
    if (filterPage != null) {
      FilterTableModel model = (FilterTableModel)filterPage.getTable().getModel();
      filterMap = FilterUtils.buildRelevantFilterMap(model.getFilterMap(), applicationPage.fieldMap);
      // addPropertyChangeListener accepts the same listener more than once, so without this check
      // repeated perform calls would make each filter change run handleFilterChanged several
      // times.
      boolean hasListener = false;
      for (PropertyChangeListener propertyChangeListener : filterPage.getTable().getPropertyChangeListeners("FILTER_CHANGED_PROPERTY")) {
        if (propertyChangeListener == pcl) {
          hasListener = true;
          break;
        }
      }
      if (!hasListener) {
        filterPage.getTable().addPropertyChangeListener("FILTER_CHANGED_PROPERTY", pcl);
      }
      // Brings column visibility in line with the current filter even when no change event has
      // fired.
      handleFilterChanged();
    }
    else {
      // With no filter tab selected, getSql gets an empty filter map.
      filterMap = new LinkedHashMap();
    }

    final String sqlDrill = QueryRunner.getSql(filterMap, applicationPage.fieldMap, ifield, applicationPage.fileName, applicationPage.quantityField, quote);

    // An SQLException is printed and shown in an ErrorDialog owned by the panel's window, or by a
    // new JFrame when there is none; any window that is not a Frame is treated as a Dialog.
    MyRunnable myRunnable = new MyRunnable() {
      @Override
      public void run() {
        try {
          runQueryDrill(this, sqlDrill, refresh);
        }
        catch (SQLException e) {
          e.printStackTrace();
          Window window = SwingUtilities.windowForComponent(visualizerPanel);
          if (window == null) {
            window = new JFrame();
          }
          if (window instanceof Frame) {
            ErrorDialog.show((Frame)window, e);
          }
          else {
            ErrorDialog.show((Dialog)window, e);
          }
        }
      }
    };

    // The earlier run abandons its result at its next check of the flag. runQueryDrill is
    // synchronized, so the new thread waits until the earlier call returns.
    if (runnable != null) {
      runnable.stop();
    }
    runnable = myRunnable;
    new Thread(runnable).start();
  }

  /**
   * The selected bottom tab must be an ApplicationPage; getSelectedComponent returns null when no
   * tab is selected.
   */
  private ApplicationPage getApplicationPage() {
    JTabbedPane tabbedPaneBottom = visualizerPanel.getSplitPane().getApplicationPanel().getTabbedPane();
    return (ApplicationPage)tabbedPaneBottom.getSelectedComponent();
  }

  /**
   * May return null when no filter tab is selected; callers check for it.
   */
  private FilterPage getFilterPage() {
    JTabbedPane tabbedPaneTop = visualizerPanel.getSplitPane().getFilterTabbedPane();
    return (FilterPage)tabbedPaneTop.getSelectedComponent();
  }

  /**
   * Climbs parents until a JSplitPane is found. With none above the panel, the loop reaches a null
   * parent and throws.
   */
  private JSplitPane getSplitPane() {
    Container parent = getParent();

    while (true) {
      if (parent instanceof JSplitPane) {
        return (JSplitPane)parent;
      }
      parent = parent.getParent();
    }
  }

  /**
   * If the metadata call fails, quote keeps its previous value, which is null on the first call.
   */
  private void initQuote() {
    Connection connection = QueryRunner.getConnection(url);

    try {
      DatabaseMetaData md = connection.getMetaData();
      quote = md.getIdentifierQuoteString();
    }
    catch (SQLException e) {
      e.printStackTrace();
    }
    if (" ".equals(quote)) {
      quote = null;
    }
  }

  /**
   * Runs once, from the first perform, while the panel is already inside a VisualizerPanel and an
   * ApplicationPage is selected.
   */
  private void createUI() {
    setLayout(new BorderLayout(0, 0));
    setMinimumSize(new Dimension(0, 0));
    setBackground(Color.WHITE);

    Container parentContainer = getParent();
    while (!(parentContainer instanceof VisualizerPanel)) {
      parentContainer = parentContainer.getParent();
    }
    visualizerPanel = (VisualizerPanel)parentContainer;

    Map fieldMap = getApplicationPage().fieldMap;
    // One model column per field. For example, a fieldMap with 3 fields gives model indexes 0 to 2
    // in the map's key order.
    columnNames = new String[fieldMap.size()];
    columnTexts = new String[fieldMap.size()];
    iTypes = new IType[fieldMap.size()];
    int j = 0;
    for (Iterator iter = fieldMap.keySet().iterator(); iter.hasNext();) {
      Object key = iter.next();
      IField field = (IField)fieldMap.get(key);
      columnNames[j] = field.getFieldName();
      columnTexts[j] = field.getFieldText();
      // Each field object must also implement IType, and handleFilterChanged looks up these same
      // objects in the filter map's keys.
      iTypes[j] = (IType)field;
      j++;
    }

    TableModel tableModel = new TableModel();
    // Columns widen as cells are rendered, and never shrink. The width is the largest of the
    // current preferred width, the cell's preferred width plus spacing plus 10, and the header's
    // plus spacing plus 10. With header 60, cell 40 and spacing 1, a column narrower than 71
    // becomes 71.
    drillTable = new JTable(tableModel) {
      @Override
      public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        int indexInModel = convertColumnIndexToModel(column);
        Component compHeader = getTableHeader().getDefaultRenderer().getTableCellRendererComponent(null, columnTexts[indexInModel], false, false, 0, 0); // header
        int headerWidth = compHeader.getPreferredSize().width + getIntercellSpacing().width + 10; // margin

        Component compCell = super.prepareRenderer(renderer, row, column); // cell
        int cellWidth = compCell.getPreferredSize().width + getIntercellSpacing().width + 10; // margin

        TableColumn tableColumn = getColumnModel().getColumn(column);
        int w = Math.max(cellWidth, tableColumn.getPreferredWidth());
        w = Math.max(headerWidth, w);
        tableColumn.setPreferredWidth(w);

        return compCell;
      }
    };
    // Keeps the computed preferred widths and scrolls horizontally instead of squeezing columns
    // into the viewport.
    drillTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    // Binds VisualizerPanel.ks to the action key "none" in all three of the table's input maps,
    // overriding any binding the table has for that keystroke there.
    drillTable.getInputMap(WHEN_FOCUSED).put(VisualizerPanel.ks, "none");
    drillTable.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(VisualizerPanel.ks, "none");
    drillTable.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(VisualizerPanel.ks, "none");

    JTableHeader header = drillTable.getTableHeader();
    header.setUpdateTableInRealTime(true);

    TableCellRenderer cellRenderer = new MyCellRenderer();
    // The sorter reorders only the view; data and getValueAt stay in model order.
    TableRowSorter tableRowSorter = new TableRowSorter(tableModel);
    drillTable.setRowSorter(tableRowSorter);

    // Each model column starts visible and is entered into mapTableColumns in model order.
    for (int i = 0; i < tableModel.getColumnCount(); i++) {
      TableColumn tableColumn = drillTable.getColumnModel().getColumn(i);
      tableColumn.setCellRenderer(cellRenderer);
      mapTableColumns.put(tableColumn, Boolean.TRUE);
    }

    JScrollPane scrollpane = new JScrollPane(drillTable);
    scrollpane.setOpaque(false);

    scrollpane.getViewport().setOpaque(false);

    add(scrollpane, BorderLayout.CENTER);
    createActions();

    // firePropertyChange delivers only when old and new values differ, so the old value of -1 lets
    // any other divider location through.
    addComponentListener(new ComponentAdapter() {
      @Override
      public void componentResized(ComponentEvent e) {
        getApplicationPage().firePropertyChange(PROPERTY_DRILL_PANEL_RESIZED, -1, getSplitPane().getDividerLocation());
      }
    });
  }

  /**
   * Closes the statement on its own thread. Synchronizing on the panel makes it wait until a
   * running runQueryDrill, which holds the same monitor, returns.
   */
  @Override
  public void removeNotify() {
    super.removeNotify();
    if (ignoreRemoveNotify) {
      return;
    }

    new Thread() {
      @Override
      public void run() {
        try {
          synchronized (DrillPanel.this) {
            if (statement != null) {
              statement.close();
            }
          }
        }
        catch (SQLException e) {
          e.printStackTrace();
        }
      }
    }.start();
  }

  /**
   * Reads the panel's parallel arrays and the data list directly; cell values go through the
   * column's IType before display.
   */
  private class TableModel extends AbstractTableModel {
    @Override
    public String getColumnName(int i) {
      return columnTexts[i];
    }

    @Override
    public int getColumnCount() {
      return columnNames.length;
    }

    @Override
    public int getRowCount() {
      if (data == null) {
        return 0;
      }
      return data.size();
    }

    @Override
    public Object getValueAt(int row, int col) {
      IType iType = iTypes[col];
      return iType.transformModel2Display(data.get(row)[col]);
    }
  }

  /**
   * One renderer instance serves every cell, so the alignment is set again on each call.
   * retrieveData turns BigDecimal values into Strings, so those are left-aligned.
   */
  private class MyCellRenderer extends DefaultTableCellRenderer {
    @Override
    public Component getTableCellRendererComponent(JTable aTable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      if (value instanceof Number) {
        setHorizontalAlignment(SwingConstants.RIGHT);
      }
      else {
        setHorizontalAlignment(SwingConstants.LEFT);
      }
      super.getTableCellRendererComponent(aTable, value, isSelected, hasFocus, row, column);

      return this;
    }
  }

  /**
   * Holds the panel's monitor for the whole query. It keeps the grouped SQL from its first "FROM "
   * up to its first "GROUP BY" and replaces the select list with every field. Example: "SELECT a,
   * SUM(q) FROM t WHERE x=1 GROUP BY a" with fields a, b, c becomes "SELECT DISTINCT a,b,c FROM t
   * WHERE x=1 ". The SQL must contain both markers.
   */
  private synchronized void runQueryDrill(MyRunnable myRunnable, String sqlDrill, boolean refresh) throws SQLException {
    if (statement == null) {
      Connection connection = QueryRunner.getConnection(url);
      statement = connection.createStatement();
    }

    int indexOfFrom = sqlDrill.indexOf("FROM ");
    int indexOfWhere = sqlDrill.indexOf("WHERE ");
    int indexOfGroup = sqlDrill.indexOf("GROUP BY");
    String selectSql = "SELECT ";
    if (distinct) {
      selectSql = "SELECT DISTINCT ";
    }
    for (String columnName : columnNames) {
      selectSql += columnName + ",";
    }
    // Drops the comma left after the last column name.
    selectSql = selectSql.substring(0, selectSql.length() - 1);
    selectSql += " ";
    // A positive index means a WHERE clause follows FROM; the two substrings join into the
    // unbroken range from FROM up to GROUP BY.
    if (indexOfWhere > 0) {
      selectSql += sqlDrill.substring(indexOfFrom, indexOfWhere) + sqlDrill.substring(indexOfWhere, indexOfGroup);
    }
    else {
      selectSql += sqlDrill.substring(indexOfFrom, indexOfGroup);
    }
    // Same query and no refresh: returns without enabling the stop action or touching the table.
    if (!refresh && selectSql.equals(sql)) {
      return;
    }

    // Swing components are changed only through invokeLater from this worker thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        actionStop.setEnabled(true);
      }
    });

    ResultSet rs = statement.executeQuery(selectSql);
    // executeQuery blocks and does not look at the flag, so a stop requested meanwhile is honoured
    // here.
    if (myRunnable.isStop()) {
      rs.close();
      return;
    }

    final List<Object[]> list;
    try {
      // Returns null when stopped part way; the finally block closes the result set either way.
      list = retrieveData(myRunnable, rs);
    }
    finally {
      rs.close();
    }

    // A stopped result is dropped and sql keeps its old value, so the same query runs again next
    // time.
    if (myRunnable.isStop()) {
      return;
    }

    // Recorded only after a complete fetch.
    sql = selectSql;

    // The list is swapped in on the Swing thread, so the table model never reads a list that is
    // still being filled.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        data = list;
        ((AbstractTableModel)drillTable.getModel()).fireTableDataChanged();
        actionStop.setEnabled(false);
        visualizerPanel.setNumberOfRecords(data.size());
      }
    });
  }

  /**
   * Copies each row through 1-based JDBC indexes. Strings are trimmed ("ab   " becomes "ab"), and
   * BigDecimal becomes its plain string (1E+3 becomes "1000"). With the limit on and fetchSize 10,
   * it returns after the 10th row without reading an 11th. With fetchSize 0 the size never equals
   * it, so all rows are read.
   */
  private List<Object[]> retrieveData(MyRunnable myRunnable, ResultSet rs) throws SQLException {
    List<Object[]> remoteData = new ArrayList<Object[]>();

    int colCount = columnNames.length;

    while (rs.next()) {
      if (myRunnable.isStop()) {
        return null;
      }
      Object[] row = new Object[colCount];
      int i = 0;
      for (int j = 0; j < colCount; j++) {
        Object value = rs.getObject(j + 1);
        if (value instanceof String) {
          value = ((String)value).trim();
        }
        if (value instanceof BigDecimal) {
          BigDecimal bd = (BigDecimal)value;
          value = bd.toPlainString();
        }
        row[i++] = value;
      }
      remoteData.add(row);
      if (limitFetchSize && remoteData.size() == fetchSize) {
        return remoteData;
      }
    }

    return remoteData;
  }

  /**
   * Takes effect on the next removeNotify call.
   */
  public void setIgnoreRemoveNotify(boolean ignoreRemoveNotify) {
    this.ignoreRemoveNotify = ignoreRemoveNotify;
  }

  /**
   * Called from createUI after visualizerPanel is set, so the three buttons are added to the
   * application panel's toolbar once per panel.
   */
  private void createActions() {
    actionStop = new AbstractAction(NLS_STOP) {
      public void actionPerformed(ActionEvent e) {
        // Only raises the flag of the current run; the worker notices at its next check.
        runnable.stop();
        setEnabled(false);
      }
    };
    actionStop.putValue(Action.SMALL_ICON, new ImageIcon(VisualizerPanel.class.getResource("/com/bradavex/visualizer/images/stop.gif")));
    actionStop.putValue(Action.SHORT_DESCRIPTION, NLS_STOP_FETCHING_RECORDS);

    actionExport = new AbstractAction(NLS_EXPORT + "...") {
      public void actionPerformed(ActionEvent e) {
        export();
      }
    };
    actionExport.putValue(Action.SHORT_DESCRIPTION, NLS_EXPORT_TO_EXCEL);

    // Builds one dialog row per column from mapTableColumns order, pairing it with columnTexts[i].
    // On OK with auto-hide on, visibility is recomputed from the filter and the checkbox edits are
    // ignored; otherwise the edited checkboxes are applied.
    Action actionFields = new AbstractAction(NLS_MANAGE_FIELDS + "...") {
      public void actionPerformed(ActionEvent e) {
        List<Object[]> fieldsData = new ArrayList<Object[]>();

        Iterator<TableColumn> iter = mapTableColumns.keySet().iterator();
        for (int i = 0; i < columnNames.length; i++) {
          Object[] values = new Object[2];
          values[0] = mapTableColumns.get(iter.next());
          values[1] = columnTexts[i];
          fieldsData.add(values);
        }
        FieldsTableModel columnsTableModel = new FieldsTableModel(fieldsData);

        // A window that is not a Frame is cast to Dialog.
        Window w = SwingUtilities.windowForComponent(DrillPanel.this);
        FieldsDialog dialog;
        if (w instanceof Frame) {
          dialog = new FieldsDialog((Frame)w, columnsTableModel);
        }
        else {
          dialog = new FieldsDialog((Dialog)w, columnsTableModel);
        }
        dialog.setVisible(true);
        if (!dialog.isOk()) {
          return;
        }
        if (autoHideFields) {
          handleFilterChanged();
        }
        else {
          iter = mapTableColumns.keySet().iterator();
          // Here i is the model index; convertColumnIndexToView returns -1 for a model column not
          // in the view.
          for (int i = 0; i < mapTableColumns.size(); i++) {
            TableColumn tc = iter.next();
            mapTableColumns.put(tc, (Boolean)columnsTableModel.getValueAt(i, 0));

            if (drillTable.convertColumnIndexToView(i) < 0) { // If the column was hidden
              if (mapTableColumns.get(tc)) {
                // If the column should be visible, add it to the table and move it:
                addColumn(tc);
              }
            }
            else {
              if (!mapTableColumns.get(tc)) {
                drillTable.removeColumn(tc);
              }
            }
          }
        }
      }
    };
    actionFields.putValue(Action.SHORT_DESCRIPTION, NLS_MANAGE_FIELDS);
    buttonFields = new JButton(actionFields);

    // Appends to the shared toolbar after a separator.
    JToolBar toolBar = visualizerPanel.getSplitPane().getApplicationPanel().getToolBar();
    toolBar.addSeparator();
    toolBar.add(buttonFields);
    toolBar.add(new JButton(actionStop));
    toolBar.add(new JButton(actionExport));
  }

  /**
   * Column 0 is an editable Boolean "shown" flag and column 1 the read-only field text. Edits are
   * written into the row arrays of the list passed in.
   */
  private class FieldsTableModel extends AbstractTableModel {
    List<Object[]> list;

    public FieldsTableModel(List<Object[]> list) {
      this.list = list;
    }

    @Override
    public String getColumnName(int i) {
      if (i == 0) {
        return "";
      }
      return NLS_FIELD;
    }

    @Override
    public int getColumnCount() {
      return 2;
    }

    @Override
    public int getRowCount() {
      return list.size();
    }

    @Override
    public Object getValueAt(int row, int col) {
      Object[] objects = list.get(row);
      return objects[col];
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
      if (columnIndex == 0) {
        return Boolean.class;
      }
      return super.getColumnClass(columnIndex);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      if (columnIndex == 0) {
        Object[] objects = list.get(rowIndex);
        objects[0] = aValue;
      }
      // AbstractTableModel.setValueAt does nothing, so no change event fires here; the select
      // actions fire one after their loop.
      super.setValueAt(aValue, rowIndex, columnIndex);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      if (columnIndex == 0) {
        return true;
      }
      return super.isCellEditable(rowIndex, columnIndex);
    }
  }

  /**
   * Lets the user pick visible columns, the row limit and auto-hide. ok becomes true only through
   * Finish, and actionFields reads it after setVisible(true) returns.
   */
  private class FieldsDialog extends BasicDialog {
    private Action actionFinish;
    private Action actionCancel;
    private Action actionSelect;
    private Action actionDeselect;
    private boolean ok;
    private FieldsTableModel fieldsTableModel;
    private JTable fieldsTable;
    private JCheckBox checkBoxAuto;
    private JScrollPane scrollPane;
    private JSpinner spinner;

    /**
     * Drawn disabled while auto-hide is checked; the cell value must be a Boolean.
     */
    private class CheckboxCellRenderer extends JCheckBox implements TableCellRenderer {
      private CheckboxCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
      }

      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setEnabled(!checkBoxAuto.isSelected());
        if (isSelected) {
          setForeground(table.getSelectionForeground());
          setBackground(table.getSelectionBackground());
        }
        else {
          setForeground(table.getForeground());
          setBackground(table.getBackground());
        }

        setSelected((Boolean)value);

        return this;
      }
    }

    private class CellRenderer extends DefaultTableCellRenderer {
      @Override
      public Component getTableCellRendererComponent(JTable aTable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setEnabled(!checkBoxAuto.isSelected());
        return super.getTableCellRendererComponent(aTable, value, isSelected, hasFocus, row, column);
      }
    }

    /**
     * Wraps the header renderer the table had when this was built, which createUI captures before
     * installing this one, so it delegates to the original and not to itself.
     */
    private class HeaderRenderer extends DefaultTableCellRenderer {
      TableCellRenderer superHeaderRenderer;

      private HeaderRenderer(JTable table) {
        superHeaderRenderer = table.getTableHeader().getDefaultRenderer();
      }

      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component c = superHeaderRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        c.setEnabled(!checkBoxAuto.isSelected());
        return c;
      }
    }

    public FieldsDialog(Frame owner, FieldsTableModel model) {
      super(owner);
      fieldsTableModel = model;
      createUI();
    }

    public FieldsDialog(Dialog owner, FieldsTableModel model) {
      super(owner);
      fieldsTableModel = model;
      createUI();
    }

    /**
     * The spinner allows 1 to 10000 in steps of 100 and shows fetchSize, or 10 when fetchSize is 0
     * or less. Its enabled state mirrors the limit checkbox and is what Finish reads as the new
     * limit flag.
     */
    private void createUI() {
      setTitle(NLS_FIELDS);
      SpinnerModel model = new SpinnerNumberModel(10, 1, 10000, 100);
      spinner = new JSpinner(model);
      spinner.setMaximumSize(new Dimension(spinner.getPreferredSize().width, spinner.getPreferredSize().height));
      final JCheckBox checkBoxRecords = new JCheckBox(NLS_RECORDS_TO_FETCH);
      spinner.setValue(fetchSize > 0 ? fetchSize : 10);
      checkBoxRecords.setSelected(limitFetchSize);
      spinner.setEnabled(limitFetchSize);
      checkBoxRecords.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          boolean b = checkBoxRecords.isSelected();
          spinner.setEnabled(b);
        }
      });
      checkBoxAuto = new JCheckBox(NLS_AUTOMATICALLY_HIDE_FIELDS_IN_THE_FILTER, autoHideFields);
      checkBoxAuto.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          handleCheckBoxEvent();
        }
      });
      fieldsTable = new JTable(fieldsTableModel);

      TableRowSorter tableSorter = new TableRowSorter(fieldsTableModel);
      fieldsTable.setRowSorter(tableSorter);

      tableSorter.sort();

      TableColumn tableColumn = fieldsTable.getColumnModel().getColumn(0);
      tableColumn.setCellRenderer(new CheckboxCellRenderer());
      tableColumn = fieldsTable.getColumnModel().getColumn(1);
      tableColumn.setCellRenderer(new CellRenderer());

      fieldsTable.getTableHeader().setDefaultRenderer(new HeaderRenderer(fieldsTable));
      fieldsTable.getTableHeader().setReorderingAllowed(false);
      fieldsTable.getTableHeader().setResizingAllowed(false);
      scrollPane = new JScrollPane(fieldsTable);

      BxY panel = new BxY();
      panel.add(new BxX(checkBoxRecords, GuiTools.gapSmall(), spinner, Box.createHorizontalGlue()));
      panel.add(GuiTools.gapSmall());
      panel.add(new BxX(checkBoxAuto, Box.createHorizontalGlue()));
      panel.add(GuiTools.gapSmall());
      panel.add(scrollPane, BorderLayout.CENTER);

      add(panel);
      add(GuiTools.gapSmall());
      BxX buttonsBoxSelect = new BxX();
      buttonsBoxSelect.add(new Button(getActionSelect()));
      buttonsBoxSelect.add(GuiTools.gapSmall());
      buttonsBoxSelect.add(new Button(getActionDeselect()));
      buttonsBoxSelect.add(Box.createHorizontalGlue());
      add(buttonsBoxSelect);
      add(GuiTools.gapSmall());

      add(GuiTools.crtSeparator());

      add(GuiTools.gapSmall());
      add(Box.createHorizontalGlue());
      Button buttonFinish = new Button(getActionFinish());
      BxX buttonsBox = new BxX();
      buttonsBox.add(Box.createHorizontalGlue());
      buttonsBox.add(buttonFinish);
      buttonsBox.add(GuiTools.gapSmall());
      buttonsBox.add(new Button(getActionCancel()));
      add(buttonsBox);

      setDefaultButton(buttonFinish);
      attachKeyboardActions(getActionCancel());
      attachWindowClosingAction(getActionCancel());

      // Pins column 0 to the preferred width of the installed header renderer by giving it equal
      // minimum and maximum widths.
      TableColumn column = fieldsTable.getColumnModel().getColumn(0);
      TableCellRenderer headerRenderer = fieldsTable.getTableHeader().getDefaultRenderer();
      Component headerComponent = headerRenderer.getTableCellRendererComponent(fieldsTable, Boolean.TRUE, false, false, 0, 0);
      int width = headerComponent.getPreferredSize().width;
      column.setMinWidth(width);
      column.setMaxWidth(width);
      // pack follows the table setup so the dialog sizes to it; handleCheckBoxEvent then applies
      // the initial enabled state.
      changeTableProperties();
      pack();
      handleCheckBoxEvent();
      setLocationRelativeTo(getOwner());
    }

    private void changeTableProperties() {
      // Binds Enter to "none" so the table does not use it to move between rows, leaving it for
      // the dialog's default button. terminateEditOnFocusLost commits a checkbox edit when focus
      // moves, for example to Finish.
      fieldsTable.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "none");
      fieldsTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }

    /**
     * Stores auto-hide, the limit flag and the size, and asks the visualizer to refresh only when
     * the limit or size changed. For example, limit on with 10 changed to 110 triggers a refresh;
     * changing only auto-hide does not.
     */
    private Action getActionFinish() {
      if (actionFinish == null) {
        actionFinish = new ActionFinish() {
          public void actionPerformed(ActionEvent e) {
            ok = true;
            autoHideFields = checkBoxAuto.isSelected();
            boolean newLimitFetchSize = spinner.isEnabled();
            int newFetchSize = (Integer)spinner.getValue();
            boolean changed = newLimitFetchSize != limitFetchSize || fetchSize != newFetchSize;
            fetchSize = newFetchSize;
            limitFetchSize = newLimitFetchSize;
            if (changed) {
              visualizerPanel.refreshData();
            }
            dispose();
          }
        };
      }
      return actionFinish;
    }

    /**
     * Leaves ok false, so the caller returns without applying the checkbox edits.
     */
    private Action getActionCancel() {
      if (actionCancel == null) {
        actionCancel = new ActionCancel() {
          public void actionPerformed(ActionEvent e) {
            dispose();
          }
        };
      }
      return actionCancel;
    }

    /**
     * Sets every row's flag, then fires a single data-changed event so the table repaints.
     */
    private Action getActionSelect() {
      if (actionSelect == null) {
        actionSelect = new AbstractAction(NLS_SELECT_ALL) {
          public void actionPerformed(ActionEvent e) {
            for (int i = 0; i < fieldsTableModel.getRowCount(); i++) {
              fieldsTableModel.setValueAt(Boolean.TRUE, i, 0);
            }
            fieldsTableModel.fireTableDataChanged();
          }
        };
      }
      return actionSelect;
    }

    private Action getActionDeselect() {
      if (actionDeselect == null) {
        actionDeselect = new AbstractAction(NLS_DESELECT_ALL) {
          public void actionPerformed(ActionEvent e) {
            for (int i = 0; i < fieldsTableModel.getRowCount(); i++) {
              fieldsTableModel.setValueAt(Boolean.FALSE, i, 0);
            }
            fieldsTableModel.fireTableDataChanged();
          }
        };
      }
      return actionDeselect;
    }

    public boolean isOk() {
      return ok;
    }

    /**
     * With auto-hide on, the table, its scroll bars, wheel scrolling and both select actions are
     * disabled. The repaints make the renderers read checkBoxAuto again.
     */
    private void handleCheckBoxEvent() {
      boolean autoHide = checkBoxAuto.isSelected();
      fieldsTable.setEnabled(!autoHide);
      scrollPane.getVerticalScrollBar().setEnabled(!autoHide);
      scrollPane.getHorizontalScrollBar().setEnabled(!autoHide);
      scrollPane.setWheelScrollingEnabled(!autoHide);
      getActionSelect().setEnabled(!autoHide);
      getActionDeselect().setEnabled(!autoHide);
      fieldsTable.repaint();
      fieldsTable.getTableHeader().repaint();
    }
  }

  /**
   * Does nothing while auto-hide is off. Otherwise a column is hidden when its IType is a key of
   * the relevant filter map and shown when it is not, and the view is brought in line. Example:
   * fields A, B, C with a filter on B leave A and C shown and B removed.
   */
  private void handleFilterChanged() {
    if (!autoHideFields) {
      return;
    }

    FilterPage filterPage = getFilterPage();
    ApplicationPage applicationPage = getApplicationPage();
    Map map;
    if (filterPage == null) {
      map = new LinkedHashMap();
    }
    else {
      FilterTableModel filterTableModel = (FilterTableModel)filterPage.getTable().getModel();
      map = FilterUtils.buildRelevantFilterMap(filterTableModel.getFilterMap(), applicationPage.fieldMap);
    }
    // Works only when the filter map's keys are the same IType objects held in iTypes.
    Set<IType> set = map.keySet();

    Iterator<TableColumn> iter = mapTableColumns.keySet().iterator();
    for (int i = 0; i < mapTableColumns.size(); i++) {
      TableColumn tc = iter.next();
      if (set.contains(iTypes[i])) { // If the field exists in the filter table
        mapTableColumns.put(tc, Boolean.FALSE); // Set its "checked" value to false
      }
      else {
        mapTableColumns.put(tc, Boolean.TRUE); // Set its "checked" value to true
      }

      if (drillTable.convertColumnIndexToView(i) < 0) { // If the column was hidden
        if (mapTableColumns.get(tc)) {
          // If the column should be visible, add it to the table and move it:
          addColumn(tc);
        }
      }
      else {
        if (!mapTableColumns.get(tc)) {
          drillTable.removeColumn(tc);
        }
      }
    }
  }

  /**
   * addColumn appends at the end, so the column is moved to the view index equal to the number of
   * shown columns with a lower model
   * index. Example: view 0,1,3,4 plus column 2 gives 0,1,3,4,2, lastIndex 4, and moveColumn(4, 2)
   * gives 0,1,2,3,4.
   */
  private void addColumn(TableColumn tc) {
    drillTable.addColumn(tc); // Add the column to the table.
    // Now, figure out the column's right position:
    int lastIndex = drillTable.getColumnCount() - 1;
    // Counts shown columns, other than the one just appended, with a lower model index; that count
    // is the column's target view index.
    int originalIndex = 0;
    for (int i = 0; i < lastIndex; i++) {
      if (drillTable.getColumnModel().getColumn(i).getModelIndex() < tc.getModelIndex()) {
        originalIndex++;
      }
    }
    // No move is needed when the column already belongs last.
    if (originalIndex < lastIndex) {
      drillTable.moveColumn(lastIndex, originalIndex);
    }
  }

  /**
   * Returns without writing when no file is chosen. A failed write is printed and shown with the
   * same owner rule as in perform.
   */
  private void export() {
    Window window = SwingUtilities.windowForComponent(this);
    File file = VisualizerPanel.chooseFile(window, NLS_EXPORT_TO_EXCEL, new ExcelFileFilter());
    if (file == null) {
      return;
    }

    ExcelExport export = new ExcelExport();
    export.setOutputFile(file.getAbsolutePath());
    try {
      export.write(drillTable);
    }
    catch (Exception e) {
      e.printStackTrace();
      if (window == null) {
        window = new JFrame();
      }
      if (window instanceof Frame) {
        ErrorDialog.show((Frame)window, e);
      }
      else {
        ErrorDialog.show((Dialog)window, e);
      }
    }
  }

  /**
   * Read only on the first perform; later calls have no effect on a panel already built.
   */
  public void setInitialFetchSize(int initialFetchSize) {
    this.initialFetchSize = initialFetchSize;
  }

  public void setInitialLimitFetchSize(boolean limitFetchSize) {
    initialLimitFetchSize = limitFetchSize;
  }
}
