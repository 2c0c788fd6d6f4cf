/*
 * Works out a FlowLayout's size by simulating how its visible components wrap into rows at the
 * container's current width. The preferred and minimum sizes both come from one routine, which
 * sums the row heights and keeps the widest row.
 */
package com.bradavex.visualizer.util.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * A FlowLayout whose preferred size counts the rows the components wrap onto at the container's
 * current width, so that a parent gives it the height of all its rows.
 */
public class WrapLayout extends FlowLayout {

  public WrapLayout() {
    super();
  }

  public Dimension preferredLayoutSize(Container target) {
    return wrappedSize(target, true);
  }

  public Dimension minimumLayoutSize(Container target) {
    return wrappedSize(target, false);
  }

  private Dimension wrappedSize(Container target, boolean preferred) {
    synchronized (target.getTreeLock()) {
      Insets insets = target.getInsets();
      int width = target.getWidth();
      // Before its first layout the container has width 0. Integer.MAX_VALUE then lets every
      // component fit on one row, so the result is the size of a single row.
      if (width == 0) {
        width = Integer.MAX_VALUE;
      }
      // The row budget leaves out the insets and one horizontal gap on each side.
      int maxRowWidth = width - insets.left - insets.right - 2 * getHgap();
      int totalWidth = 0, totalHeight = 0, rowWidth = 0, rowHeight = 0;
      for (int i = 0; i < target.getComponentCount(); i++) {
        Component c = target.getComponent(i);
        if (!c.isVisible()) {
          continue;
        }
        Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
        // A wrap only happens once a row already holds a component, so a component wider than the
        // budget still gets a row to itself. For example, with a budget of 100 and hgap 5, widths
        // 60 and 50 give 115, so the 50 starts a new row.
        if (rowWidth > 0 && rowWidth + getHgap() + d.width > maxRowWidth) {
          totalWidth = Math.max(totalWidth, rowWidth);
          totalHeight += rowHeight + getVgap();
          rowWidth = 0;
          rowHeight = 0;
        }
        rowWidth += (rowWidth > 0 ? getHgap() : 0) + d.width;
        rowHeight = Math.max(rowHeight, d.height);
      }
      totalWidth = Math.max(totalWidth, rowWidth);
      totalHeight += rowHeight;
      // The insets and the outer gaps taken out for the budget are added back here.
      return new Dimension(totalWidth + insets.left + insets.right + 2 * getHgap(),
          totalHeight + insets.top + insets.bottom + 2 * getVgap());
    }
  }
}
