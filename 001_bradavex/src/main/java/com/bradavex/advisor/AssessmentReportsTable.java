/*
 * Shows read-only date and system rows in a table that sorts by date, earliest first, when it is
 * built. The date column is compared by parsing each cell back with DATE_PATTERN, and tooltips
 * show a cell's full text.
 */
package com.bradavex.advisor;

import com.bradavex.authority_collection.nls.TextBundleAI;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

public class AssessmentReportsTable extends JTable {

	public static final int COLUMN_DATE = 0;
	public static final int COLUMN_SYSTEM = 1;
	/**
	 * The form of the date cells; a cell in another form is not a date and sorts last.
	 */
	public static final String DATE_PATTERN = "MMM d, yyyy - HH:mm:ss";
	
	private String[] columnTexts = {TextBundleAI.getString("00175"), TextBundleAI.getString("00176")};
	private Vector<Vector<Object>> data;

	private class TableModel extends DefaultTableModel {
		private TableModel(Vector<Vector<Object>> data) {
			super(data, new Vector<String>(Arrays.asList(columnTexts)));
		}
		@Override
		public int getColumnCount() {
			return 2;
		}
		@Override
		public Class<?> getColumnClass(int columnIndex) {
			// Every cell is treated as text; the sorter compares the date column by the dates it shows.
			return String.class;
		}
		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	}
	
	public AssessmentReportsTable(Vector<Vector<Object>> data) {
		this.data = data;
		createUI();
	}
	
	private void createUI() {
		TableModel tm = new TableModel(data);
		setModel(tm);
		TableRowSorter<TableModel> tableSorter = new TableRowSorter<TableModel>(tm);
		setRowSorter(tableSorter);
		tableSorter.setComparator(COLUMN_DATE, new Comparator<Object>() {
			// Each comparator holds its own format instance, because parsing uses the format's
			// state.
			private final SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
			public int compare(Object o1, Object o2) {
				// Long.compare is used because subtracting Long.MAX_VALUE from a time would
				// overflow.
				return Long.compare(time(o1), time(o2));
			}
			private long time(Object o) {
				try {
					return format.parse(o.toString()).getTime();
				} catch (ParseException e) {
					// An unparsable cell counts as the latest possible time, so two such cells
					// compare equal and sort after all dates when ascending.
					return Long.MAX_VALUE;
				}
			}
		});
		List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
		sortKeys.add(new RowSorter.SortKey(COLUMN_DATE, SortOrder.ASCENDING));
		tableSorter.setSortKeys(sortKeys);
		// Sorting once here makes the first view row the earliest report.
		tableSorter.sort();
	}
	
	@Override
	public String getToolTipText(MouseEvent e) {
		Point p = e.getPoint();
		// The point is mapped from view to model indexes because the sorter may have reordered
		// rows.
		int row = convertRowIndexToModel(rowAtPoint(p));
		int col = convertColumnIndexToModel(columnAtPoint(p));
		String value = getModel().getValueAt(row, col).toString();
		// Empty text returns null, which shows no tooltip.
		return value.isEmpty() ? null : value;
	}
}
