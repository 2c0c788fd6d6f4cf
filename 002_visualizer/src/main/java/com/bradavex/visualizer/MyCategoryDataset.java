/*
 * A category dataset that holds the pie dataset passed to its constructor and returns it unchanged
 * from getPieDataset.
 */
package com.bradavex.visualizer;

import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.PieDataset;

public class MyCategoryDataset extends DefaultCategoryDataset {

  private final PieDataset pieDataset;

  public MyCategoryDataset(PieDataset dataSet) {
    this.pieDataset = dataSet;
  }

  public PieDataset getPieDataset() {
    return pieDataset;
  }
}
