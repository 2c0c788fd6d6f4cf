/*
 * Draws table header cells with the header's own colours and font, and puts an arrow icon on the
 * one sorted column. Callers set the sorted model column and its direction through the setters,
 * and each render reads those two fields. The setters only store values and do not repaint, so a
 * caller must repaint the header itself after changing them.
 */
package com.bradavex.visualizer.object.swing.default_table_cell_renderer;

import com.bradavex.visualizer.object.swing.icon.ArrowIcon;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Table header renderer that marks the sorted column with an arrow: up when ascending, down when
 * descending.
 */
public class SortHeaderRenderer extends DefaultTableCellRenderer {

  /**
   * Holds a model index, not a view index; the default -1 means no column gets an arrow.
   */
  private int sortedColumnIndex = -1;

  private boolean sortedColumnAscending = true;

  public SortHeaderRenderer() {
    setHorizontalAlignment(SwingConstants.CENTER);
    setHorizontalTextPosition(SwingConstants.LEFT);
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column) {
    // False is passed for isSelected and hasFocus, so a header cell never takes the table's
    // selection or focus look.
    JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, false, false, row, column);
    if (table != null) {
      JTableHeader header = table.getTableHeader();
      if (header != null) {
        // These override the table colours that the parent call has just applied, so the cell
        // matches the rest of the header.
        setForeground(header.getForeground());
        setBackground(header.getBackground());
        setFont(header.getFont());
      }
    }
    setBorder(javax.swing.UIManager.getBorder("TableHeader.cellBorder"));
    // The view column is turned into its model index, so the arrow stays on the right column after
    // the user drags columns around.
    boolean sorted = table != null && table.convertColumnIndexToModel(column) == sortedColumnIndex;
    // One renderer instance paints every header cell, so a null icon is needed to clear the arrow
    // left over from the previous cell.
    label.setIcon(sorted ? new ArrowIcon(sortedColumnAscending ? ArrowIcon.UP : ArrowIcon.DOWN) : null);
    return label;
  }

  public int getSortedColumnIndex() {
    return sortedColumnIndex;
  }

  public void setSortedColumnIndex(int sortedColumnIndex) {
    this.sortedColumnIndex = sortedColumnIndex;
  }

  public boolean isSortedColumnAscending() {
    return sortedColumnAscending;
  }

  public void setSortedColumnAscending(boolean sortedColumnAscending) {
    this.sortedColumnAscending = sortedColumnAscending;
  }
}
