/*
 * Paints an 8-by-8 triangle in the component's foreground colour, or in dark gray when no
 * component is given.
 */
package com.bradavex.visualizer.object.swing.icon;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A small filled triangle pointing up (UP) or down (DOWN).
 */
public class ArrowIcon implements Icon {

  public static final int UP = 1;

  public static final int DOWN = 2;

  private static final int SIZE = 8;

  private final int direction;

  public ArrowIcon(int direction) {
    this.direction = direction;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    g.setColor(c == null ? java.awt.Color.DARK_GRAY : c.getForeground());
    // With y = 0 this gives top 2 and bottom 6, so the triangle is 4 pixels high and 8 pixels
    // wide. Any direction value other than UP draws the downward triangle.
    int top = y + SIZE / 4, bottom = y + SIZE - SIZE / 4;
    if (direction == UP) {
      g.fillPolygon(new int[] {x, x + SIZE / 2, x + SIZE}, new int[] {bottom, top, bottom}, 3);
    } else {
      g.fillPolygon(new int[] {x, x + SIZE / 2, x + SIZE}, new int[] {top, bottom, top}, 3);
    }
  }

  public int getIconWidth() {
    return SIZE;
  }

  public int getIconHeight() {
    return SIZE;
  }
}
