/*
 * A panel with a non-floating rollover toolbar at the north and a tab panel in the center, each
 * created on first request and reused after that.
 */
package com.bradavex.visualizer;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JToolBar;

public class MyApplicationPanel extends JPanel {

  MyTabPanel myTabPanel;

  JToolBar toolBar;

  public MyApplicationPanel() {
    super(new BorderLayout());
    // Added with no constraint, so BorderLayout puts it in the center.
    add(getTabbedPane());
    add(getToolBar(), BorderLayout.NORTH);
  }

  JToolBar getToolBar() {
    if (toolBar == null) {
      toolBar = new JToolBar();

      toolBar.setRollover(true);
      toolBar.setFloatable(false);
    }
    return toolBar;
  }

  MyTabPanel getTabbedPane() {
    if (myTabPanel == null) {
      myTabPanel = new MyTabPanel();
    }
    return myTabPanel;
  }
}
