package com.bradavex.authority_collection;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Predicate;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** Finds the program's windows and components as a user sees them (tests only). */
final class Gui {

  static <T extends Window> T window(Class<T> type) throws InterruptedException {
    for (int i = 0; i < 600; i++) {
      for (Window w : Window.getWindows())
        if (type.isInstance(w) && w.isShowing()) return type.cast(w);
      Thread.sleep(100);
    }
    throw new AssertionError("no window " + type.getSimpleName());
  }

  static <T> T find(Container root, Class<T> type, Predicate<T> test) {
    for (Component c : root.getComponents()) {
      if (type.isInstance(c) && test.test(type.cast(c))) return type.cast(c);
      if (c instanceof Container) {
        T found = find((Container) c, type, test);
        if (found != null) return found;
      }
    }
    return null;
  }

  static void click(Container root, String text) {
    AbstractButton button = find(root, AbstractButton.class, b -> text.equals(b.getText()));
    SwingUtilities.invokeLater(button::doClick);
  }

  static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) Thread.sleep(100);
    if (!condition.getAsBoolean()) throw new AssertionError("timed out");
  }
}
