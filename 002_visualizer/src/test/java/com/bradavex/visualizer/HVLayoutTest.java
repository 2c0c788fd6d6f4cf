package com.bradavex.visualizer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * D6: the main's window stacks its buttons 10 apart, each on the side its constraint names; with the
 * default alignment Spread a taller window spreads them over its height.
 */
class HVLayoutTest {

  @Test
  void mainLaysOutItsButtons() throws Exception {
    HVLayout.main(new String[0]);
    Frame frame = (Frame) Arrays.stream(Window.getWindows()).filter(w -> w.getLayout() instanceof HVLayout).findFirst()
        .get();
    try {
      Insets in = frame.getInsets();
      int right = frame.getWidth() - in.right;
      Component[] buttons = frame.getComponents();
      assertEquals(8, buttons.length);
      for (int i = 1; i < buttons.length; i++) {
        assertEquals(buttons[i - 1].getY() + buttons[i - 1].getHeight() + 10, buttons[i].getY());
      }
      Rectangle center = buttons[0].getBounds();
      assertEquals(center.x - in.left, right - center.x - center.width, 1);
      assertEquals(in.left, buttons[3].getX()); // Start
      assertEquals(right - in.left, buttons[4].getWidth()); // Expand
      assertEquals(right, buttons[7].getX() + buttons[7].getWidth()); // End
      frame.setSize(frame.getWidth(), frame.getHeight() + 70);
      frame.validate();
      assertEquals(frame.getHeight() - in.bottom, buttons[7].getY() + buttons[7].getHeight());
      assertEquals(buttons[0].getY() + buttons[0].getHeight() + 20, buttons[1].getY());
    } finally {
      frame.dispose();
    }
  }
}
