package com.bradavex.visualizer;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * A tool bar at the north edge over a tab pane. The tab pane is a ColoredTabbedPane, so its tab
 * changes fire PROPERTY_TAB_CHANGED (TabChangeListener). Subclasses may replace tabbedPane.
 */
public class MyPanel extends JPanel {

  JTabbedPane tabbedPane;

  JToolBar toolBar;

  public MyPanel() {
    super(new BorderLayout());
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

  JTabbedPane getTabbedPane() {
    if (tabbedPane == null) {
      tabbedPane = new WhiteTabbedPane(SwingConstants.TOP);
    }
    return tabbedPane;
  }
}
