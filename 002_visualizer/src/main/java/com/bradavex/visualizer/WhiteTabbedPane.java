/*
 * Tab pane whose selected tab is drawn black on white, through the two colour hooks of
 * ColoredTabbedPane.
 */
package com.bradavex.visualizer;

import java.awt.Color;

public class WhiteTabbedPane extends ColoredTabbedPane
{
  public WhiteTabbedPane(int tabPlacement)
  {
    super(tabPlacement);
  }
  
  Color getSelectedBackground()
  {
    return Color.WHITE;
  }

  Color getSelectedForeground()
  {
    return Color.BLACK;
  }
}
