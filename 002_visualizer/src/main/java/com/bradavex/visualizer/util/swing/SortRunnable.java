/*
 * Sorts the table's DefaultTableModel rows in place. run passes the model's data vector, the model
 * column index and the direction to Lists.sort, and fires no table events itself;
 * SortCompletionListener does that once the progress bar completes.
 */
package com.bradavex.visualizer.util.swing;

import com.bradavex.visualizer.util.common.Lists;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

	class SortRunnable implements Runnable{
		private final JTable table;
		private final int col;
		private final boolean ascending;
		
		SortRunnable(final SortHeaderMouseListener listener, final JTable table, final int col, final boolean ascending){
			this.listener = listener;
			this.table = table;
			this.col = col;
			this.ascending = ascending;
		}
		public void run(){
			Lists.sort(((DefaultTableModel) table.getModel()).getDataVector(), col, ascending);
		}
		final SortHeaderMouseListener listener;
	}
