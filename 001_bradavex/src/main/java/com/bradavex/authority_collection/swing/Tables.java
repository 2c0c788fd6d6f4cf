package com.bradavex.authority_collection.swing;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Row moves swap cell values column by column through the JTable. Model rows are not reordered.
 */
public abstract class Tables {

	/*
	 * Moves the selected rows up in a JTable.
	 */
	public static void moveUp(JTable table) {
		int[] selectedRows = table.getSelectedRows();
		// Selection is cleared first so each moved row can be reselected at its new index.
		table.getSelectionModel().clearSelection();

		// Ascending order lets adjacent selected rows move as a block: rows 2 and 3 end up at 1
		// and 2.
		for (int selectedRow : selectedRows) {
			moveUp(table, selectedRow);
			((AbstractTableModel) table.getModel()).fireTableRowsUpdated(selectedRow - 1, selectedRow);
			table.addRowSelectionInterval(selectedRow - 1, selectedRow - 1);
		}
	}

	/*
	 * Moves the selected rows down in a JTable.
	 */
	public static void moveDown(JTable table) {
		int[] selectedRows = table.getSelectedRows();
		table.getSelectionModel().clearSelection();

		// Descending order for the same reason: with rows 2 and 3, row 3 moves to 4 before row 2
		// moves to 3.
		for (int i = selectedRows.length - 1; i >= 0; i--) {
			int selectedRow = selectedRows[i];
			moveDown(table, selectedRow);
			((AbstractTableModel) table.getModel()).fireTableRowsUpdated(selectedRow, selectedRow + 1);
			table.addRowSelectionInterval(selectedRow + 1, selectedRow + 1);
		}
	}

	/*
	 * Swap the contents of two rows of a table.
	 */
	private static void swap(JTable table, int r1, int r2) {
		Object[] tmp = new Object[table.getColumnCount()];
		for (int k = 0; k < table.getColumnCount(); k++) {
			tmp[k] = table.getValueAt(r1, k);
			table.setValueAt(table.getValueAt(r2, k), r1, k);
			table.setValueAt(tmp[k], r2, k);
		}
	}


	/*
	 * Move a row up in a JTable.
	 */
	private static void moveUp(JTable table, int selectedRow) {
		swap(table, selectedRow, selectedRow - 1);
	}

	/*
	 * Move a row down in a JTable.
	 */
	private static void moveDown(JTable table, int selectedRow) {
		swap(table, selectedRow, selectedRow + 1);
	}
}
