/*
 * Action button fixed at its preferred size, at least 75 pixels wide, so box layouts keep it at
 * that size.
 */
package com.bradavex.authority_collection.swing;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;

@SuppressWarnings("serial")
public class Button extends JButton {

  private int MIN_WIDTH = 75;

  public Button(Action action) {
    super(action);
    setMargin(new Insets(1, 1, 2, 1));
    Dimension dimension = getPreferredSize();
    if (dimension.width < MIN_WIDTH) {
      dimension.width = MIN_WIDTH;
    }

    setPreferredSize(dimension);
    setMinimumSize(dimension);
    setMaximumSize(dimension);
  }

  public void setEnabled(boolean b) {
    super.setEnabled(b);
    // Mirrors the state onto the action, which also updates other controls sharing it.
    getAction().setEnabled(b);
  }
}
