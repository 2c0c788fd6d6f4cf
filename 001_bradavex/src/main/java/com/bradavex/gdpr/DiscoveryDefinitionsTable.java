/*
 * Shows discovery definitions in a read-only, sortable Swing table built from the caller's row
 * vectors. createUI wraps the rows in the inner model, installs the renderers and a row sorter
 * ordered by subject, and finally hides the UUID column from view. Names and Texts cells hold
 * String arrays; Type holds a code string that getTypeString turns into localized text for both
 * the cell and its tooltip.
 */
package com.bradavex.gdpr;

import com.bradavex.authority_collection.nls.TextBundleAI;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

public class DiscoveryDefinitionsTable extends JTable {

	public static final int COLUMN_SUBJECT = 0;
	public static final int COLUMN_NAMES = 1;
	public static final int COLUMN_TEXTS = 2;
	public static final int COLUMN_TYPE = 3;
	public static final int COLUMN_LENGTH_FROM = 4;
	public static final int COLUMN_LENGTH_TO = 5;
	public static final int COLUMN_UUID = 6;
	
	public static final int RESULTS = 91;
	public static final int RESULT_SET_SIZE = 92;
	public static final int RESULT_SET_ENCRYPTED_FIELDS_COUNT = 93;
	
	public static final String TYPE_NONE = "0";
	public static final String TYPE_NUMERIC_CHAR = "1";
	public static final String TYPE_NUMERIC = "2";
	public static final String TYPE_CHAR = "3";
	
	public static String NLS_TYPE_CHAR = TextBundleAI.getString("00123");
	public static String NLS_TYPE_NUMERIC = TextBundleAI.getString("00124");
	
	private String[] columnTexts = {
		TextBundleAI.getString("00125"), // Subject
		TextBundleAI.getString("00126"), // Names
		TextBundleAI.getString("00127"), // Texts
		TextBundleAI.getString("00128"), // Type
		TextBundleAI.getString("00129"), // Length From
		TextBundleAI.getString("00130"), // Length To
		"UUID"
	};
	
	/**
	 * Row vectors from the constructor, read only by createUI to build the model.
	 */
	private Vector<Vector<Object>> data;
	
	/**
	 * Read-only model whose column classes steer JTable to the String[] renderer for Names and
	 * Texts and to numeric handling for the two length columns.
	 */
	private class TableModel extends DefaultTableModel {

		private TableModel(Vector<Vector<Object>> data) {
			super(data, new Vector<String>(Arrays.asList(columnTexts)));
		}

		@Override
		public int getColumnCount() {
			// Fixed at seven to match columnTexts, whatever the size of each row vector.
			return 7;
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			if (columnIndex == COLUMN_NAMES || columnIndex == COLUMN_TEXTS) {
				return String[].class;
			}
			if (columnIndex == COLUMN_LENGTH_TO || columnIndex == COLUMN_LENGTH_FROM) {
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
	 * Joins the array with "; " after every element, so {"A", "B"} shows as "A; B; "; a null cell
	 * is passed on unchanged and shows empty.
	 */
	private class StringArrayCellRenderer extends DefaultTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable aTable, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

			if (value != null) {
				String[] strings = (String[]) value;
				StringBuilder sb = new StringBuilder();
				for (String string: strings) {
					sb.append(string).append("; ");
				}
				value = sb.toString();
			}
			return super.getTableCellRendererComponent(aTable, value, isSelected, hasFocus, row, column);
		}
	} // StringArrayCellRenderer
	
	/**
	 * Unknown codes, TYPE_NONE among them, map to an empty string and so render as an empty cell.
	 */
	private class TypeCellRenderer extends DefaultTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable aTable, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
			
			if (value == null) {
				return super.getTableCellRendererComponent(aTable, value, isSelected, hasFocus, row, column);
			}
			return super.getTableCellRendererComponent(aTable, getTypeString((String) value), isSelected, hasFocus, row, column);
		}
	} // TypeCellRenderer
	
	public DiscoveryDefinitionsTable(Vector<Vector<Object>> data) {
		
		this.data = data;
		
		createUI();
	}
	
	private void createUI() {
		
		TableModel tm = new TableModel(data);
	    setModel(tm);

	    StringArrayCellRenderer cellRenderer = new StringArrayCellRenderer();
	    setDefaultRenderer(String[].class, cellRenderer);

	    // COLUMN_TYPE works as a view index here because no column has been moved or removed yet;
	    // UUID is removed only at the end.
	    TableColumn tableColumn = getColumnModel().getColumn(COLUMN_TYPE);
	    tableColumn.setCellRenderer(new TypeCellRenderer());
	    
	    TableRowSorter<TableModel> tableSorter = new TableRowSorter<>(tm);
	    setRowSorter(tableSorter);

	    // Orders array cells by their Arrays.toString form, so {"A", "B"} ("[A, B]") sorts before
	    // {"A"} ("[A]") because ',' precedes ']'.
	    Comparator<String[]> comparator = new Comparator<String[]>() {
	    	@Override
	    	public int compare(String[] o1, String[] o2) {
	    		return Arrays.toString(o1).compareTo(Arrays.toString(o2));
	    	}
	    };
	    
	    tableSorter.setComparator(COLUMN_NAMES, comparator);
	    tableSorter.setComparator(COLUMN_TEXTS, comparator);
		
	    List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
	    sortKeys.add(new RowSorter.SortKey(COLUMN_SUBJECT, SortOrder.ASCENDING));
	    tableSorter.setSortKeys(sortKeys);
	    
	    tableSorter.sort();
	    
	    // Hides UUID from the view only; the model keeps it, and tooltips still find the right
	    // cells because they convert view indexes to model ones.
	    removeColumn(getColumnModel().getColumn(COLUMN_UUID));
	}
	
	/**
	 * Reads the cell under the mouse from the model, so both view positions are converted first;
	 * an empty result is returned as null, which shows no tooltip.
	 */
	@Override
	public String getToolTipText(MouseEvent e) {
		Point p = e.getPoint();
		int row = convertRowIndexToModel(rowAtPoint(p));
		int col = convertColumnIndexToModel(columnAtPoint(p));
		
		if (col == COLUMN_TYPE) {
			String type = (String) getModel().getValueAt(row, col);
			String s = getTypeString(type);
			return s.isEmpty() ? null : s;
		}
			
		if (col == COLUMN_NAMES || col == COLUMN_TEXTS) {
			String[] strings = (String[]) getModel().getValueAt(row, col);
			if (strings.length == 0) {
				return null;
			}
			if (strings.length == 1) {
				return strings[0];
			}
			// Several strings become HTML with a line break after each, one entry per line.
			String tooltip = "<html>";
			for (int i = 0; i < strings.length; i++) {
				tooltip += strings[i] + "<br>";
			}
			tooltip += "</html>";
			return tooltip;
		}

		String value = getModel().getValueAt(row, col).toString();
		return value.isEmpty() ? null : value;
	}
	
	/**
	 * Maps code "1" to both localized names joined by ", ", "3" to the char name, "2" to the
	 * numeric name, and anything else, null included, to an empty string.
	 */
	public static String getTypeString(String type) {
		if (TYPE_NUMERIC_CHAR.equals(type)) {
			return NLS_TYPE_CHAR + ", " + NLS_TYPE_NUMERIC;
		}
		if (TYPE_CHAR.equals(type)) {
			return NLS_TYPE_CHAR;
		}
		if (TYPE_NUMERIC.equals(type)) {
			return NLS_TYPE_NUMERIC;
		}
		return "";
	}
}
