/*
 * Records a column index and a direction; column -1, the default, means unsorted, and isSorted
 * then reports false.
 */
package com.bradavex.visualizer.object.common;

public class SortState {

	public int column = -1;
	public boolean ascending = true;

	public SortState() {
	}

	public SortState(int column, boolean ascending) {
		this.column = column;
		this.ascending = ascending;
	}

	public boolean isSorted() {
		if (column != -1) {
			return true;
		} else {
			return false;
		}
	}
}
