/*
 * Shows discovery results in a read-only Swing table of eleven columns, sorted ascending by search
 * criterion. The constructor hands the caller's rows to createUI, which builds the model, attaches
 * a Yes/No renderer to the Encrypted column and installs the row sorter. Tooltips repeat the text
 * of the cell under the mouse.
 */
package com.bradavex.gdpr;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

public class DiscoveryResultsTable extends JTable {

	public static final int COLUMN_SUBJECT = 0;
	public static final int COLUMN_LIBRARY = 1;
	public static final int COLUMN_FILE = 2;
	public static final int COLUMN_FILE_TEXT = 3;
	public static final int COLUMN_FIELD = 4;
	public static final int COLUMN_FIELD_TEXT = 5;
	public static final int COLUMN_PROTECTED = 6;
	public static final int COLUMN_FIELD_TYPE = 7;
	public static final int COLUMN_FIELD_LENGTH = 8;
	public static final int COLUMN_RECORDS = 9;
	public static final int COLUMN_RECORDS_WITH_DATA = 10;
	
	private String[] columnTexts = {
		"Search Criteria", // Subject
		"Library",
		"File",
		"File Text",
		"Field",
		"Field Text",
		"Encrypted",
		"Field Type",
		"Field Length",
		"Records",
		"Records With Data"
	};
	
	private Vector<Vector<Object>> data;
	
	/**
	 * Read-only model; the three count columns report Integer so the sorter compares them as
	 * numbers rather than as text.
	 */
	private class TableModel extends DefaultTableModel {

		private TableModel(Vector<Vector<Object>> data) {
			super(data, new Vector<String>(Arrays.asList(columnTexts)));
		}

		@Override
		public int getColumnCount() {
			// Fixed at eleven to match columnTexts.
			return 11;
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			if (columnIndex == COLUMN_FIELD_LENGTH || columnIndex == COLUMN_RECORDS || columnIndex == COLUMN_RECORDS_WITH_DATA) {
				return Integer.class;
			}
			return String.class;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	} // TableModel
	
	/**
	 * Turns the stored flag into a label: "N" shows "No", and any other value, null included,
	 * shows "Yes".
	 */
	private class ProtectedCellRenderer extends DefaultTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable aTable, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

			// The view index is converted so the check still matches COLUMN_PROTECTED after the
			// user drags columns into a new order.
			column = aTable.convertColumnIndexToModel(column);
			if (column == COLUMN_PROTECTED) {
				value = "N".equals(value) ? "No" : "Yes";
			}
			return super.getTableCellRendererComponent(aTable, value, isSelected, hasFocus, row, column);
		}
	} // ProtectedCellRenderer
	
	public DiscoveryResultsTable(Vector<Vector<Object>> data) {
		
		this.data = data;
		
		createUI();
	}
	
	private void createUI() {
		
		TableModel tm = new TableModel(data);
	    setModel(tm);

	    // Attached before any column can move, so the view index equals the model index here.
	    TableColumn tableColumn = getColumnModel().getColumn(COLUMN_PROTECTED);
	    tableColumn.setCellRenderer(new ProtectedCellRenderer());
	    
	    TableRowSorter<TableModel> tableSorter = new TableRowSorter<>(tm);
	    setRowSorter(tableSorter);

	    List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
	    sortKeys.add(new RowSorter.SortKey(COLUMN_SUBJECT, SortOrder.ASCENDING));
	    tableSorter.setSortKeys(sortKeys);
	    
	    tableSorter.sort();
	}
	
	/**
	 * Converts the mouse position to model row and column, then shows the cell's text; a null or
	 * empty cell yields null, so no tooltip appears.
	 */
	@Override
	public String getToolTipText(MouseEvent e) {
		Point p = e.getPoint();
		int row = convertRowIndexToModel(rowAtPoint(p));
		int col = convertColumnIndexToModel(columnAtPoint(p));
		
		Object cell = getModel().getValueAt(row, col);
		String value = cell == null ? "" : cell.toString();
		return value.isEmpty() ? null : value;
	}
}
