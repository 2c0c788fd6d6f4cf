/*
 * Starts a sort when a sortable header column is clicked. It maps the clicked view column to its
 * model index and flips the direction shown by the shared SortHeaderRenderer. If the table has
 * rows, it registers a SortCompletionListener on the progress bar, calls
 * Windows.setBlocking(window, true) and passes a SortRunnable to ProgressBars.run. The completion
 * listener later refreshes the table, stores SortState and unblocks the window.
 */
package com.bradavex.visualizer.util.swing;

import com.bradavex.visualizer.object.common.SortState;
import com.bradavex.visualizer.object.swing.default_table_cell_renderer.SortHeaderRenderer;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.apache.commons.lang.ArrayUtils;

	class SortHeaderMouseListener implements MouseListener {
			SortHeaderMouseListener(final JTable table, final JTableHeader tableHeader, final int columns[], final SortHeaderRenderer	sortHeaderRenderer, final JProgressBar progressBar, final SortState sortState){
				this.table = table;
				this.tableHeader = tableHeader;
				this.columns = columns;
				this.sortHeaderRenderer = sortHeaderRenderer;
				this.progressBar = progressBar;
				this.sortState = sortState;
			}
			
			public void mouseClicked(MouseEvent e) {
				int col = table.convertColumnIndexToModel(tableHeader.columnAtPoint(e.getPoint()));

				// The check uses model indices, so a column still matches after the user drags it
				// to another position.
				if (!ArrayUtils.contains(columns, col)) {
					return;
				}

				// The direction flips from the renderer's last state whatever column was sorted
				// before: ascending on column 1, then a click on column 3, sorts column 3
				// descending.
				boolean ascending = !sortHeaderRenderer.isSortedColumnAscending();
				sortHeaderRenderer.setSortedColumnIndex(col);
				sortHeaderRenderer.setSortedColumnAscending(ascending);
				// With no rows, the header arrow still changes, but no sort runs and SortState
				// keeps its old values.
				if(table.getRowCount() == 0)return;
				Runnable runnable = new SortRunnable(this, table, col, ascending);
				Window window = SwingUtilities.windowForComponent(table);
				progressBar.addChangeListener(new SortCompletionListener(this, progressBar, table, tableHeader, sortState, col, ascending, window));
				Windows.setBlocking(window, true);
				ProgressBars.run(runnable, progressBar);
			}
			public void mousePressed(MouseEvent e) {}
			public void mouseReleased(MouseEvent e) {}
			public void mouseEntered(MouseEvent e) {}
			public void mouseExited(MouseEvent e) {}
			
			
			private final JTable table;
			private final JTableHeader tableHeader;
			private final int columns[];
			private final SortHeaderRenderer sortHeaderRenderer;
			private final JProgressBar progressBar;
			private final SortState sortState;
		}
