/*
 * Paints an etched border with a component drawn as its title, placed over the top line. The title
 * component is only painted here and is never laid out as a child.
 */
package com.bradavex.visualizer.y;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * An etched border with a component (a check box, a label...) painted as its title at the top
 * left, over the line.
 */
public class ComponentTitledBorder implements Border {

  private static final int OFFSET = 5;

  private final Component container;

  private final JComponent titleComponent;

  private final Border border = BorderFactory.createEtchedBorder();

  private final CellRendererPane rendererPane = new CellRendererPane();

  public ComponentTitledBorder(Component container, JComponent titleComponent) {
    this.container = container;
    this.titleComponent = titleComponent;
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    Dimension size = titleComponent.getPreferredSize();
    // The etched line starts half the title's height down, so it runs through the title's middle.
    // For a title 20 pixels high, the line starts 10 pixels down and the border's height shrinks
    // by 10, so the bottom edge stays where it was.
    border.paintBorder(c, g, x, y + size.height / 2, width, height - size.height / 2);
    Rectangle rect = new Rectangle(x + OFFSET, y, size.width, size.height);
    // When a Container is given, painting goes through it. Otherwise the border's own
    // CellRendererPane paints the title with no parent.
    Container parent = container instanceof Container ? (Container) container : null;
    if (parent != null) {
      SwingUtilities.paintComponent(g, titleComponent, parent, rect);
    } else {
      rendererPane.paintComponent(g, titleComponent, null, rect);
    }
  }

  public Insets getBorderInsets(Component c) {
    Insets insets = border.getBorderInsets(c);
    // The top inset is the larger of the etched inset and the title height; for example, 2 and 20
    // give 20, which keeps the content below the title.
    int top = Math.max(insets.top, titleComponent.getPreferredSize().height);
    return new Insets(top, insets.left, insets.bottom, insets.right);
  }

  /**
   * False because the area beside the title and above the line is left unpainted.
   */
  public boolean isBorderOpaque() {
    return false;
  }
}
