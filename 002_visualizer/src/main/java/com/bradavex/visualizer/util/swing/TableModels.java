package com.bradavex.visualizer.util.swing;

import com.bradavex.visualizer.util.common.Objects;

import java.util.Vector;

import javax.swing.table.TableModel;

/**
 *	<p>Provides utilities for working with TableModels.</p>
 */

public abstract class TableModels {

	/**
	 *	<p>Retrieves items selected from table of passed in table model. Note that
	 *	   the values from the columns of each selected row will comprise a new Vector.</p>
	 *
	 *	@param model		the model whose indexed rows (as denoted by rows array)
	 *						are to be retrieved from the model and placed into a
	 *						vector.
	 *	@param rows			the rows, as indexed in passed in model, that
	 *						are to be used to extract table values from
	 *						passed in model. The values are stored in a Vector
	 *						in the order in which they are defined in passed
	 *						in indexed array.
	 *
	 *	@return Vector		the Vector containing Vector objects, each of which
	 *						are a list containing exactly one element for each
	 *						column defined in the passed in model (e.g. for
	 *						each selected row there will be a list in
	 *						the returned rows Vector). Note, the order in which
	 *						they are stored is in the order defined in the passed
	 *						in rows array.
	 */
	public static Vector getSelectedItems(TableModel model, int[] rows) {

		// Row indices are model indices. Each selected row gives a fresh Vector of all column
		// values in column order. An empty rows array gives an empty Vector.
		Vector selectedItems = new Vector(rows.length);

		for (int row = 0; row < rows.length; row++) {
			Vector rowVector = new Vector();
			for (int col = 0; col < model.getColumnCount(); col++) {
				rowVector.add(model.getValueAt(rows[row], col));
			}
			selectedItems.add(rowVector);
		}

		return selectedItems;

	}

	/**
	 *	<p>Retrieves items selected from table of passed in table model. Note that
	 *	   the value from the given column of each selected row will be stored into a
	 *	   collection.</p>
	 *
	 *	@param model		the model whose indexed column (as denoted by column)
	 *						and indexed rows (as denoted by rows array) are to be
	 *						retrieved from the model and placed into a vector.
	 *	@param rows			the rows, as indexed in passed in model, that
	 *						are to be used to extract table values from
	 *						passed in model. The values are stored in a Vector
	 *						in the order in which they are defined in passed
	 *						in indexed array.
	 *	@param column		the zero-based index number to the column that is to
	 *						be used to retrieve values from passed in rows of
	 *						passed in model with.
	 *
	 *	@return Vector		the Vector containing objects that are the intersection
	 *						of the passed in rows with that passed in column.
	 */
	public static Vector getSelectedItems(TableModel model, int[] rows, int column) {

		Vector selectedItems = new Vector(rows.length);
		for (int i = 0; i < rows.length; i++) {
			selectedItems.add(model.getValueAt(rows[i], column));
		}

		return selectedItems;

	}

	/**
	 *	<p>Sorts table model into ascending or decsending order.</p>
	 *
	 *	@param model		the TableModel that is to be sorted.
	 *	@param column		the zero-based index number to the column that is to
	 *						be used to sort the model.
	 *	@param ascending	boolean value where true will sort the model into a
	 *						ascending order and false will order by descending.
	 */
	public static void sort(TableModel model, int column, boolean ascending) {
		
		// for each row...
		for (int n = 0; n < model.getRowCount(); n++) {

			// bubble all the way up
			for (int j = 0; j < model.getRowCount() - n - 1; j++) {
				// Bubble sort with one swap per out-of-order adjacent pair. After pass n the last
				// n+1 rows hold their final values. The model must store values passed to
				// setValueAt, or nothing moves.
				if (isSwap(model, column, ascending, j, j+1)) swap(model, j, j+1);
			}
		}

	}

	private static boolean isSwap(TableModel model, int column, boolean ascending, int r1, int r2) {

		// Descending order is produced by negating the comparison result.
		int result = (ascending ? 1 : -1) * Objects.compare(model.getValueAt(r1, column), model.getValueAt(r2, column));

		// Equal values are never swapped, so rows with equal keys keep their relative order.
		if (result < 0) return false;
		if (result > 0) return true;
		return false;

	}

	/**
	 *	<p>Swaps table model rows from rows into new location provided by passed
	 *	   in parameters. Upon return the passed in positions have been swapped
	 *	   for the row values of the table model.</p>
	 *
	 *	@param model		the table model who rows are to have their values
	 *						swapped as directed by passed in rows (zero based
	 *						values).
	 *	@param r1			the first of two rows of that passed in model that
	 *						are to be swapped.
	 *	@param r2			the second of two rows of that passed in model that
	 *						are to be swapped.
	 */
	public static void swap(TableModel model, int r1, int r2) {

		Object[] rows = new Object[model.getColumnCount()];

		// swap values amongst one another...
		for (int k = 0; k < model.getColumnCount(); k++) {
			// The r1 value is saved before being overwritten, then written into r2, column by
			// column. Passing the same row twice leaves it unchanged.
			rows[k] = model.getValueAt(r1, k);
			model.setValueAt(model.getValueAt(r2, k), r1, k);
			model.setValueAt(rows[k], r2, k);
		}

	}

	/**
	 *	<p>Moves row at position selected up one position in table model.</p>
	 *
	 *	@param model			the table model whose row at position selected
	 *							index is to be moved up one record.
	 *	@param selectedIndex	the index into the table model that is to be
	 *							moved up one and the record that previously was at
	 *							selectedIndex -1 is to be moved down one record.
	 */
	public static void moveUp(TableModel model, int selectedIndex) {
		// selectedIndex must be at least 1.
		swap(model, selectedIndex, selectedIndex - 1);
	}
	
	/**
	 *	<p>Moves row at position selected down one position in table model.</p>
	 *
	 *	@param model			the table model whose row at position selected
	 *							index is to be moved down one record.
	 *	@param selectedIndex	the index into the table model that is to be
	 *							moved down one and the record that previously was
	 *							at selectedIndex + 1 is to be moved up one record.
	 */
	public static void moveDn(TableModel model, int selectedIndex) {
		// selectedIndex must be below the last row index.
		swap(model, selectedIndex, selectedIndex + 1);
	}

	/**
	 *	<p>Returns the non-empty values of getColumnName() for all columns
	 *	   defined in passed in table model.</p>
	 *
	 *	@return String[]	the non-empty column names of all columns of passed
	 *						in model in the order as defined by getColumnName.
	 */
	public static String[] getNotEmptyColumnNames(TableModel model) {

		Vector columns = new Vector();
		
		for (int i = 0; i < model.getColumnCount(); i++) {
			String column = model.getColumnName(i);
			// Null names and whitespace-only names are skipped. The index method applies the same
			// test, so both results align by position. Example: names "A", "", "  " and "D" give
			// names [A, D] and indexes [0, 3].
			if (column != null && !column.trim().equals("")) columns.add(model.getColumnName(i));
		}

		String[] strings = new String[columns.size()];
		for (int i = 0; i < strings.length; i++) strings[i] = (String) columns.get(i);

		return strings;

	}

	/**
	 *	<p>Returns the indexes (as defined by TableModel indexing) of those
	 *	   columns which have a non empty string as provided by
	 *	   {@link TableModel#getColumnName}.</p>
	 *
	 *	@return int[]		the indexes as defined by TableModel indexing of those
	 *						columns which have some value provided by
	 *						TableModel#getColumnName.
	 */
	public static int[] getNotEmptyColumnIndexes(TableModel model) {

		Vector columns = new Vector();
		
		for (int i = 0; i < model.getColumnCount(); i++) {
			String column = model.getColumnName(i);
			if (column != null && !column.trim().equals("")) columns.add(new Integer(i));
		}

		int[] ints = new int[columns.size()];
		for (int i = 0; i < ints.length; i++) ints[i] = ((Integer) columns.get(i)).intValue();

		return ints;

	}
	
}
