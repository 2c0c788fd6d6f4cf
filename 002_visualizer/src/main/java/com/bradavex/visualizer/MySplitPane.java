/*
 * Shows a filter panel above an application panel and keeps them in step. A change of tab or of
 * the filters starts getData. It builds a query from the selected filter page and application page
 * and runs it on a worker thread. On the event thread it then loads the results into the shared
 * server and redraws the table and the pie chart. fire() ends each load by sending counts and sums
 * as property changes. A selection in the application table writes the selected values into the
 * filter map, keyed by the table's dimension.
 */
package com.bradavex.visualizer;

import com.bradavex.visualizer.core.FilterUtils;
import com.bradavex.visualizer.core.IField;
import com.bradavex.visualizer.core.IType;
import com.bradavex.visualizer.core.QueryRunner;
import com.bradavex.visualizer.dialogs.ErrorDialog;
import com.bradavex.visualizer.display.DimensionInfo;
import com.bradavex.visualizer.display.Server;
import com.bradavex.visualizer.sort.HeaderRenderer;
import com.bradavex.visualizer.util.swing.Tables;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

public class MySplitPane 
extends 
	JSplitPane 
implements 
	PropertyChangeListener
{
	/**
	 * Text from the bundle, used as the header of the third (quantity) column in names.
	 */
	public static final String QUANTITY = 
		TextBundle.getString ("00033");
	
	static final String PROPERTY_PLUGIN = 
		"PROPERTY_PLUGIN";
	
	static final String PROPERTY_APPLICATION_CHNGED =
		"PROPERTY_APPLICATION_CHNGED";
	
	public static final String CLIENT_PROPERTY_DIMENSION =
		"CLIENT_PROPERTY_DIMENSION";

	/**
	 * PROPERTY_SUM carries the DimensionInfo total of the current dimension, and
	 * PROPERTY_SUM_SELECT carries the sum of column 2 over the selected rows.
	 */
	static final String PROPERTY_SUM = 
		"PROPERTY_SUM"; 
	
	static final String PROPERTY_SUM_SELECT = 
		"PROPERTY_SUM_SELECT";
	
	static final String PROPERTY_ROW_COUNT = 
		"PROPERTY_ROW_COUNT"; 

	static final String PROPERTY_SELECT_COUNT = 
		"PROPERTY_SELECT_COUNT";
	
	static final String PROPERTY_END = 
		"PROPERTY_END";
	
	static final String PROPERTY_START = 
		"PROPERTY_START";
	
	static final String PROPERTY_TABLE_SELECTION_CHANGED = 
		"PROPERTY_TABLE_SELECTION_CHANGED";
	
	// column headers of the application table; the middle column has none
	Vector names = new Vector (Arrays.asList (new Object [] {
			" ",
			null,
			QUANTITY
	}));
	/**
	 * Shared by each load: it is given the data list, application map and dimension key, prepares
	 * them, and then supplies the table vector and the chart dataset.
	 */
	Server server;
	private MyPanel filterPanel;
	private MyPanel applicationPanel;

	public MySplitPane ()
	{
		super (JSplitPane.VERTICAL_SPLIT, false);
		init ();
	}
	
	private void init ()
	{
		server = new Server ();
		setBackground (Color.white);
		// 200 pixels from the top is the starting height of the filter panel.
		setDividerLocation (200);
		setOneTouchExpandable (true);

		setTopComponent (getFilterPanel ());
		setBottomComponent (getApplicationPanel ());
		// Zero minimum sizes let the divider move all the way to either edge, because JSplitPane
		// will not shrink a side below its minimum.
		getFilterPanel ().setMinimumSize (new Dimension (0, 0));
		getApplicationPanel ().setMinimumSize (new Dimension (0, 0));
		// Both tabbed panes report tab switches to propertyChange, which reloads the data for the
		// newly shown pages.
		getApplicationTabbedPane ().addPropertyChangeListener
			("PROPERTY_TAB_CHANGED", this);
		getFilterTabbedPane ().addPropertyChangeListener
			("PROPERTY_TAB_CHANGED", this);
	}
	
	MyPanel getFilterPanel ()
	{
		if (filterPanel == null)
		{
			filterPanel = new MyPanel ();
		}
		return filterPanel;
	}
	
	MyPanel getApplicationPanel ()
	{
		if (applicationPanel == null)
		{
			applicationPanel = new MyPanelApplication ();
		}
		return applicationPanel;
	}
	
	JTabbedPane getFilterTabbedPane ()
	{
		return getFilterPanel ().getTabbedPane ();
	}

	JTabbedPane getApplicationTabbedPane ()
	{
		return getApplicationPanel ().getTabbedPane ();
	}

	/**
	 * Keeps only the selected rows. Each selected row's column 1 and 2 values become a [value,
	 * quantity] pair. The server is rebuilt from these pairs with the same map and dimension, and
	 * the table and chart are redrawn on the calling thread without a query.
	 */
	void clearNonSelectedRows ()
	{
		firePropertyChange (PROPERTY_START, false, true);
		final ApplicationPage applicationPage = (ApplicationPage) 
			getApplicationTabbedPane ().getSelectedComponent ();
		final JTable applicationTable = applicationPage.getTable ();
		List dataList = new ArrayList ();
		final int [] selectedRowsIdxs = applicationTable.getSelectedRows ();
		for (int i = 0; i < selectedRowsIdxs.length; i++)
		{
			List row = new ArrayList ();
			row.add (0, applicationTable.getValueAt (selectedRowsIdxs [i], 1)); 
			row.add (1, applicationTable.getValueAt (selectedRowsIdxs [i], 2)); 
			dataList.add (row);
		}
		final Object key = applicationTable.getClientProperty 
			(CLIENT_PROPERTY_DIMENSION);

		server.setDataList (dataList);
		server.setApplicationMap (applicationPage.applicationMap);
		server.setDimensionClass (key);
		server.prepareData ();
		setTableData (applicationPage, applicationTable);
		setChartData (applicationPage, key, false);
		fire ();
	}


	
	void getData (final boolean refresh)
	{
		firePropertyChange (PROPERTY_START, false, true);
		final ApplicationPage applicationPage = (ApplicationPage) 
			getApplicationTabbedPane ().getSelectedComponent ();
		final JTable applicationTable = applicationPage.getTable ();		
		// Clearing with the listener detached keeps this dimension's filter entry, which the query
		// below still needs.
		clearSelection (applicationTable);
		FilterPage filterPage = (FilterPage) 
			getFilterTabbedPane ().getSelectedComponent ();
		// With no filter page the query gets an empty filter map.
		Map filterMap = null;
		if (filterPage == null)
		{
			filterMap = new LinkedHashMap ();
		}
		else
		{
			FilterTableModel filterTableModel = (FilterTableModel) 
				filterPage.getTable ().getModel ();
			// The filter model is given the fields of the current application page, and the filter
			// map is reduced by FilterUtils against those fields before it reaches the query.
			filterTableModel.setFieldMap (applicationPage.fieldMap);
			filterMap = FilterUtils.buildRelevantFilterMap (
				filterTableModel.getFilterMap (), applicationPage.fieldMap);
		}
		final Object key = applicationTable.getClientProperty 
			(CLIENT_PROPERTY_DIMENSION);
		// The table's dimension key selects which field the query groups on.
		final IField ifield = (IField) applicationPage.fieldMap.get (key);
		final StringBuffer sb = new StringBuffer ();
		final List list = new ArrayList ();
		// sb and list start empty, go through prepareSql, and are then handed to runQuery on the
		// worker thread.
		QueryRunner.prepareSql (applicationPage.url, filterMap, 
			applicationPage.fieldMap, ifield, 
			applicationPage.fileName, applicationPage.quantityField, sb, list,
			(String) applicationPage.aggregationColumn,
			(String) applicationPage.aggregationFunction);

		// The query runs off the event thread so the window stays responsive; refresh is passed on
		// to runQuery and to the chart.
		final Thread t = new Thread ()
		{
			public void run ()
			{
				try
				{
					final List dataList = 
						QueryRunner.runQuery 
							(applicationPage.url, refresh, sb, list);
					// One load at a time fills the shared server and shows its data.
					synchronized (server) {
				
					// Server and Swing updates happen on the event thread. invokeAndWait holds the
					// server lock until they finish, so results of two loads cannot interleave.
					Runnable runnable = new Runnable ()
					{
						public void run ()
						{
							server.setDataList (dataList);
							server.setApplicationMap (applicationPage.applicationMap);
							server.setDimensionClass (key);
							server.prepareData ();
							setTableData (applicationPage, applicationTable);
							setChartData (applicationPage, key, refresh);
							fire ();
						}
					};
					
					SwingUtilities.invokeAndWait (runnable);
					}
				}
				catch (final Throwable e)
				{
					e.printStackTrace ();
					// Any failure, including one thrown from invokeAndWait, is printed and shown
					// in an error dialog on the event thread. fire() then still sends PROPERTY_END
					// to balance the PROPERTY_START already sent.
					SwingUtilities.invokeLater (new Runnable ()
					{
						public void run ()
						{
							Window window = SwingUtilities.windowForComponent 
								(MySplitPane.this);
							if (window == null)
							{
								// If the pane is not in a window, a new frame is used as the
								// dialog owner.
								window = 
									new JFrame ();
							}
							if (window instanceof Frame)
							{
								ErrorDialog.show ((Frame) window, e);
							}
							else
							{
								ErrorDialog.show ((Dialog) window, e);
							}
							fire ();
						}
					});
				}
			}
		};
		t.start ();
	}

	/**
	 * Publishes the state of the selected page. Each old value is -1 (or -1L), which never equals
	 * a count, so PropertyChangeSupport does not drop the event as unchanged. The selection sum is
	 * reset to 0 before PROPERTY_END.
	 */
	void fire ()
	{
		ApplicationPage applicationPage = (ApplicationPage) 
			getApplicationTabbedPane ().getComponentAt 
			(getApplicationTabbedPane ().getSelectedIndex ());

		JTable table = applicationPage.getTable ();
		Tables.setOptimalWidth (table, 2);
		Object key = table.getClientProperty (CLIENT_PROPERTY_DIMENSION);

		DimensionInfo value = (DimensionInfo)
			applicationPage.applicationMap.get (key);
		firePropertyChange (PROPERTY_ROW_COUNT, -1, table.getRowCount ());
		firePropertyChange (PROPERTY_SELECT_COUNT, -1, 
			table.getSelectedRowCount ());
		firePropertyChange (PROPERTY_SUM, -1L, value.total);
		firePropertyChange (PROPERTY_SUM_SELECT, -1L, 0L);
		firePropertyChange (PROPERTY_END, false, true);
	}

	/**
	 * Reacts to three events: a tab switch, deletion of a filter row, and a selection change in
	 * the application table.
	 */
	public void propertyChange (PropertyChangeEvent e)
	{
		if (e.getPropertyName ().equals ("PROPERTY_TAB_CHANGED"))
		{
			FilterPage filterPage = (FilterPage) 
				getFilterTabbedPane ().getSelectedComponent ();
			ApplicationPage applicationPage = (ApplicationPage) 
				getApplicationTabbedPane ().getSelectedComponent ();
			// Without an application page or a visible card nothing can be queried. The filter
			// table is instead given an empty field map and repainted.
			if (applicationPage == null || 
				applicationPage.getVisibleCard () == null)
			{
				if (filterPage == null)
				{
					return;
				}
				FilterTableModel filterTableModel = (FilterTableModel) 
					filterPage.getTable ().getModel ();
				filterTableModel.setFieldMap (new LinkedHashMap ());
				filterTableModel.fireTableDataChanged ();
				return;
			}
			getData (false);
		}
		else if (e.getPropertyName ().equals
			("ROW_DELETED_PROPERTY"))
		{
			FilterPage fp = (FilterPage) 
				getFilterTabbedPane ().getSelectedComponent ();
			FilterTable filterTable = fp.getTable (); 
			Object filterKey = e.getNewValue ();
			FilterTableModel filterTableModel = 
				(FilterTableModel) filterTable.getModel ();
			Map filterMap = filterTableModel.getFilterMap ();
			filterMap.remove (filterKey);
			filterTableModel.fireTableDataChanged ();
			filterTable.packColumns ();
			if (getApplicationTabbedPane ().getSelectedComponent () == null)
			{
				return;
			}
			ApplicationPage applicationPage = (ApplicationPage) 
				getApplicationTabbedPane ().getSelectedComponent ();
			applicationPage.getTable ();
			if (!applicationPage.applicationMap.containsKey (filterKey))
			{
				// A null key returns without a message.
				if (filterKey != null)
				{
					System.out.println ("Irrelevant dimension was deleted");
				}
				return;
			}
			getData (false);
		}
		else if (e.getPropertyName ().equals
			("PROPERTY_SELECTION_CHANGED"))
		{
			// Mirrors the selection into the filter map under the table's dimension key. No
			// selected rows removes that entry; otherwise the column 1 values of the selected rows
			// become the filter. Selecting rows with quantities 5 and 7 then sends
			// PROPERTY_SUM_SELECT 12.
			ApplicationPage ap = (ApplicationPage) 
				getApplicationTabbedPane ().getSelectedComponent ();
			final JTable applicationTable = ap.getTable ();
			FilterPage fp = (FilterPage) 
				getFilterTabbedPane ().getSelectedComponent ();
			if (fp != null)
			{
				FilterTable filterTable = fp.getTable (); 
				Object key = applicationTable.getClientProperty 
					(CLIENT_PROPERTY_DIMENSION);
				
				if (applicationTable.getSelectedRowCount () == 0)
				{
					FilterTableModel filterTableModel = (FilterTableModel) 
						filterTable.getModel ();
					Map filterMap = filterTableModel.getFilterMap ();
					filterMap.remove (key);
					filterTableModel.fireTableDataChanged ();
				}
				else
				{
					List filterList = createFilterList (applicationTable);
					FilterTableModel filterTableModel = (FilterTableModel) 
						filterTable.getModel ();
					Map filterMap = filterTableModel.getFilterMap ();
					filterMap.put (key, filterList);
					filterTableModel.fireTableDataChanged ();
				}
				filterTable.packColumns ();
			}
			firePropertyChange
				(PROPERTY_SELECT_COUNT, 
				-1, applicationTable.getSelectedRowCount ());
			firePropertyChange (PROPERTY_SUM_SELECT, -1L, 
				getSelectionSum (applicationTable));
			firePropertyChange (PROPERTY_TABLE_SELECTION_CHANGED, false, true);
		}
	}

	/**
	 * Detaching the listener stops the cleared selection from removing the filter entry through
	 * propertyChange.
	 */
	void clearSelection (JTable applicationTable)
	{
		applicationTable.removePropertyChangeListener 
			("PROPERTY_SELECTION_CHANGED", this);
		applicationTable.clearSelection ();
		applicationTable.addPropertyChangeListener
			("PROPERTY_SELECTION_CHANGED", this);
	}

	/**
	 * Column 1 values of the selected rows, in the table's current row order.
	 */
	private List createFilterList (JTable applicationTable)
	{
		List list = new ArrayList ();
		final int [] selectedRowsIdxs = applicationTable.getSelectedRows ();
		for (int i = 0; i < selectedRowsIdxs.length; i++)
		{
			Object object = 
				applicationTable.getValueAt (selectedRowsIdxs [i], 1);
			list.add (object);
		}
		return list;
	}

	/**
	 * True only when the table is not sorted on column 2, at least two rows are selected, none has
	 * a null column 1 value, and the indices are contiguous. getSelectedRows is ascending, so rows
	 * 3,4,5 give 5-3+1 = 3 = length (true), while rows 3,5 give 3 ≠ 2 (false).
	 */
	private static boolean isRange (JTable table)
	{
		int index = 
			((HeaderRenderer)
			table.getTableHeader ().getDefaultRenderer ()).getSortedColumnIndex ();
		if (index == 2)
		{
			return false;
		}
		int[] selectedRows = table.getSelectedRows ();
		if (selectedRows.length == 0 || selectedRows.length == 1)
		{
			return false;
		}
		for (int i = 0; i < selectedRows.length; i++)
		{
			if (table.getValueAt (selectedRows [i], 1) == null)
			{
				return false;
			}
		}
		int first = selectedRows [0];
		int last = selectedRows [selectedRows.length - 1];
		int dif = last - first + 1;
		if (dif == selectedRows.length)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Adds column 2 of each selected row as a Number into a long. Empty selection gives 0.
	 */
	long getSelectionSum (JTable table)
	{
		final int [] selectedRowsIdxs = table.getSelectedRows ();
		if (selectedRowsIdxs.length == 0)
		{
			return 0;
		}
		long total = 0;
		for (int i = 0; i < selectedRowsIdxs.length; i++)
		{
			total += 
				((Number) 
				table.getValueAt (selectedRowsIdxs [i], 2)).longValue ();
		}
		return total;
	}
	
	/**
	 * The listener is off while the data vector is replaced and sorted, so selection changes
	 * caused by the reload do not rewrite the filter map.
	 */
	private void setTableData (ApplicationPage page, JTable table)
	{
		table.removePropertyChangeListener 
			("PROPERTY_SELECTION_CHANGED", this);
		DefaultTableModel model = (DefaultTableModel) table.getModel ();
		model.setDataVector (server.getDataVector (), names);
		page.sort (table);
		table.addPropertyChangeListener 
			("PROPERTY_SELECTION_CHANGED", this);
	}
	
	/**
	 * The dimension key doubles as the chart's IType, and its DimensionInfo total is passed with
	 * the dataset, url and refresh flag.
	 */
	private void setChartData (ApplicationPage page, Object key, boolean refresh)
	{
		DimensionInfo value = (DimensionInfo)
			page.applicationMap.get (key);
		IType dimension = (IType) key;
		page.getPieChartPanel ().setDataset (
			server.getDataset (), 
			dimension,
			value.total,
			page.url,
			refresh);
		page.getPieChartPanel ().revalidate ();
	}
}
