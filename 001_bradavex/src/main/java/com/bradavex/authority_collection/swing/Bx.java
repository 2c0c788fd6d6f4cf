/*
 * Abstract panel that can be built with a border and components, adds components in order, and
 * passes setEnabled down to its children.
 */
package com.bradavex.authority_collection.swing;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.border.Border;

@SuppressWarnings("serial")
public abstract class Bx extends JPanel {

  public Bx(Border border) {
    super();
    setBorder(border);
  }

  public Bx(Border border, Component... comps) {

    this(border);
    addAll(comps);
  }

  public Bx(Component... comps) {

    this.addAll(comps);
  }

  public void addAll(Component... comps) {

    for (Component component : comps) {
      add(component);
    }
  }

  public void setEnabled(boolean isEnabled) {
    super.setEnabled(isEnabled);

    // Nested Bx children repeat this, so a whole panel tree follows one call.
    for (int i = 0; i < this.getComponentCount(); i++) {
      this.getComponent(i).setEnabled(isEnabled);
    }
  }
}
