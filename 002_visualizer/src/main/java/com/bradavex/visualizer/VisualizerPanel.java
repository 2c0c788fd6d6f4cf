/*
 * Hosts a two-part Swing workspace: filter tabs at the top and application result tabs at the
 * bottom, both held by one lazily built split pane, with toolbar actions and a status bar. Opening
 * an application loads and connects on a background job, then builds an ApplicationPage on the
 * event thread, records its numeric columns and dimensions, and enables the result actions.
 * Progress, count, sum and selection events from the split pane come back through propertyChange,
 * which updates the labels and action states. Drill-down and export do no work of their own here:
 * they fire property changes for the containing code, which reads the drill-down SQL through the
 * getters.
 */
package com.bradavex.visualizer;

import Components.ButtonTabComponent;

import com.bradavex.visualizer.aggregate.AggregateDialog;
import com.bradavex.visualizer.aggregate.ILabelProvider;
import com.bradavex.visualizer.core.FilterUtils;
import com.bradavex.visualizer.core.IField;
import com.bradavex.visualizer.core.IType;
import com.bradavex.visualizer.core.Loader;
import com.bradavex.visualizer.core.QueryRunner;
import com.bradavex.visualizer.dialogs.ErrorDialog;
import com.bradavex.visualizer.dialogs.JobDialog;
import com.bradavex.visualizer.file_filters.ExcelFileFilter;
import com.bradavex.visualizer.file_filters.VisualizerFilterFileFilter;
import com.bradavex.visualizer.file_filters.VisualizerTableFileFilter;
import com.bradavex.visualizer.fs.ExcelExport;
import com.bradavex.visualizer.jdbc.JdbcUtils;
import com.bradavex.visualizer.object.swing.statusbar.StatusBar;
import com.bradavex.visualizer.search.SearchDialog;
import com.bradavex.visualizer.sort.HeaderRenderer;
import com.bradavex.visualizer.util.common.Objects;
import com.bradavex.visualizer.util.swing.Windows;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Date;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.jfree.chart.JFreeChart;

public class VisualizerPanel extends JPanel implements PropertyChangeListener {

    /**
     * Ctrl+Space, bound in init to the list-dimensions action. It is a public, non-final static
     * field, so any reassignment only affects panels built afterwards.
     */
    public static KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.CTRL_DOWN_MASK);
    private static final String NLS_CURRENT_FIELD = TextBundle.getString("00162"); //$NON-NLS-1$
    private static final String DATA_TABLE_D_RECORDS = TextBundle.getString("00169");
    /**
     * Key that links the Ctrl+Space input-map entry to its action-map entry. The two must match
     * for the shortcut to fire.
     */
    private static final String SMZ_CTRL_SPACE_SHORTCUT = "SMZ_CTRL_SPACE_SHORTCUT";
    private static final String NLS_WORK_WITH = TextBundle.getString("00152"); //$NON-NLS-1$
    private static final String NLS_LIST_DIMENSIONS = TextBundle.getString("00167"); //$NON-NLS-1$
    private static final String NLS_ITEMS_SELECTED_TOTAL = TextBundle.getString("00061"); //$NON-NLS-1$
    private static final String NLS_RECORDS_SELECTED_TOTAL = TextBundle.getString("00062"); //$NON-NLS-1$
    private static final String NLS_FILTER = TextBundle.getString("00063"); //$NON-NLS-1$
    private static final String NLS_REMOVE_CURRENT_APPLICATION = TextBundle.getString("00064"); //$NON-NLS-1$
    private static final String NLS_CONFIRM_REMOVE = TextBundle.getString("00065"); //$NON-NLS-1$
    private static final String NLS_REMOVE_CURRENT_FILTER = TextBundle.getString("00066"); //$NON-NLS-1$
    private static final String NLS_REMOVE_OTHERS_FILTERS = TextBundle.getString("00092"); //$NON-NLS-1$
    private static final String NLS_REPORT = TextBundle.getString("00067"); //$NON-NLS-1$
    private static final String NLS_DRILL_DOWN = TextBundle.getString("00068"); //$NON-NLS-1$
    private static final String NLS_AGGREGATE = TextBundle.getString("00094");
    private static final String NLS_PAGE_0 = TextBundle.getString("00069"); //$NON-NLS-1$
    private static final String NLS_VISUALIZER_QUERY_RESULTS = TextBundle.getString("00070"); //$NON-NLS-1$
    private static final String NLS_OPEN_TABLE = TextBundle.getString("00071");
    private static final String NLS_OPEN_FILTER = TextBundle.getString("00072");
    private static final String NLS_CLEAR_UNSELECTED_ITEMS = TextBundle.getString("00073");
    private static final String NLS_HTML_REPORT = TextBundle.getString("00074");
    private static final String NLS_PRINT_RESULTS_TABLE = TextBundle.getString("00075");
    private static final String NLS_OPEN_A_PREVIOUSLY_SAVED_FILTER = TextBundle.getString("00076");
    private static final String NLS_NEW_FILTER = TextBundle.getString("00077");
    private static final String SAVE_FILTER = TextBundle.getString("00078");
    private static final String NLS_CLONE_FILTER = TextBundle.getString("00087"); //$NON-NLS-1$
    private static final String NLS_INITIAL_FILTER = TextBundle.getString("00089"); //$NON-NLS-1$
    private static final String NLS_REMOVE_FILTER = TextBundle.getString("00079");
    private static final String NLS_REMOVE_OTHERS = TextBundle.getString("00091"); //$NON-NLS-1$
    private static final String NLS_EXPORT = TextBundle.getString("00080") + "..."; //$NON-NLS-1$
    private static final String NLS_EXPORT_SHORT_DESCRIPTION = TextBundle.getString("00081"); //$NON-NLS-1$
    private static final String ERROR_WHILE_TRYING_TO_CONNECT = TextBundle.getString("00052");

    static final String ERROR_WHILE_LOADING_PLUGIN = TextBundle.getString("00042"); //$NON-NLS-1$
    /**
     * Property names fired by this panel. PROPERTY_DRILL_DOWN is fired only after the drill-down
     * fields below are filled, so a listener can read them through the getters.
     */
    static final String PROPERTY_TITLE = "PROPERTY_TITLE"; //$NON-NLS-1$
    public static final String PROPERTY_DRILL_DOWN = "PROPERTY_DRILL_DOWN"; //$NON-NLS-1$
    public static final String PROPERTY_EXPORT = "PROPERTY_EXPORT"; //$NON-NLS-1$
    private Action refreshApplicationAction;
    private Action openApplicationAction;
    private Action openFilterAction;
    private Action newFilterAction;
    private Action listDimensionsAction;
    private Action cloneFilterAction;
    private Action removeOtherAction;
    private Action initialFilterAction;
    private Action printAction;
    private Action exportAction;
    private Action searchAction;
    private Action clearNonSelectedRowsAction;
    private Action saveAction;
    private Action reportAction;
    private Action drillDownAction;
    private Action aggregateAction;
    private Action removeFilterAction;
    private Action removeApplicationAction;
    private MySplitPane splitPane;
    private Box box;
    private JLabel statusLabel;
    private MyLabel rowsLabel;
    private MyLabel sumLabel;
    private JLabel numberOfRecordsLabel;
    private JLabel pluginLabel;
    static final Color TABBEDPANE_HIGHLIGHT = new Color(103, 101, 98);
    JPanel centerPanel;
    JProgressBar progressBar;
    String title;
    /**
     * Outputs of the last drill-down run. They stay null until the drill-down action has run once
     * and are replaced on each run.
     */
    private String sqlDrill;
    private String sqlDrillPreparedStatement;
    private List sqlDrillList;
    private List<String> fieldsOfFilterList;
    /**
     * Incremented before use, so the first filter tab gets the suffix 1. It is never decremented,
     * so closed tabs do not free their numbers.
     */
    int newFilterCount;
    private String reportName;
    private boolean includeDrillDownAction;
    private boolean includeAggregateAction;
    private boolean includeDrillTable;
    /**
     * Template for "initial" filter tabs. Only the filter-map constructor sets it; with the other
     * constructors it stays null and initial filters start empty.
     */
    private Map initialFilterMap;
    private PieChartPanel.Mode chartMode = PieChartPanel.Mode.PIE_3D;
    /**
     * Card names of the most recently opened application. The same list object is passed to each
     * DimensionsDialog, so openApplication clears and refills it in place rather than replacing
     * it.
     */
    private List<String> dimensionList = new ArrayList<String>();
    private JButton buttonListDimensions;
    /**
     * Turns an aggregation column key into display text by looking it up in numberColumns. It
     * therefore only works after openApplication has built that map.
     */
    private ILabelProvider labelProvider = new ILabelProvider() {

	public String getText(Object value) {
	    return numberColumns.get(value);
	}
    };

    /**
     * Prepared-statement form of the last drill-down SQL, built by QueryRunner.prepareSql together
     * with getSqlDrillList.
     */
    public String getSqlDrillPreparedStatement() {
	return sqlDrillPreparedStatement;
    }

    public List getSqlDrillList() {
	return sqlDrillList;
    }

    public void setReportName(String reportName) {
	this.reportName = reportName;
    }

    public String getSqlDrill() {
	return sqlDrill;
    }

    public List<String> getFieldsOfFilterList() {
	return fieldsOfFilterList;
    }

    /**
     * Field name to field text for every numeric field of the last opened application. It is
     * rebuilt by each openApplication and supplies the aggregate dialog's choices.
     */
    private Map<Object, String> numberColumns;
    /**
     * The most recently opened ApplicationPage, not necessarily the selected tab. The aggregate
     * action and updateResultsTableHeader read and write this page.
     */
    private ApplicationPage page;

    /**
     * Opens the given map as the first filter tab, then init adds initial-filter tabs until there
     * are three. The template is a shallow copy: the map is new, but its values are shared with
     * the caller's map.
     */
    public VisualizerPanel(Map filterMap, boolean includeDrillDownAction, boolean includeAggregateAction,
	    boolean includeDrillTable) {
	this.includeDrillDownAction = includeDrillDownAction;
	this.includeAggregateAction = includeAggregateAction;
	this.includeDrillTable = includeDrillTable;
	initialFilterMap = cloneFilterMap(filterMap);
	openFilter(filterMap);
	init();
    }

    /**
     * Starts loading the application before init builds the toolbars and status bar. Filter tabs
     * come only from init, so there are three empty ones.
     */
    public VisualizerPanel(Properties properties, boolean includeDrillDownAction, boolean includeAggregateAction,
	    boolean includeDrillTable) {
	openApplication(properties);
	this.includeDrillDownAction = includeDrillDownAction;
	this.includeAggregateAction = includeAggregateAction;
	this.includeDrillTable = includeDrillTable;
	init();
    }

    /**
     * Builds the panel with three empty filter tabs and no application.
     */
    public VisualizerPanel(boolean includeDrillDownAction, boolean includeAggregateAction, boolean includeDrillTable) {
	this.includeDrillDownAction = includeDrillDownAction;
	this.includeAggregateAction = includeAggregateAction;
	this.includeDrillTable = includeDrillTable;
	init();
    }

    /**
     * Builds the layout, toolbars and listeners in that order, then resets the title and labels.
     * Listeners are registered before reset and before any initial filter tab is created, so the
     * panel already hears events fired by those steps.
     */
    private void init() {
	setLayout(new BorderLayout());
	add(getBox(), BorderLayout.SOUTH);
	add(getCenterPanel());

	// filter toolbar buttons
	getSplitPane().getFilterPanel().getToolBar().add(new JButton(getNewFilterAction()));
	getSplitPane().getFilterPanel().getToolBar().add(new JButton(getInitialFilterAction()));
	getSplitPane().getFilterPanel().getToolBar().add(new JButton(getCloneFilterAction()));
	getSplitPane().getFilterPanel().getToolBar().add(new JButton(getOpenFilterAction()));
	getSplitPane().getFilterPanel().getToolBar().add(new JButton(getSaveAction()));

	// application toolbar buttons
	getSplitPane().getApplicationPanel().getToolBar().add(new JButton(getOpenApplicationAction()));
	getSplitPane().getApplicationPanel().getToolBar().add(new JButton(getRemoveApplicationAction()));

	buttonListDimensions = new JButton(getListDimensionsAction());
	getSplitPane().getApplicationPanel().getToolBar().add(buttonListDimensions);

	getSplitPane().getApplicationPanel().getToolBar().add(new JButton(getSearchAction()));
	getSplitPane().getApplicationPanel().getToolBar().add(new JButton(getExportAction()));

	getSplitPane().getApplicationPanel().getToolBar().add(new JButton(getRefreshApplicationAction()));
	getSplitPane().getApplicationPanel().getToolBar().add(new JButton(getClearNonSelectedRowsAction()));
	getSplitPane().getApplicationPanel().getToolBar().add(new JButton(getReportAction()));

	if (includeDrillDownAction) {
	    getSplitPane().getApplicationPanel().getToolBar().add(new JButton(getDrillDownAction()));
	}
	if (includeAggregateAction) {
	    getSplitPane().getApplicationPanel().getToolBar().add(new JButton(getAggregateAction()));
	}
	// Switching application tabs updates the title through handlePropertyChange.
	getSplitPane().getApplicationTabbedPane().addPropertyChangeListener("PROPERTY_TAB_CHANGED", this);

	// Each event the split pane fires for loading, counts, sums or selection is routed to
	// handlePropertyChange.
	getSplitPane().addPropertyChangeListener("PROPERTY_PLUGIN", this);
	getSplitPane().addPropertyChangeListener("PROPERTY_START", this);
	getSplitPane().addPropertyChangeListener("PROPERTY_END", this);
	getSplitPane().addPropertyChangeListener("PROPERTY_ROW_COUNT", this);
	getSplitPane().addPropertyChangeListener("PROPERTY_SELECT_COUNT", this);
	getSplitPane().addPropertyChangeListener("PROPERTY_SUM", this);
	getSplitPane().addPropertyChangeListener("PROPERTY_SUM_SELECT", this);
	getSplitPane().addPropertyChangeListener("PROPERTY_TABLE_SELECTION_CHANGED", this);
	reset();

	// Open initial filters until there are three filter tabs.
	if (getSplitPane().getFilterTabbedPane().getTabCount() < 3) {
	    newInitialFilter();
	}

	if (getSplitPane().getFilterTabbedPane().getTabCount() < 3) {
	    newInitialFilter();
	}
	if (getSplitPane().getFilterTabbedPane().getTabCount() < 3) {
	    newInitialFilter();
	}

	// Select first tab
	getSplitPane().getFilterTabbedPane().setSelectedIndex(0);

	// The WHEN_IN_FOCUSED_WINDOW map makes Ctrl+Space work while any component in the window has
	// focus, not only this panel.
	this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ks, SMZ_CTRL_SPACE_SHORTCUT);
	this.getActionMap().put(SMZ_CTRL_SPACE_SHORTCUT, getListDimensionsAction());
    }

    /**
     * Creates the split pane on first use. Many getters call this, including openFilter from a
     * constructor before init. The divider listener fires once, on the first resize while showing,
     * and then removes itself so later resizes keep the user's divider.
     */
    MySplitPane getSplitPane() {
	if (splitPane == null) {
	    splitPane = new MySplitPane();
	    addComponentListener(new ComponentAdapter() {

		@Override
		public void componentResized(ComponentEvent e) {
		    if (isShowing()) {
			removeComponentListener(this);
			SwingUtilities.invokeLater(new Runnable() {

			    public void run() {
				// The divider is set to a quarter of the height, but never below 150 pixels. For
				// example, a height of 800 gives 200, and a height of 400 gives 100, which is
				// raised to 150. The work is queued with invokeLater so the pane has its final
				// height.
				int h = (int) (getSplitPane().getHeight() * .25);
				getSplitPane().setDividerLocation(h < 150 ? 150 : h);
			    }
			});
		    }
		}
	    });

	}
	return splitPane;
    }

    /**
     * Opens a DimensionsDialog over dimensionList. The chosen name switches the dimension of the
     * selected application tab, so an application tab must be selected when the user picks.
     */
    private Action getListDimensionsAction() {
	if (listDimensionsAction == null) {
	    listDimensionsAction = new AbstractAction() {

		public void actionPerformed(ActionEvent e) {

		    DimensionsDialog dialog;

		    Window w = SwingUtilities.windowForComponent(VisualizerPanel.this);

		    // DimensionsDialog needs a Frame or a Dialog owner. Any window that is not a Frame is
		    // cast to Dialog.
		    if (w instanceof Frame) {
			dialog = new DimensionsDialog((Frame) w, dimensionList, buttonListDimensions) {

			    @Override
			    public void perform(String selectedValue) {
				ApplicationPage applicationPage = (ApplicationPage) getSplitPane()
					.getApplicationTabbedPane().getSelectedComponent();

				applicationPage.switchDimension(selectedValue);

			    }
			};

		    } else {
			dialog = new DimensionsDialog((Dialog) w, dimensionList, buttonListDimensions) {

			    @Override
			    public void perform(String selectedValue) {
				ApplicationPage applicationPage = (ApplicationPage) getSplitPane()
					.getApplicationTabbedPane().getSelectedComponent();

				applicationPage.switchDimension(selectedValue);
			    }
			};
		    }
		    dialog.setVisible(true);

		}
	    };

	    listDimensionsAction.putValue(Action.SHORT_DESCRIPTION, NLS_LIST_DIMENSIONS);
	    listDimensionsAction.putValue(Action.NAME, NLS_WORK_WITH + "...");

	}
	return listDimensionsAction;
    }

    /**
     * Builds the status bar with one array entry per cell: status, row counts and sums, plus a
     * fourth cell for the record count when includeDrillTable is set. includeDrillTable must
     * therefore be assigned before the first call.
     */
    private Box getBox() {
	if (box == null) {
	    if (includeDrillTable) {
		box = new StatusBar(new int[] { 10, 80, 80, 10 });
	    } else {
		box = new StatusBar(new int[] { 10, 80, 80 });
	    }
	    ((JPanel) box.getComponent(0)).add(getStatusLabel());
	    ((JPanel) box.getComponent(1)).add(getRowsLabel());
	    ((JPanel) box.getComponent(2)).add(getSumLabel());
	    if (includeDrillTable) {
		((JPanel) box.getComponent(3)).add(getNumberOfRecordsLabel());
	    }
	}
	return box;
    }

    JLabel getStatusLabel() {
	if (statusLabel == null) {
	    statusLabel = new JLabel();
	}
	return statusLabel;
    }

    /**
     * Adds an empty filter tab. Unlike the initial-filter action, it ignores initialFilterMap.
     */
    private Action getNewFilterAction() {
	if (newFilterAction == null) {
	    newFilterAction = new AbstractAction(TextBundle.getString("00018")) {

		public void actionPerformed(ActionEvent e) {
		    newFilter();
		}

	    };

	    newFilterAction.putValue(Action.SHORT_DESCRIPTION, NLS_NEW_FILTER);
	}
	return newFilterAction;
    }

    private Action getCloneFilterAction() {
	if (cloneFilterAction == null) {
	    cloneFilterAction = new AbstractAction(TextBundle.getString("00086")) {

		public void actionPerformed(ActionEvent e) {
		    cloneFilter();
		}

	    };
	    cloneFilterAction.putValue(Action.SHORT_DESCRIPTION, NLS_CLONE_FILTER);
	}
	return cloneFilterAction;
    }

    /**
     * Adds a filter tab copied from initialFilterMap, or an empty one when there is no template.
     */
    private Action getInitialFilterAction() {
	if (initialFilterAction == null) {
	    initialFilterAction = new AbstractAction(TextBundle.getString("00088")) {

		public void actionPerformed(ActionEvent e) {
		    newInitialFilter();
		}

	    };
	    initialFilterAction.putValue(Action.SHORT_DESCRIPTION, NLS_INITIAL_FILTER);
	}
	return initialFilterAction;
    }

    /**
     * Loads a saved filter file and opens it as a new tab. Any exception from loading or opening
     * is printed and shown in an ErrorDialog owned by the panel's window.
     */
    private Action getOpenFilterAction() {
	if (openFilterAction == null) {
	    openFilterAction = new ActionOpen() {

		public void actionPerformed(ActionEvent e) {
		    File file = chooseFileForOpen(NLS_OPEN_FILTER, new VisualizerFilterFileFilter());
		    if (file != null) {
			Map filterMap;
			try {
			    filterMap = Loader.loadFilter(file);

			    // A map whose only key is null is rejected with a message. For example,
			    // {null=[...]} is refused, while an empty map opens as an empty filter tab.
			    if (filterMap.size() == 1 && filterMap.keySet().toArray()[0] == null) {
				Object[] options = { TextBundle.getString("00135") };
				JOptionPane.showOptionDialog(VisualizerPanel.this, TextBundle.getString("00107"),
					TextBundle.getString("00108"), JOptionPane.DEFAULT_OPTION,
					JOptionPane.ERROR_MESSAGE, null, options, options[0]);
			    } else {
				openFilter(filterMap);
			    }
			} catch (Exception e1) {
			    e1.printStackTrace();
			    Window window = SwingUtilities.windowForComponent(VisualizerPanel.this);
			    String message = TextBundle.getString("00109");
			    if (window instanceof Frame) {
				ErrorDialog.show((Frame) window, e1, message);
			    } else {
				ErrorDialog.show((Dialog) window, e1, message);
			    }
			}
		    }
		}

	    };
	    openFilterAction.putValue(Action.SHORT_DESCRIPTION, NLS_OPEN_A_PREVIOUSLY_SAVED_FILTER);
	}
	return openFilterAction;
    }

    /**
     * Loads a properties file and opens the application it describes. The loading runs through
     * openApplication(Properties) as a background job.
     */
    private Action getOpenApplicationAction() {
	if (openApplicationAction == null) {
	    openApplicationAction = new ActionOpen() {

		public void actionPerformed(ActionEvent e) {
		    File file = chooseFileForOpen(NLS_OPEN_TABLE, new VisualizerTableFileFilter());
		    if (file != null) {
			Properties properties;
			try {
			    properties = Loader.loadProperties(file);
			    openApplication(properties);
			} catch (Exception e1) {
			    e1.printStackTrace();
			    Window window = SwingUtilities.windowForComponent(VisualizerPanel.this);
			    // The panel may not be in a window yet, so a new JFrame serves as the error
			    // dialog's owner.
			    if (window == null) {
				window = new JFrame();
			    }
			    if (window instanceof Frame) {
				ErrorDialog.show((Frame) window, e1);
			    } else {
				ErrorDialog.show((Dialog) window, e1);
			    }
			}
		    }
		}
	    };
	}
	return openApplicationAction;
    }

    /**
     * Starts disabled; openApplication enables it once an application tab exists. Refresh reloads
     * data through the split pane.
     */
    private Action getRefreshApplicationAction() {
	if (refreshApplicationAction == null) {
	    refreshApplicationAction = new ActionRefresh() {

		public void actionPerformed(ActionEvent e) {
		    refresh();
		}

	    };

	    refreshApplicationAction.setEnabled(false);
	}
	return refreshApplicationAction;
    }

    /**
     * Closes every application page but leaves the tabs in place.
     */
    void close() {
	JTabbedPane tabbedPane = getSplitPane().getApplicationTabbedPane();
	for (int i = 0; i < tabbedPane.getTabCount(); i++) {
	    ApplicationPage page = (ApplicationPage) tabbedPane.getComponentAt(i);
	    page.close();
	}
    }

    /**
     * The export work is left to listeners of PROPERTY_EXPORT. The action starts disabled until
     * the selected result table has rows.
     */
    private Action getExportAction() {
	if (exportAction == null) {
	    exportAction = new AbstractAction(NLS_EXPORT) {

		public void actionPerformed(ActionEvent e) {
		    // Old and new values differ, so the change event is always delivered; equal non-null
		    // values would be suppressed.
		    VisualizerPanel.this.firePropertyChange(PROPERTY_EXPORT, false, true);
		}

	    };

	    exportAction.putValue(Action.SHORT_DESCRIPTION, NLS_EXPORT_SHORT_DESCRIPTION);
	    exportAction.setEnabled(false);
	}
	return exportAction;
    }

    /**
     * Prints the selected result table scaled to the page width. JTable.print passes the page
     * number as the argument of each MessageFormat.
     */
    private Action getPrintAction() {
	if (printAction == null) {
	    String text = TextBundle.getString("00006"); //$NON-NLS-1$
	    printAction = new AbstractAction(text) {

		public void actionPerformed(ActionEvent e) {
		    JTabbedPane tabbedPaneTop = getSplitPane().getApplicationPanel().getTabbedPane();
		    ApplicationPage applicationPage = (ApplicationPage) tabbedPaneTop.getSelectedComponent();
		    JTable table = applicationPage.getTable();

		    try {
			table.print(JTable.PrintMode.FIT_WIDTH, new MessageFormat(NLS_VISUALIZER_QUERY_RESULTS),
				new MessageFormat(NLS_PAGE_0));
		    } catch (PrinterException e1) {
			e1.printStackTrace();
			Window window = SwingUtilities.windowForComponent(VisualizerPanel.this);
			if (window instanceof Frame) {
			    ErrorDialog.show((Frame) window, e1);
			} else {
			    ErrorDialog.show((Dialog) window, e1);
			}
		    }
		}
	    };
	    printAction.putValue(Action.SHORT_DESCRIPTION, NLS_PRINT_RESULTS_TABLE);
	    printAction.setEnabled(false);
	}
	return printAction;
    }

    /**
     * Opens a SearchDialog over the selected result table. It is enabled only while that table has
     * rows, as decided by mangeTableActions.
     */
    private Action getSearchAction() {
	if (searchAction == null) {
	    String text = TextBundle.getString("00050") + "..."; //$NON-NLS-1$
	    searchAction = new AbstractAction(text) {

		public void actionPerformed(ActionEvent e) {
		    JTabbedPane tabbedPaneTop = getSplitPane().getApplicationPanel().getTabbedPane();
		    ApplicationPage applicationPage = (ApplicationPage) tabbedPaneTop.getSelectedComponent();
		    JTable table = applicationPage.getTable();

		    SearchDialog dialog;

		    Window w = SwingUtilities.windowForComponent(VisualizerPanel.this);

		    // inside an embedded frame the dialog gets an explicit connection
		    if (w.getClass().getName().contains("EmbeddedFrame")) {
			dialog = new SearchDialog((Frame) w, table, QueryRunner.getConnection(applicationPage.url),
				applicationPage.fileName);
		    } else if (w instanceof Frame) {
			dialog = new SearchDialog((Frame) w, table);
		    } else {
			dialog = new SearchDialog((Dialog) w, table);
		    }
		    dialog.setVisible(true);
		}

	    };
	    searchAction.putValue(Action.SHORT_DESCRIPTION, text);
	    searchAction.setEnabled(false);
	}
	return searchAction;
    }

    /**
     * Keeps only the selected rows through the split pane, then disables itself.
     * mangeActionClearItems enables it again when a partial selection exists.
     */
    private Action getClearNonSelectedRowsAction() {
	if (clearNonSelectedRowsAction == null) {
	    String text = TextBundle.getString("00051"); //$NON-NLS-1$
	    clearNonSelectedRowsAction = new AbstractAction(text) {

		public void actionPerformed(ActionEvent e) {
		    getSplitPane().clearNonSelectedRows();
		    setEnabled(false);
		}

	    };
	    clearNonSelectedRowsAction.putValue(Action.SHORT_DESCRIPTION, NLS_CLEAR_UNSELECTED_ITEMS);
	    clearNonSelectedRowsAction.setEnabled(false);
	}
	return clearNonSelectedRowsAction;
    }

    /**
     * Builds the drill-down query from the selected filter tab and the selected application tab's
     * current dimension, stores the SQL text, prepared form and filter field names, then notifies
     * listeners.
     */
    private Action getDrillDownAction() {
	if (drillDownAction == null) {
	    drillDownAction = new AbstractAction(NLS_DRILL_DOWN + "...") {

		public void actionPerformed(ActionEvent e) {
		    JTabbedPane tabbedPaneTop = getSplitPane().getFilterTabbedPane();
		    FilterPage filterPage = (FilterPage) tabbedPaneTop.getSelectedComponent();
		    JTabbedPane tabbedPaneBottom = getSplitPane().getApplicationPanel().getTabbedPane();
		    ApplicationPage applicationPage = (ApplicationPage) tabbedPaneBottom.getSelectedComponent();
		    JTable dataTable = applicationPage.getTable();

		    Map filterMap = null;
		    // With no filter tab selected, the query is built from an empty filter map.
		    if (filterPage == null) {
			filterMap = createEmptyFilterMap();
		    } else {
			// The model needs the application's field map before its filter map is narrowed to the
			// fields that application knows.
			FilterTableModel filterTableModel = (FilterTableModel) filterPage.getTable().getModel();
			filterTableModel.setFieldMap(applicationPage.fieldMap);
			filterMap = FilterUtils.buildRelevantFilterMap(filterTableModel.getFilterMap(),
				applicationPage.fieldMap);
		    }
		    // The result table carries its current dimension key as a client property; it selects
		    // the field the SQL groups on.
		    Object key = dataTable.getClientProperty("CLIENT_PROPERTY_DIMENSION");
		    IField ifield = (IField) applicationPage.fieldMap.get(key);
		    sqlDrill = QueryRunner.getSql(filterMap, applicationPage.fieldMap, ifield, applicationPage.fileName,
			    applicationPage.quantityField, null);

		    // prepareSql writes into sb and sqlDrillList as output parameters. A fresh list is
		    // made on each run, so earlier results are not mixed in.
		    StringBuffer sb = new StringBuffer();
		    sqlDrillList = new ArrayList();
		    QueryRunner.prepareSql(applicationPage.url, filterMap, applicationPage.fieldMap, ifield,
			    applicationPage.fileName, applicationPage.quantityField, sb, sqlDrillList, null, null);
		    sqlDrillPreparedStatement = sb.toString();
		    System.out.println(sb.toString());

		    // Field names follow the key order of the filter map, so they line up with the filters
		    // used in the SQL.
		    fieldsOfFilterList = new ArrayList<String>();
		    Iterator iter = filterMap.keySet().iterator();
		    while (iter.hasNext()) {
			IField iField = (IField) applicationPage.fieldMap.get(iter.next());
			fieldsOfFilterList.add(iField.getFieldName());
		    }

		    // Fired last so listeners see all three drill-down fields already set.
		    VisualizerPanel.this.firePropertyChange(PROPERTY_DRILL_DOWN, false, true);

		}

	    };
	    drillDownAction.putValue(Action.SHORT_DESCRIPTION, NLS_DRILL_DOWN);
	    drillDownAction.setEnabled(false);
	}
	return drillDownAction;
    }

    /**
     * Lets the user choose an aggregation function and numeric column for the most recently opened
     * page. It preselects the page's current choice and, on OK, stores the choice, relabels the
     * headers and reloads data.
     */
    private Action getAggregateAction() {
	if (aggregateAction == null) {
	    aggregateAction = new AbstractAction(NLS_AGGREGATE + "...") {

		@Override
		public void actionPerformed(ActionEvent e) {
		    // The column keys are field names from numberColumns; labelProvider turns them back
		    // into field text for display.
		    Object[] columns = numberColumns.keySet().toArray();

		    AggregateDialog dialog;
		    Window w = SwingUtilities.windowForComponent(VisualizerPanel.this);
		    if (w instanceof Frame) {
			dialog = new AggregateDialog((Frame) w, columns, labelProvider);
		    } else {
			dialog = new AggregateDialog((Dialog) w, columns, labelProvider);
		    }

		    dialog.setSelectedColumn(page.aggregationColumn);
		    dialog.setSelectedFunction(page.aggregationFunction);
		    dialog.setVisible(true);

		    // A cancelled dialog leaves the page's aggregation, headers and data unchanged.
		    boolean ok = dialog.isOk();
		    if (!ok) {
			return;
		    }

		    page.aggregationColumn = dialog.getSelectedColumn();
		    page.aggregationFunction = dialog.getSelectedFunction();

		    updateResultsTableHeader();

		    // always refresh
		    //
		    getSplitPane().getData(true);
		}
	    };
	    aggregateAction.putValue(Action.SHORT_DESCRIPTION, NLS_AGGREGATE);
	    aggregateAction.setEnabled(false);
	}

	return aggregateAction;
    }

    /**
     * updates the aggregated field's new column header
     */
    private void updateResultsTableHeader() {
	// update the header of every table in the card panel
	//
	JTable table;
	// Each card holds its own table, so every card's header is updated. Column 2's current header
	// value is the key in the renderer's name map, and the new text becomes its display name.
	for (int i = 0; i < page.getCardPanel().getComponentCount(); i++) {
	    table = page.getTable(i);
	    // aggregate field header name
	    HeaderRenderer headerRenderer = (HeaderRenderer) table.getTableHeader().getDefaultRenderer();
	    // get the existing column header object.
	    Object headerValue = table.getTableHeader().getColumnModel().getColumn(2).getHeaderValue();
	    // A count needs no column, so only the function text is shown. Other functions show
	    // "function: column", for example "F: Amount" when the function text is F and the column
	    // text is Amount.
	    if (AggregateDialog.AGGREGATE_COUNT.equals(page.aggregationFunction)) {
		headerRenderer.getColumnNamesMap().put((String) headerValue,
			AggregateDialog.mapFunctionText.get(page.aggregationFunction));
	    } else {
		headerRenderer.getColumnNamesMap().put(
			(String) headerValue,
			String.format("%s: %s",
				AggregateDialog.mapFunctionText.get(page.aggregationFunction),
				labelProvider.getText(page.aggregationColumn)));
	    }
	}
    }

    /**
     * Passes the selected filter table, the selected result table and its pie chart to the report.
     * reportName is null unless setReportName was called.
     */
    private Action getReportAction() {
	if (reportAction == null) {
	    reportAction = new AbstractAction(NLS_REPORT) {

		public void actionPerformed(ActionEvent e) {
		    Window owner = SwingUtilities.windowForComponent(VisualizerPanel.this);
		    JTabbedPane tabbedPaneTop = getSplitPane().getFilterTabbedPane();
		    FilterPage filterPage = (FilterPage) tabbedPaneTop.getSelectedComponent();
		    JTable filterTable = filterPage.filterTable;
		    JTabbedPane tabbedPaneBottom = getSplitPane().getApplicationPanel().getTabbedPane();
		    ApplicationPage applicationPage = (ApplicationPage) tabbedPaneBottom.getSelectedComponent();
		    JTable dataTable = applicationPage.getTable();
		    JFreeChart chart = applicationPage.getPieChartPanel().getChart();

		    VisualizerReportNew.open(owner, reportName, filterTable, dataTable, chart);

		}
	    };
	    reportAction.putValue(Action.SHORT_DESCRIPTION, NLS_HTML_REPORT);
	    reportAction.setEnabled(false);
	}
	return reportAction;
    }

    /**
     * Saves the selected filter tab's map to a chosen file. chooseFile has already confirmed
     * overwriting and added the extension.
     */
    private Action getSaveAction() {
	if (saveAction == null) {
	    saveAction = new ActionSave() {

		public void actionPerformed(ActionEvent e) {
		    File file = chooseFile(VisualizerPanel.this, SAVE_FILTER, new VisualizerFilterFileFilter());
		    if (file == null) {
			return;
		    }
		    JTabbedPane tabbedPane = getSplitPane().getFilterTabbedPane();
		    FilterPage filterPage = (FilterPage) tabbedPane.getSelectedComponent();
		    // The map is copied so the date conversion below replaces values only in the copy,
		    // never in the live filter model.
		    Map filterMap = cloneFilterMap(((FilterTableModel) filterPage.filterTable.getModel()).getFilterMap());
		    prepareFilterMap(filterMap);
		    try {
			Objects.saveObject(filterMap, file);
		    } catch (FileNotFoundException e1) {
			e1.printStackTrace();
			Window window = SwingUtilities.windowForComponent(VisualizerPanel.this);
			if (window instanceof Frame) {
			    ErrorDialog.show((Frame) window, e1);
			} else {
			    ErrorDialog.show((Dialog) window, e1);
			}
		    } catch (IOException e1) {
			e1.printStackTrace();
			Window window = SwingUtilities.windowForComponent(VisualizerPanel.this);
			if (window instanceof Frame) {
			    ErrorDialog.show((Frame) window, e1);
			} else {
			    ErrorDialog.show((Dialog) window, e1);
			}
		    }
		}
	    };
	}
	return saveAction;
    }

    /**
     * Given to each filter tab's close button. When invoked, it disables clone and save once no
     * filter tab is left, for example when the count drops to 0.
     */
    private Action getRemoveFilterAction() {
	if (removeFilterAction == null) {
	    removeFilterAction = new AbstractAction(NLS_REMOVE_FILTER) {

		public void actionPerformed(ActionEvent e) {
		    int tabCount = getSplitPane().getFilterTabbedPane().getTabCount();
		    getCloneFilterAction().setEnabled(tabCount > 0);
		    getSaveAction().setEnabled(tabCount > 0);
		}
	    };
	    removeFilterAction.putValue(Action.SHORT_DESCRIPTION, NLS_REMOVE_FILTER);
	}
	return removeFilterAction;
    }

    /**
     * Asks for confirmation; index 0 is the first option. Any other result, including closing the
     * dialog, keeps the application.
     */
    private Action getRemoveApplicationAction() {
	if (removeApplicationAction == null) {
	    removeApplicationAction = new ActionRemove() {

		public void actionPerformed(ActionEvent e) {
		    Object[] options = { TextBundle.getString("00135"), TextBundle.getString("00125") };
		    int result = JOptionPane.showOptionDialog(VisualizerPanel.this, NLS_REMOVE_CURRENT_APPLICATION,
			    NLS_CONFIRM_REMOVE, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options,
			    options[0]);
		    if (result == 0) {
			removeApplication(true);
		    }
		}
	    };
	}
	return removeApplicationAction;
    }

    /**
     * True while at least one application tab exists.
     */
    public boolean isApplicationOpen() {
	if (getSplitPane().getApplicationTabbedPane().getTabCount() > 0)
	    return true;
	else
	    return false;
    }

    /**
     * Removes the selected application tab and closes its page first when disconnect is true. A
     * tab must be selected. The remaining tab count then sets this panel's and the result actions'
     * enabled state, and the status labels are cleared.
     */
    public void removeApplication(boolean disconnect) {
	ApplicationPage applicationPage = (ApplicationPage) getSplitPane().getApplicationTabbedPane()
		.getSelectedComponent();
	if (disconnect) {
	    applicationPage.close();
	}
	applicationPage.getParent().remove(applicationPage);
	boolean b = getSplitPane().getApplicationTabbedPane().getTabCount() > 0;
	setEnabled(b);
	getPrintAction().setEnabled(b);
	getSearchAction().setEnabled(b);
	getClearNonSelectedRowsAction().setEnabled(b);
	getReportAction().setEnabled(b);
	getExportAction().setEnabled(b);
	getDrillDownAction().setEnabled(b);
	getAggregateAction().setEnabled(b);
	getRefreshApplicationAction().setEnabled(b);
	getStatusLabel().setText(null);
	getRowsLabel().setText(null);
	getSumLabel().setText(null);
    }

    /**
     * Returns the chosen file only if it exists. Cancel, no selection, or a missing file returns
     * null; a missing file first shows a message naming it.
     */
    File chooseFileForOpen(String dialogTitle, FileFilter fileFilter) {
	JFileChooser fileChooser = new JFileChooser();
	fileChooser.setDialogTitle(dialogTitle);
	fileChooser.addChoosableFileFilter(fileFilter);
	fileChooser.setFileFilter(fileFilter);
	int result = fileChooser.showOpenDialog(this);
	if (result != JFileChooser.APPROVE_OPTION) {
	    return null;
	}
	File file = fileChooser.getSelectedFile();
	if (file == null) {
	    return null;
	}
	if (file.exists()) {
	    return file;
	}
	Object[] options = { TextBundle.getString("00135") };
	JOptionPane.showOptionDialog(this, String.format(TextBundle.getString("00110"), file.getName()),
		TextBundle.getString("00130"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
		options, options[0]);
	return null;
    }

    /**
     * True when the selected filter tab has no rows. A filter tab must be selected.
     */
    public boolean isEmptyFilter() {
	JTabbedPane tabbedPane = getSplitPane().getFilterTabbedPane();
	FilterPage selectedPage = (FilterPage) tabbedPane.getSelectedComponent();
	if (selectedPage.filterTable.getRowCount() == 0) {
	    return true;
	}
	return false;
    }

    public void newFilter() {
	newFilter(createEmptyFilterMap());
    }

    /**
     * Adds a numbered filter tab, selects it and gives it a close button. It enables clone and
     * save because a filter tab now exists.
     */
    private void newFilter(Map filterMap) {
	JTabbedPane tabbedPane = getSplitPane().getFilterTabbedPane();
	FilterPage page = new FilterPage(filterMap);
	page.getTable().addPropertyChangeListener("ROW_DELETED_PROPERTY", getSplitPane());
	// Pre-increment gives the new tab the next unused number, starting at 1.
	tabbedPane.addTab(NLS_FILTER + " " + ++newFilterCount, page);
	tabbedPane.setSelectedIndex(tabbedPane.getTabCount() - 1);
	// The tab just added is the last one, so its index is the tab count minus 1.
	tabbedPane.setTabComponentAt(tabbedPane.getTabCount() - 1, new ButtonTabComponent(tabbedPane,
		getRemoveFilterAction()));
	getCloneFilterAction().setEnabled(true);
	getSaveAction().setEnabled(true);
    }

    /**
     * Each tab gets its own copy of the template, so adding or removing keys in one tab never
     * changes the template map.
     */
    private void newInitialFilter() {
	if (initialFilterMap == null) {
	    newFilter();
	} else {
	    newFilter(cloneFilterMap(initialFilterMap));
	}
    }

    /**
     * Duplicates the selected filter tab into a new tab. The map is new, but its value lists are
     * shared with the source.
     */
    private void cloneFilter() {
	JTabbedPane tabbedPane = getSplitPane().getFilterTabbedPane();
	FilterPage selectedPage = (FilterPage) tabbedPane.getSelectedComponent();
	Map filterMap = ((FilterTableModel) selectedPage.getTable().getModel()).getFilterMap();
	newFilter(cloneFilterMap(filterMap));
    }

    /**
     * Shallow copy: putAll copies the key and value references in the source's iteration order
     * into a new LinkedHashMap.
     */
    private Map cloneFilterMap(Map filterMap) {
	Map clonedFilterMap = createEmptyFilterMap();
	clonedFilterMap.putAll(filterMap);
	return clonedFilterMap;
    }

    /**
     * LinkedHashMap keeps insertion order, which sets the order of filters in drill-down SQL and
     * in saved files.
     */
    private Map createEmptyFilterMap() {
	return new LinkedHashMap();
    }

    /**
     * Same steps as newFilter(Map), but uses the given map directly without copying it; used for
     * the constructor's map and for files opened by the user.
     */
    void openFilter(Map filterMap) {
	JTabbedPane tabbedPane = getSplitPane().getFilterTabbedPane();
	FilterPage page = new FilterPage(filterMap);
	page.getTable().addPropertyChangeListener("ROW_DELETED_PROPERTY", getSplitPane());
	tabbedPane.addTab(NLS_FILTER + " " + ++newFilterCount, page);
	tabbedPane.setSelectedIndex(tabbedPane.getTabCount() - 1);
	tabbedPane.setTabComponentAt(tabbedPane.getTabCount() - 1, new ButtonTabComponent(tabbedPane,
		getRemoveFilterAction()));
	getCloneFilterAction().setEnabled(true);
	getSaveAction().setEnabled(true);
    }

    /**
     * Builds an ApplicationPage from a loaded Loader and adds it as the selected tab. It must run
     * on the event thread, which the Properties overload ensures with invokeLater. It also
     * rebuilds numberColumns, restores any saved aggregation, enables the result actions and
     * refreshes dimensionList.
     */
    public void openApplication(Loader loader) {
	page = new ApplicationPage(loader.getFieldMap(), includeDrillTable, chartMode);
	Map<IField, IField> applicationMap = page.applicationMap;

	// collect the numeric columns available for aggregation
	this.numberColumns = new HashMap<Object, String>();
	Set<Entry<IField, IField>> entrySet = applicationMap.entrySet();
	for (Entry<IField, IField> entry : entrySet) {
	    IField field = entry.getKey();
	    String fieldName = field.getFieldName();
	    String fieldText = field.getFieldText();
	    int type = field.getType();
	    // Only numeric JDBC types can be aggregated. If the application has none, the aggregate
	    // action is disabled.
	    if (JdbcUtils.isNumeric(type)) {
		numberColumns.put(fieldName, fieldText);
	    }
	}
	getAggregateAction().setEnabled(!numberColumns.isEmpty());

	page.url = loader.getUrl();
	page.host = "";
	page.fileName = loader.getFileName();
	page.quantityField = loader.getQuantityField();
	page.applicationName = loader.getApplicationName();

	// A saved aggregation is restored only when a function is set. The headers are relabelled
	// before the page is added as a tab.
	if (loader.getAggregationFunction() != null) {
	    this.page.aggregationColumn = loader.getAggregationColumn();
	    this.page.aggregationFunction = loader.getAggregationFunction();
	    this.updateResultsTableHeader();
	}

	// The split pane listens for card changes on this page, for example a switch of dimension.
	page.getCardPanel().addPropertyChangeListener("PROPERTY_TAB_CHANGED", getSplitPane());
	getSplitPane().getApplicationTabbedPane().addTab(loader.getApplicationName(), page);
	getSplitPane().getApplicationTabbedPane().setSelectedComponent(page);

	getRemoveApplicationAction().setEnabled(true);
	getDrillDownAction().setEnabled(true);
	getAggregateAction().setEnabled(!numberColumns.isEmpty());
	getPrintAction().setEnabled(true);
	getSearchAction().setEnabled(true);
	getRefreshApplicationAction().setEnabled(true);
	// Report needs both a filter and an application, judged here from the enabled state of the two
	// remove actions.
	boolean b = getRemoveFilterAction().isEnabled() && getRemoveApplicationAction().isEnabled();
	getReportAction().setEnabled(b);

	ApplicationPage applicationPage = (ApplicationPage) getSplitPane().getApplicationTabbedPane()
		.getSelectedComponent();
	// Card component names, in card order, become the dimension choices for the list-dimensions
	// dialog and Ctrl+Space.
	int tabCount = applicationPage.getCardPanel().getComponentCount();
	dimensionList.clear();
	for (int i = 0; i < tabCount; i++) {
	    this.dimensionList.add(applicationPage.getCardPanel().getComponent(i).getName());
	}

    }

    /**
     * Runs the load and connect steps as a background job, turning failures into Errors that carry
     * a message. The page is then built on the event thread with invokeLater.
     */
    public void openApplication(final Properties properties) {
	Runnable runnable = new Runnable() {

	    public void run() {
		final Loader loader = new Loader(properties);
		try {
		    loader.load();
		} catch (Exception e1) {
		    throw new Error(ERROR_WHILE_LOADING_PLUGIN);
		}
		try {
		    QueryRunner.connect(loader.getUrl());
		} catch (SQLException e) {
		    e.printStackTrace();
		    throw new Error(ERROR_WHILE_TRYING_TO_CONNECT);
		}
		SwingUtilities.invokeLater(new Runnable() {

		    public void run() {
			openApplication(loader);
		    }
		});
	    }
	};
	Window window = SwingUtilities.windowForComponent(this);
	// The job dialog's owner is this showing dialog, else that dialog's own Frame or Dialog owner,
	// else this Frame. With no window, for example during construction, a new Frame is used.
	if (window instanceof Dialog && window.isShowing()) {
	    JobDialog.show((Dialog) window, runnable);
	} else if (window instanceof Dialog && ((Dialog) window).getOwner() instanceof Frame) {
	    JobDialog.show((Frame) ((Dialog) window).getOwner(), runnable);
	} else if (window instanceof Dialog && ((Dialog) window).getOwner() instanceof Dialog) {
	    JobDialog.show((Dialog) ((Dialog) window).getOwner(), runnable);
	} else if (window instanceof Frame) {
	    JobDialog.show((Frame) window, runnable);
	} else {
	    JobDialog.show(new Frame(), runnable);
	}
    }

    /**
     * Returns the title to "Visualizer" and clears the plugin, sum and rows labels.
     */
    void reset() {
	setTitle("Visualizer"); //$NON-NLS-1$
	getPluginLabel().setText(null);
	getSumLabel().setText(null);
	getRowsLabel().setText(null);
    }

    /**
     * A null old value makes the event fire even when the title is unchanged.
     */
    public void setTitle(String newTitle) {
	this.title = newTitle;
	VisualizerPanel.this.firePropertyChange(PROPERTY_TITLE, null, title);
    }

    private JPanel getCenterPanel() {
	if (centerPanel == null) {
	    centerPanel = new JPanel(new BorderLayout());
	    centerPanel.setBackground(Color.white);
	    centerPanel.add(getSplitPane());
	}
	return centerPanel;
    }

    private JProgressBar getProgressBar() {
	if (progressBar == null) {
	    progressBar = new JProgressBar() {

		@Override
		public void setVisible(boolean b) {
		    super.setVisible(false);
		}

	    };
	    progressBar.setIndeterminate(true);
	    progressBar.setVisible(false);
	}
	return progressBar;
    }

    /**
     * Events may come from worker threads, so handling is moved onto the event thread before any
     * Swing component is touched.
     */
    public void propertyChange(final PropertyChangeEvent evt) {

	if (SwingUtilities.isEventDispatchThread()) {
	    handlePropertyChange(evt);
	} else {
	    SwingUtilities.invokeLater(new Runnable() {

		public void run() {
		    handlePropertyChange(evt);
		}
	    });
	}
    }

    /**
     * The fallback JFrame gives Windows.setBlocking a window even when the panel is not yet in
     * one.
     */
    public void handlePropertyChange(final PropertyChangeEvent evt) {
	Window window = SwingUtilities.windowForComponent(this);
	// the component may not be in a window hierarchy
	if (window == null) {
	    window = new JFrame();
	}

	// START blocks the window and shows the busy text. END unblocks it, shows the visible card's
	// name, re-evaluates the actions and moves focus to the list-dimensions button.
	if (evt.getPropertyName().equals("PROPERTY_START")) {
	    Windows.setBlocking(window, true);
	    getProgressBar().setVisible(true);
	    getStatusLabel().setText(TextBundle.getString("00011")); //$NON-NLS-1$
	} else if (evt.getPropertyName().equals("PROPERTY_END")) {
	    Windows.setBlocking(window, false);
	    getProgressBar().setVisible(false);

	    // show the current field in the status label
	    ApplicationPage applicationPage = (ApplicationPage) getSplitPane().getApplicationTabbedPane()
		    .getSelectedComponent();
	    getStatusLabel().setText(NLS_CURRENT_FIELD + ": " + applicationPage.getVisibleCard().getName());

	    mangeActionClearItems();
	    mangeTableActions();
	    SwingUtilities.invokeLater(new Runnable() {

		public void run() {
		    buttonListDimensions.requestFocus();
		}

	    });

	} else if (evt.getPropertyName().equals("PROPERTY_ROW_COUNT")) {
	    // Row and selection counts arrive as Integer and sums as Long. Other types would fail the
	    // casts.
	    getRowsLabel().setRight(((Integer) evt.getNewValue()).intValue());
	} else if (evt.getPropertyName().equals("PROPERTY_SELECT_COUNT")) {
	    getRowsLabel().setLeft(((Integer) evt.getNewValue()).intValue());
	} else if (evt.getPropertyName().equals("PROPERTY_SUM")) {
	    getSumLabel().setRight((Long) evt.getNewValue());
	} else if (evt.getPropertyName().equals("PROPERTY_SUM_SELECT")) {
	    getSumLabel().setLeft((Long) evt.getNewValue());
	} else if (evt.getPropertyName().equals("PROPERTY_TABLE_SELECTION_CHANGED")) {
	    mangeActionClearItems();
	} else if (evt.getPropertyName().equals("PROPERTY_TAB_CHANGED")) {
	    JTabbedPane tabbedPane = getSplitPane().getApplicationTabbedPane();
	    ApplicationPage page = (ApplicationPage) tabbedPane.getSelectedComponent();
	    if (page != null) {
		setTitle("Visualizer - " + page.host + " - " + page.applicationName);

	    } else {
		reset();
	    }
	}

    }

    /**
     * Enabled only for a partial selection. For example, with 10 rows, 3 selected enables it,
     * while 0 or 10 selected disables it.
     */
    private void mangeActionClearItems() {
	JTabbedPane tabbedPaneTop = getSplitPane().getApplicationPanel().getTabbedPane();
	ApplicationPage applicationPage = (ApplicationPage) tabbedPaneTop.getSelectedComponent();
	JTable table = applicationPage.getTable();
	getClearNonSelectedRowsAction().setEnabled(
		(table.getSelectedRowCount() > 0) && (table.getSelectedRowCount() < table.getRowCount()));
    }

    /**
     * Search, export and print are enabled only while the selected result table has at least one
     * row.
     */
    private void mangeTableActions() {
	JTabbedPane tabbedPaneTop = getSplitPane().getApplicationPanel().getTabbedPane();
	ApplicationPage applicationPage = (ApplicationPage) tabbedPaneTop.getSelectedComponent();
	JTable table = applicationPage.getTable();
	getSearchAction().setEnabled((table.getRowCount() > 0));
	getExportAction().setEnabled((table.getRowCount() > 0));
	getPrintAction().setEnabled((table.getRowCount() > 0));
    }

    /**
     * MyLabel.write builds the text from the left and right values; this override puts the label
     * prefix in front of that text.
     */
    private MyLabel getRowsLabel() {
	if (rowsLabel == null) {
	    rowsLabel = new MyLabel() {

		@Override
		protected void write() {
		    super.write();
		    setText(NLS_ITEMS_SELECTED_TOTAL + " " + getText());
		}
	    };
	}
	return rowsLabel;
    }

    private MyLabel getSumLabel() {
	if (sumLabel == null) {
	    sumLabel = new MyLabel() {

		@Override
		protected void write() {
		    super.write();
		    setText(NLS_RECORDS_SELECTED_TOTAL + " " + getText());
		}
	    };
	}
	return sumLabel;
    }

    private JLabel getPluginLabel() {
	if (pluginLabel == null) {
	    pluginLabel = new JLabel();
	}
	return pluginLabel;
    }

    /**
     * Returns the text between the last ':' and the first ';'. For example, "x:y:host;a" gives
     * "host". The URL must contain a ';' that comes after its last ':'.
     */
    public static String getHostByURL(String url) {
	return url.substring(url.lastIndexOf(':') + 1, url.indexOf(';'));
    }

    /**
     * Gives the export headers: the current dimension's text and the header of result column 2.
     */
    public String[] getColumnNames() {
	JTabbedPane tabbedPane = getSplitPane().getApplicationPanel().getTabbedPane();
	ApplicationPage applicationPage = (ApplicationPage) tabbedPane.getSelectedComponent();
	JTable table = applicationPage.getTable();

	Object key = table.getClientProperty("CLIENT_PROPERTY_DIMENSION");
	IType type = (IType) applicationPage.fieldMap.get(key);
	return new String[] { type.getText(), table.getColumnName(2) };
    }

    /**
     * Collects one pair per visible row in view order: the dimension value from column 1,
     * converted for display, and the raw value from column 2.
     */
    public List<Object[]> getResultData() {
	JTabbedPane tabbedPane = getSplitPane().getApplicationPanel().getTabbedPane();
	ApplicationPage applicationPage = (ApplicationPage) tabbedPane.getSelectedComponent();
	JTable table = applicationPage.getTable();
	Object key = table.getClientProperty("CLIENT_PROPERTY_DIMENSION");
	IType type = (IType) applicationPage.fieldMap.get(key);
	List<Object[]> list = new ArrayList<Object[]>();
	for (int i = 0; i < table.getRowCount(); i++) {
	    Object[] row = new Object[2];
	    row[0] = type.transformModel2Display(table.getValueAt(i, 1));
	    row[1] = table.getValueAt(i, 2);
	    list.add(row);
	}
	return list;
    }

    /**
     * Replaces lists of java.sql.Date with java.util.Date copies holding the same milliseconds
     * before saving. Only the first element is tested, so each list must be non-empty and hold one
     * type. Replacing the value of an existing key is not a structural change, so the keySet loop
     * can continue.
     */
    private void prepareFilterMap(Map filterMap) {
	for (Object dimension : filterMap.keySet()) {
	    List<Object> list = (List) filterMap.get(dimension);
	    if (list.get(0) instanceof Date) {
		List<Object> newList = new ArrayList<Object>();
		for (Object object : list) {
		    Date date = (Date) object;
		    newList.add(new java.util.Date(date.getTime()));
		}
		filterMap.put(dimension, newList);
	    }
	}
    }

    /**
     * Repeats the save dialog until the user picks a new file or confirms overwriting one.
     * Cancelling the chooser returns null, and declining the overwrite reopens the chooser.
     */
    public static File chooseFile(Component parent, final String dialogTitle, FileFilter fileFilter) {
	JFileChooser fileChooser = new JFileChooser();
	fileChooser.setDialogTitle(dialogTitle);
	fileChooser.addChoosableFileFilter(fileFilter);
	fileChooser.setFileFilter(fileFilter);
	while (true) {
	    File file = showChooser(parent, fileChooser, fileFilter);
	    if (file == null) {
		return null;
	    }
	    if (!file.exists()) {
		return file;
	    }
	    Object[] options = { TextBundle.getString("00135"), TextBundle.getString("00125") };
	    int result = JOptionPane.showOptionDialog(parent,
		    String.format(TextBundle.getString("00111"), file.getName()), TextBundle.getString("00112"),
		    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
	    if (result == 0) {
		return file;
	    }
	}
    }

    /**
     * Adds the filter's extension when it is missing. For example, "report" with extension "xls"
     * becomes "report.xls", while "report.xls" is kept.
     */
    private static File showChooser(Component parent, JFileChooser fileChooser, FileFilter fileFilter) {
	int result = fileChooser.showSaveDialog(parent);
	if (result == JFileChooser.APPROVE_OPTION) {
	    File selectedFile = fileChooser.getSelectedFile();
	    String fileName = selectedFile.getAbsolutePath();
	    if (fileFilter instanceof IFileExtension) {
		IFileExtension fileExtension = (IFileExtension) fileFilter;
		if (!fileName.endsWith("." + fileExtension.getExtension())) {
		    fileName = fileName + "." + fileExtension.getExtension();
		    selectedFile = new File(fileName);
		}
	    }
	    return selectedFile;
	}
	return null;
    }

    protected void refresh() {
	refreshData();
    }

    /**
     * Reloads the split pane's data; the refresh action and aggregate changes lead here.
     */
    public void refreshData() {
	getSplitPane().getData(true);
    }

    /**
     * Reads the headers and rows from the selected tab before asking for a file, then writes them
     * with ExcelExport. Write errors are shown with the window as owner; a window that is not a
     * Frame is cast to JDialog.
     */
    public void exportResultsTable() {
	Window window = SwingUtilities.windowForComponent(this);
	List<Object[]> results = getResultData();
	String[] columnHeaders = getColumnNames();
	File outFile = chooseFile(window, NLS_EXPORT_SHORT_DESCRIPTION, new ExcelFileFilter());
	if (outFile == null) {
	    return;
	}
	ExcelExport export = new ExcelExport();
	export.setOutputFile(outFile.getAbsolutePath());
	try {
	    export.write(columnHeaders, results);
	} catch (Exception e) {
	    e.printStackTrace();
	    if (window == null) {
		window = new JFrame();
	    }
	    if (window instanceof Frame) {
		ErrorDialog.show((Frame) window, e);
	    } else {
		ErrorDialog.show((JDialog) window, e);
	    }
	}
    }

    private JLabel getNumberOfRecordsLabel() {
	if (numberOfRecordsLabel == null) {
	    numberOfRecordsLabel = new JLabel();
	}
	return numberOfRecordsLabel;
    }

    /**
     * DATA_TABLE_D_RECORDS is used as a String.format pattern with the count as its argument. The
     * label sits in the status bar only when includeDrillTable is set.
     */
    public void setNumberOfRecords(int number) {
	getNumberOfRecordsLabel().setText(String.format(DATA_TABLE_D_RECORDS, number));
    }

    /**
     * Takes effect for pages created by later openApplication calls; open pages keep their mode.
     */
    public void setChartMode(PieChartPanel.Mode chartMode) {
	this.chartMode = chartMode;
    }

}
