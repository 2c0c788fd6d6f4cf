/*
 * BasicFrame variant that lays its content out horizontally.
 */
package com.bradavex.authority_collection.swing;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

@SuppressWarnings("serial")
public abstract class BasicFrameH extends BasicFrame {

  private static final int MARGIN = 10;

  private JComponent mainPanel;

  /**
   * This runs from BasicFrame's constructor before this class's fields are set up; mainPanel has
   * no initializer, so the panel made then is kept.
   */
  public Container getContentPane() {

    if (mainPanel == null) {
      // horizontal layout of the frame's content
      mainPanel = new BxX();
      mainPanel.setBorder(new EmptyBorder(MARGIN, MARGIN, MARGIN, MARGIN));
    }
    return mainPanel;
  }
}
