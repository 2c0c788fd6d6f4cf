/*
 * Finishes a header-click sort. It is registered on the progress bar before the sort starts and
 * waits for the change event in which the bar's value equals its maximum. It then detaches itself,
 * resets the bar, fires a data-changed event for the table and repaints the header. Finally it
 * stores the column and direction in the shared SortState and calls Windows.setBlocking(window,
 * false).
 */
package com.bradavex.visualizer.util.swing;

import com.bradavex.visualizer.object.common.SortState;

import java.awt.Window;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

	/**
	 * Refreshes the table and records the sort state once the progress bar reaches its maximum.
	 */
	class SortCompletionListener implements ChangeListener{
		
		SortCompletionListener(final SortHeaderMouseListener listener, final JProgressBar progressBar, final JTable table, final JTableHeader tableHeader, final SortState sortState, final int col, final boolean ascending, final Window window){
			this.listener = listener;
			this.progressBar = progressBar;
			this.table = table;
			this.tableHeader = tableHeader;
			this.sortState = sortState;
			this.col = col;
			this.ascending = ascending;
			this.window = window;
		}
		public void stateChanged(ChangeEvent ce){
				// Change events below the maximum are ignored, so only the completing event does
				// the work.
				if(progressBar.getValue() != progressBar.getMaximum()) return;
				// Detaching before the reset makes this a one-shot listener; each click registers
				// a new instance.
				progressBar.removeChangeListener(this);
				progressBar.setValue(progressBar.getMinimum());

				 ((AbstractTableModel) table.getModel()).fireTableDataChanged();
				tableHeader.repaint();

				
				// SortState is written only here, after completion, so it never describes a sort
				// that is still running.
				sortState.column = col;
				sortState.ascending = ascending;	

				Windows.setBlocking(window, false);
		}
		
		final SortHeaderMouseListener listener;
		private final JProgressBar progressBar;
		private final JTable table;
		private final JTableHeader tableHeader;
		private final SortState sortState;
		private final int col;
		private final boolean ascending;
		private final Window window;
	}
