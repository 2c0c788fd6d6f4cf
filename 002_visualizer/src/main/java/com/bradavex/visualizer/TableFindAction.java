package com.bradavex.visualizer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * Find in a table: asks for a text and selects the next row (after the selected one, wrapping
 * round) with a cell whose text contains it.
 */
public class TableFindAction extends AbstractAction {

  private final boolean ignoreCase;

  private String text;

  public TableFindAction(boolean ignoreCase) {
    this.ignoreCase = ignoreCase;
  }

  public void actionPerformed(ActionEvent e) {
    JTable table = (JTable) e.getSource();
    String input = JOptionPane.showInputDialog(table, null, text);
    if (input == null || input.length() == 0) {
      return;
    }
    text = input;
    int row = findRow(table, text, table.getSelectedRow() + 1);
    if (row >= 0) {
      table.setRowSelectionInterval(row, row);
      table.scrollRectToVisible(table.getCellRect(row, 0, true));
    }
  }

  /**
   * The first row at or after start, wrapping round, with a cell containing text; -1 if none.
   */
  int findRow(JTable table, String text, int start) {
    String wanted = ignoreCase ? text.toLowerCase() : text;
    int rows = table.getRowCount();
    for (int n = 0; n < rows; n++) {
      int row = (start + n) % rows;
      for (int col = 0; col < table.getColumnCount(); col++) {
        Object value = table.getValueAt(row, col);
        String cell = value == null ? "" : value.toString();
        if ((ignoreCase ? cell.toLowerCase() : cell).contains(wanted)) {
          return row;
        }
      }
    }
    return -1;
  }
}
