/*
 * Serves a map of filters to FilterTable, one row per entry in the map's iteration order. The map
 * is held by reference, and the model fires no event when it changes. A second map, set through
 * setFieldMap, only decides whether the hidden relevance column yields a marker for a row's key.
 */
package com.bradavex.visualizer;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class FilterTableModel extends AbstractTableModel {

	/**
	 * Must keep the same values as FilterTable's column constants.
	 */
	static final int COLUMN_CHECK = 0, COLUMN_KEY = 1, COLUMN_VALUE = 2, COLUMN_RELEVANT = 3;

	Map filterMap;

	/**
	 * Starts empty, so every row reads as not relevant until setFieldMap is called; only its keys
	 * are consulted.
	 */
	Map fieldMap = new LinkedHashMap();

	public FilterTableModel(final Map filterMap) {
		this.filterMap = filterMap;
	}

	@Override
	public int getColumnCount() {
		return 4;
	}

	@Override
	public int getRowCount() {
		return filterMap.size();
	}

	@Override
	public Object getValueAt(final int row, final int col) {
		// Rebuilds the entry array on each call, so each cell read takes time linear in the map
		// size.
		final Object[] objects = filterMap.entrySet().toArray();
		final Map.Entry entry;
		if (objects.length == 0) {
			return null;
		}
		if (row >= getRowCount()) {
			return null;
		}
		if (row < 0) {
			return null;
		}
		entry = (Map.Entry) objects[row];
		if (col == COLUMN_CHECK) {
			return Boolean.TRUE;
		} else if (col == COLUMN_KEY) {
			return entry.getKey();
		} else if (col == COLUMN_VALUE) {
			return entry.getValue();
		} else if (col == COLUMN_RELEVANT) {
			// Returns a fresh non-null object as a marker, since the renderer only tests for null.
			return fieldMap.containsKey(getValueAt(row, COLUMN_KEY)) ? new Object() : null;
		}
		return null;
	}

	@Override
	public boolean isCellEditable(final int row, final int column) {
		if (column == COLUMN_CHECK) {
			return true;
		} else {
			return false;
		}
	}

	public void setFieldMap(final Map fieldMap) {
		this.fieldMap = fieldMap;
	}

	@Override
	public String getColumnName(final int column) {
		return " ";
	}

	@Override
	public Class getColumnClass(final int column) {
		if (column == COLUMN_CHECK) {
			return Boolean.class;
		}
		return Object.class;
	}

	public Map getFilterMap() {
		return filterMap;
	}
}
