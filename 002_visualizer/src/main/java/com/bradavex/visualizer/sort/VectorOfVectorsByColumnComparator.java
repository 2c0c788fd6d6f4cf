package com.bradavex.visualizer.sort;

import com.bradavex.visualizer.object.common.comparator.ListColumnComparator;

/**
 * Orders the rows of a DefaultTableModel data vector (Vectors) by one column.
 */
public class VectorOfVectorsByColumnComparator extends ListColumnComparator {

  public VectorOfVectorsByColumnComparator(int col) {
    super(col);
  }
}
