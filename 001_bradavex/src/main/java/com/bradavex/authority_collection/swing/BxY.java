/*
 * Box panel stacking its children top to bottom with BoxLayout; it is the default content pane of
 * BasicDialog and BasicFrame.
 */
package com.bradavex.authority_collection.swing;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.border.Border;

@SuppressWarnings("serial")
public class BxY extends Bx {

  public BxY(Border border) {
    super(border);
    init();
  }

  public BxY(Component... comps) {
    
    super(comps);
    init();
  }

  public BxY(Border border, Component... comps) {

    super(border, comps);
    init();
  }

  private void init() {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
  }
}
