/*
 * Presents a file's field rows as a read-only, sortable Swing table with seven fixed columns,
 * sorted at first by system field name in ascending order. The model takes its headings from
 * columnTexts and makes every cell non-editable, and its column classes drive both cell alignment
 * and the sorter's comparisons. The "Encrypted" column shows a raw flag as Yes or No, and each
 * cell's tooltip gives its full text.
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

public class FileInfoTable extends JTable {

    public static final int COLUMN_SYSTEM_COLUMN_NAME     = 0;
	public static final int COLUMN_NAME      = 1;
	public static final int COLUMN_TEXT      = 2;
	public static final int COLUMN_HEADING   = 3;
    public static final int COLUMN_PROTECTED = 4;
    public static final int COLUMN_DATA_TYPE = 5;
    public static final int COLUMN_LENGTH    = 6;

	private String[] columnTexts = {
        "System Field Name", 
		"Field Name", 
		"Field Text", 
        "Column Heading", 
        "Encrypted", 
		"Data Type", 
		"Length"
    };
    
    /**
     * Row vectors from the caller; each row's values follow the COLUMN_ index order above.
     */
    private Vector<Vector<Object>> data;

    private class TableModel extends DefaultTableModel {

		private TableModel (Vector<Vector<Object>> data) {
			super (data, new Vector<Object> (Arrays.asList (columnTexts)));
		}

		@Override
		public int getColumnCount() {
			// Fixed at 7, the length of columnTexts, however many values a row vector holds.
			return columnTexts.length;
		}

		@Override
        public Class<?> getColumnClass (int columnIndex) {
            // We need this because otherwise numbers are left-aligned.
            if (columnIndex == COLUMN_LENGTH) {
                // TableRowSorter also uses this class, so Length values are compared as Integer
                // objects rather than as text.
                return Integer.class;
            }
            return String.class;
		}

		@Override
		public boolean isCellEditable (int row, int column) {
			return	false;
		}

    }

    private class ProtectedCellRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent (JTable aTable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Converts the view index to the model index, so the Encrypted check still matches
            // after the user drags columns into a new order.
            column = aTable.convertColumnIndexToModel (column);

            if (column == COLUMN_PROTECTED) {
                // Only the exact string "N" becomes "No"; "Y", any other text and null all show as
                // "Yes".
                value = "N".equals (value) ? "No" : "Yes";
            }

            return super.getTableCellRendererComponent (aTable, value, isSelected, hasFocus, row, column);
        }    
        
    }

    public FileInfoTable (Vector<Vector<Object>> data) {

        this.data = data;

        createUI();

    }

    private void createUI() {
        
        TableModel tm = new TableModel (data);
        setModel (tm);

        // Sorts on the view only; the model rows and the data vector keep their order, which is
        // why callers index the model.
        TableRowSorter tableSorter = new TableRowSorter (tm);
        setRowSorter (tableSorter);
        
        TableColumn tableColumn = getColumnModel().getColumn (COLUMN_PROTECTED);
        tableColumn.setCellRenderer (new ProtectedCellRenderer());

        List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
        sortKeys.add (new RowSorter.SortKey (COLUMN_SYSTEM_COLUMN_NAME, SortOrder.ASCENDING));
        tableSorter.setSortKeys (sortKeys);
        tableSorter.sort();

    }


    @Override
    public String getToolTipText (MouseEvent e) {
        Point p = e.getPoint();
        // View coordinates are converted to model indices so the tooltip reads the cell under the
        // pointer even after sorting or column moves.
        int row = convertRowIndexToModel (rowAtPoint (p));
        int col = convertColumnIndexToModel (columnAtPoint (p));
        Object cell = this.getModel().getValueAt (row, col);
        String value = cell == null ? "" : cell.toString();
        // A null or empty cell returns null, and Swing shows no tooltip in that case.
        return value.isEmpty() ? null : value;
    }
}
