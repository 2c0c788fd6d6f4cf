/*
 * Supplies text rows for a report from two JTables set in the static fields. open copies the
 * filter and results tables into lists of string pairs, and the row getters read only those lists,
 * so open must run after the tables are set and before any row getter. Cell text is taken as the
 * cell renderer shows it. Columns 1 and 2 of each table are read, and column 0 is skipped.
 */
package com.bradavex.visualizer;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JTable;

public class VisualizerReportDataProvider {

	/**
	 * Static, so every instance reports the same name, system and tables.
	 */
	public static String name;
	public static String system;
	public static JTable filterTable;
	public static JTable resultsTable;
	
	private List<List<String>> filterList;
	private List<List<String>> resultsList;
	
	public void open(){
		filterList = getFilterList();
		resultsList = getResultsList();
	}
	
	public String getName() {
		return name;
	}
	
	public String getSystem() {
		return system;
	}
	
	public int getFilterRowCount() {
		return filterList.size();
	}
	
	public String getFilterDimensionAtRow(int row) {
		// Element 0 is the dimension and element 1 is one of its values.
		return filterList.get(row).get(0);
	}
	
	public String getFilterValueAtRow(int row) {
		return filterList.get(row).get(1);
	}
	
	public int getResultRowCount() {
		return resultsList.size();
	}
	
	/**
	 * Header names come straight from the live results table, not from the snapshot taken by open.
	 */
	public String getResultTaleHeaderColumnMember() {
		return resultsTable.getColumnModel().getColumn(1).getIdentifier().toString();
	}
	
	public String getResultTaleHeaderColumnQuantity() {
		return resultsTable.getColumnModel().getColumn(2).getIdentifier().toString();
	}
	
	public String getResultsMemberAtRow(int row) {
		return resultsList.get(row).get(0);
	}
	
	public String getResultsQuantityAtRow(int row) {
		return resultsList.get(row).get(1);
	}	
	
	private static List<List<String>> getFilterList() {
		List<List<String>> list = new ArrayList<List<String>>();
		List<String> values;
		List<String> outRow;
		Object object;
		String dimension;
		String value;
		// A filter cell with no values yields no rows at all for its dimension.
		for (int r = 0; r < filterTable.getRowCount(); r++) {
			dimension = getTableValueAt(filterTable, r, 1);
			value = getTableValueAt(filterTable, r, 2);
			// One row per value. For example, "a; b; c" under dimension d gives (d, a), (d, b)
			// and (d, c).
			values = extract(value);
			for (String v : values) {
				object = v;
				outRow = new ArrayList<String>();
				outRow.add(dimension);
				outRow.add(object.toString());
				list.add(outRow);
			}
		}
		return list;
	}

	private static List<List<String>> getResultsList() {
		List<List<String>> list = new ArrayList<List<String>>();
		List<String> outRow;
		String member;
		String quantity;
		for (int r = 0; r < resultsTable.getRowCount(); r++) {
			member = getTableValueAt(resultsTable, r, 1);
			quantity = getTableValueAt(resultsTable, r, 2);			
			outRow = new ArrayList<String>();
			outRow.add(member);
			outRow.add(quantity);
			list.add(outRow);
		}
		return list;
	}	
	
	// returns the text the cell renderer displays for the given cell
	private static String getTableValueAt(JTable table, int row, int col){
		return ((JLabel)table.getCellRenderer(row, col).getTableCellRendererComponent(table, table.getValueAt(row, col), false, false, row, col)).getText();
	}
	
	private static List<String> extract(String value) {
		List<String> list = new ArrayList<String>();
		// StringTokenizer skips empty tokens, so "a;;b" gives just a and b; a space-only token
		// survives until it is trimmed to empty.
		StringTokenizer parser = new StringTokenizer(value, ";");
		while (parser.hasMoreTokens())
			list.add(parser.nextToken().trim());
		// A blank last token, left by a trailing separator, is not a value.
		if (!list.isEmpty() && list.get(list.size() - 1).length() == 0)
			list.remove(list.size() - 1); // drop the blank last token
		return list;
	}

}
