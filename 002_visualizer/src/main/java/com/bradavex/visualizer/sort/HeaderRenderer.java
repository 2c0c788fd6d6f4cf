/*
 * Looks up each header value in a map to get its display name, then lets the sort header renderer
 * paint that name.
 */
package com.bradavex.visualizer.sort;

import com.bradavex.visualizer.object.swing.default_table_cell_renderer.SortHeaderRenderer;

import java.awt.Component;
import java.util.Map;

import javax.swing.JTable;

/**
 * Sort header renderer that shows each header value under the name it is mapped to.
 */
public class HeaderRenderer extends SortHeaderRenderer {

  private final Map columnNamesMap;

  public HeaderRenderer(Map columnNamesMap) {
    this.columnNamesMap = columnNamesMap;
  }

  public Map getColumnNamesMap() {
    return columnNamesMap;
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column) {
    // containsKey is used so that a key mapped to null is still treated as mapped and shows no
    // text. A value without a key shows itself, and the map must not be null.
    Object name = columnNamesMap.containsKey(value) ? columnNamesMap.get(value) : value;
    return super.getTableCellRendererComponent(table, name, isSelected, hasFocus, row, column);
  }
}
