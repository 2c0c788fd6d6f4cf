/*
 * Sorts a list of rows in place by one column, in either direction.
 */
package com.bradavex.visualizer.util.common;

import com.bradavex.visualizer.object.common.comparator.ListColumnComparator;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.collections.comparators.ReverseComparator;

public class Lists {

  /**
   * Sorts rows (each a List) in place by one column.
   */
  public static void sort(List rows, int column, boolean ascending) {
    Comparator comparator = new ListColumnComparator(column);
    // A descending sort wraps the same comparator in ReverseComparator, and Collections.sort is
    // stable, so equal rows keep their earlier order in both directions.
    Collections.sort(rows, ascending ? comparator : new ReverseComparator(comparator));
  }
}
