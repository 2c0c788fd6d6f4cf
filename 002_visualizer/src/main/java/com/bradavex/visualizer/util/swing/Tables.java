package com.bradavex.visualizer.util.swing;

import com.bradavex.visualizer.TextBundle;
import com.bradavex.visualizer.object.common.SortState;
import com.bradavex.visualizer.object.swing.default_table_cell_renderer.SortHeaderRenderer;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.commons.collections.Closure;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/**
* A static class that provides helper methods for javax.swing.JTable objects.
*/
public abstract class Tables {
	/**
	 * Labels are read from the text bundle once, when the class is first loaded.
	 */
	private static final String MOVE_DOWN = TextBundle.getString("00022");
	private static final String MOVE_UP = TextBundle.getString("00023");
	
	
	/**
	 * Returns a Vector that contains the objects in the given JTable and column, at the selected rows.
	 *@param table the JTable to view
	 *@param column the column to return the objects from
	 */	
	public static Vector getSelectedItems(JTable table, int column){
		// Only the given column of each selected row is collected, in the order getSelectedRows
		// returns them.
		return TableModels.getSelectedItems(table.getModel(), table.getSelectedRows(), column);
	}	
	

	/**
	 * Physically moves the selected row up one row and returns nothing.  
	 *@param table the JTable to operate on
	 */		
	public static void moveUp(JTable table){
		int selectedRow = table.getSelectedRow();
		if (selectedRow < 1) return;
		// The model must be an AbstractTableModel for the repaint call below. With row 3 selected,
		// rows 3 and 2 trade places, both are repainted, and row 2 becomes the selection so it
		// follows the moved data.
		TableModels.moveUp(table.getModel(), selectedRow);
		((AbstractTableModel) table.getModel()).fireTableRowsUpdated(selectedRow-1, selectedRow);
		table.setRowSelectionInterval(selectedRow-1, selectedRow-1);
	}
	
	/**
	 * Physically moves the selected row down one row and returns nothing.
	 *@param table the JTable to operate on
	 */	
	public static void moveDn(JTable table){
		int selectedRow = table.getSelectedRow();
		if (selectedRow < 0 || selectedRow >= table.getRowCount() - 1) return;
		// This mirrors moveUp. With row 3 selected, rows 3 and 4 trade places and row 4 becomes
		// the selection.
		TableModels.moveDn(table.getModel(), selectedRow);
		((AbstractTableModel)table.getModel()).fireTableRowsUpdated(selectedRow, selectedRow+1);
		table.setRowSelectionInterval(selectedRow + 1, selectedRow + 1);
	}
	
	/**
	 * Physically moves each selected row to the top of the table, and returns nothing.  
	 *@param table the JTable to operate on
	 */	
	public static void sortBySelection(JTable table){
		// getSelectedRows lists rows in ascending order, so the n-th selected row is always at or
		// below position n and can be swapped into it. Selected rows 2 and 5 swap with rows 0 and
		// 1, and the displaced rows land at 2 and 5.
		int rows[] = table.getSelectedRows();
		int cols = table.getColumnCount();
		Object tabCol[] = new Object[cols];
		
		for (int newRow = 0, selectRow = 0; newRow < rows.length; newRow++, selectRow++) {
			// A selected row already at its target position is left alone, so it stays selected.
			if (rows[newRow] != selectRow) {
				for (int col = 0; col < cols; col++) {
					// Each cell is swapped through the table's setValueAt, column by column, with
					// tabCol holding the displaced value.
					tabCol[col] = table.getValueAt(selectRow, col);
					table.setValueAt(table.getValueAt(rows[newRow], col), selectRow, col);
					((AbstractTableModel) table.getModel()).fireTableRowsUpdated(selectRow, selectRow);
					// The selection moves with the data, so at the end exactly rows 0 to n-1 are
					// selected.
					table.addRowSelectionInterval(selectRow, selectRow);
					table.setValueAt(tabCol[col], rows[newRow], col);
					((AbstractTableModel) table.getModel()).fireTableRowsUpdated(rows[newRow], rows[newRow]);
					table.removeRowSelectionInterval(rows[newRow], rows[newRow]);
				}
			}
		}
	}	
	/**
	 * A method to add sorting functionality to a JTableHeader and returns nothing.
	 *@param tableHeader the JTableHeader to add this feature to
	 *@param columns a list of the columns to add this feature to
	 *@param sortState the SortState object that will record the state of this sort when it is complete
	 */	
	public static void addSortFeature(final JTableHeader tableHeader, final int columns[], final SortState	sortState) {
		// The renderer becomes the default for every header column and holds the arrow state that
		// clicks toggle.
		final SortHeaderRenderer sortHeaderRenderer = new SortHeaderRenderer();
		tableHeader.setDefaultRenderer(sortHeaderRenderer);
		final JTable table = tableHeader.getTable();
		
		// A previously recorded sort is applied to the model right away, so the table opens in the
		// recorded order.
		if (sortState.isSorted()) {
			sortHeaderRenderer.setSortedColumnIndex(sortState.column);
			sortHeaderRenderer.setSortedColumnAscending(sortState.ascending);

			TableModels.sort(table.getModel(), sortState.column, sortState.ascending);

		}

		class HeaderMouseListener implements MouseListener {
			public void mouseClicked(MouseEvent e) {
				int col = tableHeader.columnAtPoint(e.getPoint());
				// Header clicks give a view index, while columns holds model indices. Checking
				// after the conversion keeps the check correct when columns are reordered.
				col = table.convertColumnIndexToModel(col);

				if (!ArrayUtils.contains(columns, col)) {
					return;
				}

				// The new direction is the opposite of the renderer's last one, even when a
				// different column is clicked.
				boolean ascending = !sortHeaderRenderer.isSortedColumnAscending();
				sortHeaderRenderer.setSortedColumnIndex(col);
				sortHeaderRenderer.setSortedColumnAscending(ascending);
				// With no rows the arrow still changes, but nothing is sorted and sortState keeps
				// its old value.
				if(table.getRowCount() == 0)return;
				// The model must be an AbstractTableModel. The sort changes it in place, and
				// fireTableDataChanged then repaints every row.
				TableModels.sort(table.getModel(), col, ascending);		
				((AbstractTableModel) table.getModel()).fireTableDataChanged();
				tableHeader.repaint();

				// sortState is written only after the sort, so it describes the order the model
				// actually has.
				sortState.column = col;
				sortState.ascending = ascending;
			}
			public void mousePressed(MouseEvent e) {}
			public void mouseReleased(MouseEvent e) {}
			public void mouseEntered(MouseEvent e) {}
			public void mouseExited(MouseEvent e) {}
		}
		
		HeaderMouseListener headerMouseListener = new HeaderMouseListener();
		tableHeader.addMouseListener(headerMouseListener);
	} 	

	/**
	 * A method to add sorting functionality to a JTableHeader and returns nothing.
	 *@param tableHeader the JTableHeader to add this feature to
	 *@param columns a list of the columns to add this feature to
	 *@param sortState the SortState object that will record the state of this sort when it is complete
	 *@param progressBar the JProgressBar used to display the progress of this sort
	 */	
	public static void addSortFeature0(final JTableHeader tableHeader, final int[] columns, final SortState sortState, final JProgressBar progressBar) {
		final SortHeaderRenderer sortHeaderRenderer = new SortHeaderRenderer();

		tableHeader.setDefaultRenderer(sortHeaderRenderer);	
		final JTable table = tableHeader.getTable();
		
		// Unlike addSortFeature, an existing sortState only sets the header arrow here. The model
		// is not sorted until the next click.
		if (sortState.isSorted()) {		
			sortHeaderRenderer.setSortedColumnIndex(sortState.column);
			sortHeaderRenderer.setSortedColumnAscending(sortState.ascending);			
		}
		
		// Sorting runs through ProgressBars. The listener reports progress on progressBar and
		// records sortState when the sort finishes.
		SortHeaderMouseListener headerMouseListener = new SortHeaderMouseListener(table, tableHeader, columns, sortHeaderRenderer, progressBar, sortState);
		tableHeader.addMouseListener(headerMouseListener);	
	}	
	/**
	 * A method to add sorting functionality to a JTable and returns nothing.
	 *@param table the JTable to add this feature to
	 *@param columns a list of the columns to add this feature to
	 *@param sortState the SortState object that will record the state of this sort when it is complete
	 *@param progressBar the JProgressBar used to display the progress of this sort
	 */	
	public static void addSortFeature0(final JTable table, final int[] columns, final SortState sortState, final JProgressBar progressBar) {
		addSortFeature0(table.getTableHeader(), columns, sortState, progressBar);
	}	
	
	/**
	 * A method to add sorting functionality to a JTableHeader and returns nothing.
	 *@param tableHeader the JTableHeader to add this feature to
	 *@param columns a list of the columns to add this feature to
	 */	
	public static void addSortFeature(final JTableHeader tableHeader, final int[] columns) {
		// A private SortState is created, so the caller cannot read the result of later sorts.
		addSortFeature(tableHeader, columns, new SortState());
	}	
	/**
	 * A method to add sorting functionality to a JTable and returns nothing.
	 *@param table the JTable to add this feature to
	 *@param columns a list of the columns to add this feature to
	 *@param sortState the SortState object that will record the state of this sort when it is complete
	 */	
	public static void addSortFeature(final JTable table, int columns[], final SortState	sortState) {
		addSortFeature(table.getTableHeader(), columns, sortState);
	}	
	/**
	 * A method to add sorting functionality to a JTable and returns nothing.
	 *@param table the JTable to add this feature to
	 *@param columns a list of the columns to add this feature to
	 */	
	public static void addSortFeature(final JTable table, int columns[]){
		addSortFeature(table.getTableHeader(), columns);
	}

	
	/**
	 * Sets the preferred width of each column in the given JTable. Columns with a width of 0,
	 * or without an entry in columnWidths, are hidden.
	 *@param table the JTable to operate on
	 *@param columnWidths an integer array that contains a width for every column in the table in the order of appearance
	 */		
	public static void setColumnWidths(JTable table, int columnWidths[]){
		// Indices follow the column model, that is, the current on-screen order.
		for(int i = 0; i < table.getColumnCount(); i++){
			TableColumn tableColumn = table.getColumnModel().getColumn(i);
			// With widths {80, 0} on a three-column table, column 0 gets 80 and columns 1 and 2
			// are hidden.
			if(i < columnWidths.length){
				// Pinning the maximum and minimum to 0 hides the column and stops the user from
				// dragging it open.
				if(columnWidths[i] == 0){
					tableColumn.setMaxWidth(0);
					tableColumn.setMinWidth(0);
					tableColumn.setPreferredWidth(0);
				} else {
					// Only the preferred width is set. A column hidden by an earlier call keeps
					// its 0 maximum and stays hidden.
					tableColumn.setPreferredWidth(columnWidths[i]);
				} 	
			} else {
					tableColumn.setMaxWidth(0);
					tableColumn.setMinWidth(0);
					tableColumn.setPreferredWidth(0);
			}

		}
	}     
	
	/**
	 * A method to select the row beneath the mouse pointer for right click operations when no row is selected, and returns nothing.  
	 *@param table the JTable to operate on
	 */	
	public static void setPrePopupSelection(final JTable table){

		table.addMouseListener(new MouseAdapter(){
			public void mouseReleased(MouseEvent me){
				// This acts only on the popup-trigger release and only when nothing is selected,
				// so an existing selection is kept for the menu.
				if (!me.isPopupTrigger()) return;
				if((table.getRowCount() > 0) && (table.getSelectedRows().length == 0)){
					// Falls back to row 0 when the event did not come from the table itself.
					int newSelectionRow = me.getSource() instanceof JTable ? table.rowAtPoint(me.getPoint()): 0;
					table.setRowSelectionInterval(newSelectionRow, newSelectionRow);
				}
			}
		});
	}
	
	/**
	 * A method to scroll the given JTable to the row that is currently selected and returns nothing.
	 *@param table the JTable to operate on
	 */	
	public static void scrollToSelection(JTable table){
		int row = table.getSelectedRow();
		// getSelectedRow is -1 when nothing is selected, and then the view is left where it is.
		if(row >= 0){
			scrollToRow(table, row);
		}
	}
	
	/**
	 * A method to check a given row for visibility in the given JTable, and returns true if the row is visible.
	 *@param table the JTable to operate on
	 *@param rowIndex the row to check for
	 */	
	public static boolean isRowVisible(JTable table, int rowIndex) {
	    // The table must sit directly in a JViewport, as inside a JScrollPane, or this cast fails.
	    JViewport viewport = (JViewport)table.getParent();
	    Rectangle rect = table.getCellRect(rowIndex, 0, true);
	    Point pt = viewport.getViewPosition();
	    // The row's rectangle is shifted into viewport coordinates and must fit entirely. With the
	    // view at y=200, an extent 300 high and 16-pixel rows, a row at y=480 maps to 280..296 and
	    // is visible, while one at y=490 maps to 290..306 and is not.
	    rect.setLocation(rect.x-pt.x, rect.y-pt.y);
	    return new Rectangle(viewport.getExtentSize()).contains(rect);
	}
	
	/**
	 * A method to scroll the given JTable to the given row and returns nothing.
	 *@param table the JTable to operate on
	 *@param row the row to scroll to
	 */	
	public static void scrollToRow(final JTable table, int row){
		// A row that is already fully visible is not scrolled to, so the view does not jump.
		if(isRowVisible(table, row)) return;
		
		final Rectangle rect = table.getCellRect(row, 0, true);
		Rectangle visibleRect = table.getVisibleRect();
		// When scrolling down, a target as high as the view makes the row end at the top edge
		// instead of just inside the bottom.
		if(visibleRect.y <= rect.y) rect.height = visibleRect.height;
		else rect.height = visibleRect.height - table.getRowHeight() - table.getRowMargin();
		// Keeping the current x and width prevents any horizontal scrolling.
		rect.width = visibleRect.width;
		rect.x = visibleRect.x;
		
		// The rectangle is computed now, but the scroll runs later on the event thread, after
		// pending events.
		SwingUtilities.invokeLater(new Runnable() {
			public void run(){
				table.scrollRectToVisible(rect);
			}
		});
	}
	
	/**
	 * A method to select and scroll a JTable to the given row range and returns nothing.
	 *@param table the JTable to operate on
	 *@param rowStart the row to start at
	 *@param rowEnd the row to end at
	 */	
	public static void selectAndScroll(JTable table, int rowStart, int rowEnd){
		table.setRowSelectionInterval(rowStart, rowEnd);
		// Only rowStart is brought into view, so rows up to rowEnd may stay off screen.
		scrollToRow(table, rowStart);
	}
	
	/**
	 * A method to select and scroll a JTable to the given row, and returns nothing.
	 *@param table the JTable to operate on
	 *@param row the row to operate on
	 */	
	public static void selectAndScroll(JTable table, int row){
		selectAndScroll(table, row, row);
	}
	
	/**
	 * A method to add the move up feature to a menu item press and returns nothing.
	 *@param table the JTable to add this feature to
	 *@param menuItem the JMenuItem to add this feature to	 
	 */	
	public static void addMoveUpFeature(final JTable table, JMenuItem menuItem){
		menuItem.setText(MOVE_UP);
		menuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				Tables.moveUp(table);

			}
		});
	}
	
	/**
	 * A method to add the move down feature to a menu item press and returns nothing.
	 *@param table the JTable to add this feature to
	 *@param menuItem the JMenuItem to add this feature to	 
	 */	
	public static void addMoveDnFeature(final JTable table, JMenuItem menuItem){
		menuItem.setText(MOVE_DOWN);
		menuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				Tables.moveDn(table);

			}
		});
	}
	
	
	/**
	 * Turns a go-to text into a 1-based row within 1..total, or -1 when the text is blank or not a
	 * number. Whitespace is dropped first. With row 10 and total 200: "+5" gives 15, "-20" gives 1
	 * after clamping, "300" gives 200, "25%" gives 50, "-25%" gives 150, and "+25%" also gives 50
	 * because percentages ignore row.
	 */
	private static int convert(int row, int total, String s) {
			int k = -1;
			// A current row below 1 counts as 1 for relative moves.
			if (row < 1) row = 1;
			
			s = StringUtils.deleteWhitespace(s);
			if (s.length() == 0) return k;
			boolean forward = false;
			boolean backward = false;
			boolean percent = false;
			if (s.charAt(0) == '+') {
				forward = true;
			} else if (s.charAt(0) == '-') {
				backward = true;
			}
			if (forward || backward) s = s.substring(1);

			int endPos = s.length() - 1;
			if (s.charAt(endPos) == '%') percent = true;

			int n = -1;
			if (percent){ 
				s = s.substring(0, endPos);
			}
			
			try {
				n = Integer.parseInt(s);
			} catch(NumberFormatException e) {
				return k;
			}

			if (percent) {
				if (forward) {
					k = total * n / 100;
				} else if (backward) {
					k = total - (total * n / 100);
				} else {
					k = total * n / 100;
				}
			} else if (forward) {
				k = row + n;
			} else if (backward) {
				k = row - n;
			} else {
				k = n;
			}
			if (k < 1) k = 1;
			// The lower clamp runs first, so with total 0 it gives 1 and this line then gives 0,
			// which is returned.
			if (k > total) k = total;

			return k;
	}
	
	public static void addRightClickSelectionFeature(JTable table){
		MouseAdapter adapter = new MouseAdapter() {

			public void mouseReleased(MouseEvent e) {
				// Popup triggers arrive on press on some platforms and on release on others, so
				// both are checked.
				if(e.isPopupTrigger()){
					handleTheEvent(e);
				}
			}
			public void mousePressed(MouseEvent e) {
				if(e.isPopupTrigger()){
					handleTheEvent(e);
				}
			}
			
			private void handleTheEvent(MouseEvent e) {
				// With Ctrl or Shift held the user is extending a selection, which is left
				// unchanged.
				if(e.isControlDown() || e.isShiftDown())return;
				
				int row = table.rowAtPoint(new Point(e.getX(), e.getY()));
				// Clicking inside the current selection keeps it, so a menu can act on several
				// rows. Row -1 is blank space below the last row.
				if(!table.isRowSelected(row) && row != -1) {
					table.setRowSelectionInterval(row, row);
				}
			}
		};
		
		table.addMouseListener(adapter);
	}
	
	public static void forAllDo(JTable table, int col, Closure closure){
		// Rows are visited in view order, and col is a view column index.
		for(int i = 0; i < table.getRowCount(); i++){
			Object object = table.getValueAt(i, col);
			closure.execute(object);
		}
	}
	
	public static void removeSelectedRows(JTable table){
		// The selection is read again after each removal because removing a row shifts the indices
		// of the rows below it. The model must be a DefaultTableModel.
		while(table.getSelectedRow() != -1){
			((DefaultTableModel) table.getModel()).removeRow(table.getSelectedRow());
		}
	}
	
	
	public static void setOptimalWidth(JTable table, int columnIndex){
        int cellWidth = 0;
        // An empty table is sized from the header alone.
        for(int i = 0; i < table.getRowCount(); i++){
			TableCellRenderer cellRenderer = table.getCellRenderer(i, columnIndex);
			java.awt.Component comp = cellRenderer.getTableCellRendererComponent(table, table.getValueAt(i, columnIndex), false, false, i, columnIndex);
			cellWidth = Math.max(cellWidth, comp.getPreferredSize().width);

        }

		TableColumn col = table.getColumnModel().getColumn(columnIndex);

		TableCellRenderer headerRenderer = col.getHeaderRenderer();
		if (headerRenderer == null) {
			headerRenderer = table.getTableHeader().getDefaultRenderer();
		}
		Component component = headerRenderer.getTableCellRendererComponent(table, col.getHeaderValue(), false, false, 0, 0); 
		cellWidth = Math.max(cellWidth, component.getPreferredSize().width);	
		// Minimum and maximum are both fixed, so the user cannot resize this column. A widest cell
		// of 84 pixels and a 60-pixel header give a fixed width of 94.
		col.setMaxWidth(cellWidth + 10);
		col.setMinWidth(cellWidth + 10);
	}

	
	public static void packColumns(JTable table) {
		// Each column gets a preferred width from its widest cell or header.
		for (int c = 0; c < table.getColumnCount(); c++) {
			packColumn(table, c);
		}
	}
	
	private static void packColumn(JTable table, int columnIndex) {
        int cellWidth = 0;
        for(int i = 0; i < table.getRowCount(); i++){
			TableCellRenderer cellRenderer = table.getCellRenderer(i, columnIndex);
			java.awt.Component comp = cellRenderer.getTableCellRendererComponent(table, table.getValueAt(i, columnIndex), false, false, i, columnIndex);
			cellWidth = Math.max(cellWidth, comp.getPreferredSize().width);

        }

		TableColumn col = table.getColumnModel().getColumn(columnIndex);

		TableCellRenderer headerRenderer = col.getHeaderRenderer();
		if (headerRenderer == null) {
			headerRenderer = table.getTableHeader().getDefaultRenderer();
		}
		Component component = headerRenderer.getTableCellRendererComponent(table, col.getHeaderValue(), false, false, 0, 0); 
		cellWidth = Math.max(cellWidth, component.getPreferredSize().width);	
		// Unlike setOptimalWidth, only the preferred width changes, so the user can still resize
		// the column.
		col.setPreferredWidth(cellWidth + 10);
	}
}
